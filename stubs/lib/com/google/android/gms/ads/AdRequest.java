// Plain stand-in for AdMob's AdRequest (com.google.android.gms.ads): carries the targeted gender only.
package com.google.android.gms.ads;

public class AdRequest {

	public static final int GENDER_MALE = 1;
	public static final int GENDER_FEMALE = 2;

	public final int gender;

	private AdRequest(int gender) {
		this.gender = gender;
	}

	public static class Builder {
		private int gender;

		public Builder setGender(int gender) {
			this.gender = gender;
			return this;
		}

		public AdRequest build() {
			return new AdRequest(gender);
		}
	}
}
