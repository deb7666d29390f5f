/*
 * Groups the enumerations whose constant names are exchanged as text with the web service, each
 * pairing a constant with an integer code. Every enum follows one pattern: a private code set by
 * its constructor, getCode to read it, and a static fromString that maps the exact constant name
 * back to the constant. fromString compares case-sensitively, returns null for any unmatched text,
 * and throws NullPointerException when given null because it calls equals on the argument.
 * PhoneEntity uses EnumProfileGender this way, reading Gender from text and writing it back with
 * toString.
 */
package com.EvbeVex.ODatingServices;

public class WS_Enums {

	/**
	 * The name written by toString round-trips through fromString, e.g. Man gives "Man", which
	 * gives Man again.
	 */
	public enum EnumProfileGender {

		/**
		 * In every enum here the codes run from 0 upward in declaration order, so getCode matches
		 * ordinal(); adding or reordering constants means updating the codes to keep that match.
		 */
		Default(0), Man(1), Woman(2);

		/**
		 * Set once by the constructor and never reassigned.
		 */
		private int code;

		private EnumProfileGender(int c) {
			code = c;
		}

		public int getCode() {
			return code;
		}

		/**
		 * Unlike valueOf, an unknown name yields null rather than an IllegalArgumentException,
		 * e.g. "Female" gives null.
		 */
		public static EnumProfileGender fromString(String text) {
			if (text.equals("Default")) {
				return Default;
			} else if (text.equals("Man")) {
				return Man;
			} else if (text.equals("Woman")) {
				return Woman;
			} else {
				return null;
			}
		}
	}

	public enum EnumSearchType {
		NearMe(0), SeenLately(1), JoinLately(2);

		private int code;

		private EnumSearchType(int c) {
			code = c;
		}

		public int getCode() {
			return code;
		}

		/**
		 * Same matching as the others: "NearMe" gives NearMe, while "nearme" gives null.
		 */
		public static EnumSearchType fromString(String text) {
			if (text.equals("NearMe")) {
				return NearMe;
			} else if (text.equals("SeenLately")) {
				return SeenLately;
			} else if (text.equals("JoinLately")) {
				return JoinLately;
			} else {
				return null;
			}
		}
	}

	public enum EnumRegistrationType {
		Facebook(0), Regular(1);

		private int code;

		private EnumRegistrationType(int c) {
			code = c;
		}

		public int getCode() {
			return code;
		}

		public static EnumRegistrationType fromString(String text) {
			if (text.equals("Facebook")) {
				return Facebook;
			} else if (text.equals("Regular")) {
				return Regular;
			} else {
				return null;
			}
		}
	}

	public enum EnumDeleteType {
		/**
		 * The constant and the string compared in fromString share the spelling Deafult, so
		 * renaming one without the other would make that name map to null.
		 */
		Deafult(0), UserDelete(1), AdminDelete(2);

		private int code;

		private EnumDeleteType(int c) {
			code = c;
		}

		public int getCode() {
			return code;
		}

		public static EnumDeleteType fromString(String text) {
			if (text.equals("Deafult")) {
				return Deafult;
			} else if (text.equals("UserDelete")) {
				return UserDelete;
			} else if (text.equals("AdminDelete")) {
				return AdminDelete;
			} else {
				return null;
			}
		}
	}

	public enum EnumDeviceType {
		IPhone(0), Android(1);

		private int code;

		private EnumDeviceType(int c) {
			code = c;
		}

		public int getCode() {
			return code;
		}

		public static EnumDeviceType fromString(String text) {
			if (text.equals("IPhone")) {
				return IPhone;
			} else if (text.equals("Android")) {
				return Android;
			} else {
				return null;
			}
		}
	}

	public enum EnumProfileStatus {
		/**
		 * Widow keeps code 5 even though its argument wraps onto the next line; the seven codes
		 * run 0 to 6.
		 */
		Default(0), Single(1), OpenRelationship(2), Separated(3), Divorced(4), Widow(
				5), Complicated(6);

		private int code;

		private EnumProfileStatus(int c) {
			code = c;
		}

		public int getCode() {
			return code;
		}

		public static EnumProfileStatus fromString(String text) {
			if (text.equals("Default")) {
				return Default;
			} else if (text.equals("Single")) {
				return Single;
			} else if (text.equals("OpenRelationship")) {
				return OpenRelationship;
			} else if (text.equals("Separated")) {
				return Separated;
			} else if (text.equals("Divorced")) {
				return Divorced;
			} else if (text.equals("Widow")) {
				return Widow;
			} else if (text.equals("Complicated")) {
				return Complicated;
			} else {
				return null;
			}
		}
	}

	public enum EnumProfileRegion {
		Default(0), North(1), Center(2), South(3), Shfela(4), Jerusalem(5), Haifa(
				6), Golan(7), BeerSheva(8), Eilat(9), Abroad(10);

		private int code;

		private EnumProfileRegion(int c) {
			code = c;
		}

		public int getCode() {
			return code;
		}

		/**
		 * Checks the eleven names in declaration order, so an unknown name is compared against all
		 * of them before null is returned.
		 */
		public static EnumProfileRegion fromString(String text) {
			if (text.equals("Default")) {
				return Default;
			} else if (text.equals("North")) {
				return North;
			} else if (text.equals("Center")) {
				return Center;
			} else if (text.equals("South")) {
				return South;
			} else if (text.equals("Shfela")) {
				return Shfela;
			} else if (text.equals("Jerusalem")) {
				return Jerusalem;
			} else if (text.equals("Haifa")) {
				return Haifa;
			} else if (text.equals("Golan")) {
				return Golan;
			} else if (text.equals("BeerSheva")) {
				return BeerSheva;
			} else if (text.equals("Eilat")) {
				return Eilat;
			} else if (text.equals("Abroad")) {
				return Abroad;
			} else {
				return null;
			}
		}
	}

