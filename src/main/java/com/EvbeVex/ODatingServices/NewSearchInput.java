package com.EvbeVex.ODatingServices;

/** Search options; the app keeps them only as JSON. */
public class NewSearchInput {

	public WS_Enums.EmumFoodHabbit foodHabbit;
	public int ageLimitMin;
	public int ageLimitMax;
	public int distance;
	public WS_Enums.EnumProfileGender gender;
	public WS_Enums.EnumProfileGender wantGender;
}