	public enum EnumProfileRelation {
		/**
		 * Spellings such as InRelationShip and Marrige must arrive exactly as declared, since
		 * fromString matches case-sensitively.
		 */
		Default(0), InRelationShip(1), Connection(2), Marrige(3), Networking(
				4), Dating(5), Friendship(6), NoCommitment(7);

		private int code;

		private EnumProfileRelation(int c) {
			code = c;
		}

		public int getCode() {
			return code;
		}

		public static EnumProfileRelation fromString(String text) {
			if (text.equals("Default")) {
				return Default;
			} else if (text.equals("InRelationShip")) {
				return InRelationShip;
			} else if (text.equals("Connection")) {
				return Connection;
			} else if (text.equals("Marrige")) {
				return Marrige;
			} else if (text.equals("Networking")) {
				return Networking;
			} else if (text.equals("Dating")) {
				return Dating;
			} else if (text.equals("Friendship")) {
				return Friendship;
			} else if (text.equals("NoCommitment")) {
				return NoCommitment;
			} else {
				return null;
			}
		}

	}

	public enum EnumProfileEducation {
		Default(0), Junior(1), HighSchool(2), HighEducation(3), FirstDegree(4), SecondDegree(
				5), Phd(6);

		private int code;

		private EnumProfileEducation(int c) {
			code = c;
		}

		public int getCode() {
			return code;
		}

		/**
		 * "PhD" or "phd" return null; only "Phd" matches.
		 */
		public static EnumProfileEducation fromString(String text) {
			if (text.equals("Default")) {
				return Default;
			} else if (text.equals("Junior")) {
				return Junior;
			} else if (text.equals("HighSchool")) {
				return HighSchool;
			} else if (text.equals("HighEducation")) {
				return HighEducation;
			} else if (text.equals("FirstDegree")) {
				return FirstDegree;
			} else if (text.equals("SecondDegree")) {
				return SecondDegree;
			} else if (text.equals("Phd")) {
				return Phd;
			} else {
				return null;
			}
		}

	}

	public enum EnumProfileSmoking {
		Default(0), Smoking(1), NotSmoking(2);

		private int code;

		private EnumProfileSmoking(int c) {
			code = c;
		}

		public int getCode() {
			return code;
		}

		public static EnumProfileSmoking fromString(String text) {
			if (text.equals("Default")) {
				return Default;
			} else if (text.equals("Smoking")) {
				return Smoking;
			} else if (text.equals("NotSmoking")) {
				return NotSmoking;
			} else {
				return null;
			}
		}

	}

	/**
	 * Incoming text must use the declared spelling Vegeterian to map to that constant.
	 */
	public enum EmumFoodHabbit {

		Default(0), AllEating(1), Vegeterian(2), Vegan(3);

		private int code;

		private EmumFoodHabbit(int c) {
			code = c;
		}

		public int getCode() {
			return code;
		}

		public static EmumFoodHabbit fromString(String text) {
			if (text.equals("Default")) {
				return Default;
			} else if (text.equals("AllEating")) {
				return AllEating;
			} else if (text.equals("Vegeterian")) {
				return Vegeterian;
			} else if (text.equals("Vegan")) {
				return Vegan;
			} else {
				return null;
			}
		}

	}

	public enum EnumRegionType {
		Default(0), MyRegion(1);

		private int code;

		private EnumRegionType(int c) {
			code = c;
		}

		public int getCode() {
			return code;
		}

		/**
		 * Only two names match; any other text, including an empty string, returns null.
		 */
		public static EnumRegionType fromString(String text) {
			if (text.equals("Default")) {
				return Default;
			} else if (text.equals("MyRegion")) {
				return MyRegion;
			} else {
				return null;
			}
		}
	}

	public enum EnumSupportedLang {
		Default(0), Hebrew(1), English(2);

		private int code;

		private EnumSupportedLang(int c) {
			code = c;
		}

		public int getCode() {
			return code;
		}

		/**
		 * Language names are matched in English as declared, e.g. "Hebrew" gives Hebrew.
		 */
		public static EnumSupportedLang fromString(String text) {
			if (text.equals("Default")) {
				return Default;
			} else if (text.equals("Hebrew")) {
				return Hebrew;
			} else if (text.equals("English")) {
				return English;
			} else {
				return null;
			}
		}
	}

	public enum ResultFilter {
		Default(0), MyLocation(1), MostPopular(2);

		private int code;

		private ResultFilter(int c) {
			code = c;
		}

		public int getCode() {
			return code;
		}

		/**
		 * Default(0) is the first constant here as in most of these enums, but fromString still
		 * needs the literal text "Default" to return it.
		 */
		public static ResultFilter fromString(String text) {
			if (text.equals("Default")) {
				return Default;
			} else if (text.equals("MyLocation")) {
				return MyLocation;
			} else if (text.equals("MostPopular")) {
				return MostPopular;
			} else {
				return null;
			}
		}
	}

	public enum SoapProtocolVersion {

		Default(0), Soap11(1), Soap12(2);

		private int code;

		private SoapProtocolVersion(int c) {
			code = c;
		}

		public int getCode() {
			return code;
		}

		/**
		 * "Soap11" and "Soap12" map to their constants; "1.1" or "soap12" return null because only
		 * exact constant names are recognised.
		 */
		public static SoapProtocolVersion fromString(String text) {
			if (text.equals("Default")) {
				return Default;
			} else if (text.equals("Soap11")) {
				return Soap11;
			} else if (text.equals("Soap12")) {
				return Soap12;
			} else {
				return null;
			}
		}
	}
}
