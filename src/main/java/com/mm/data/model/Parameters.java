/*
 * Immutable holder of four ad unit strings and four on/off switches, one pair for each place:
 * home, detail, player and interstitial. Values are set only through the constructor and read
 * through getters, so changing a setting means building a new object.
 */
package com.mm.data.model;

/**
 * Ad units and ad switches of the catalogue.
 */
public class Parameters {
	private String ADUNIT_HOME;
	private String ADUNIT_DETAIL;
	private String ADUNIT_PLAYER;
	private String ADUNIT_INTER;
	private boolean AD_HOME_ACTIVATE;
	private boolean AD_DETAIL_ACTIVATE;
	private boolean AD_PLAYER_ACTIVATE;
	private boolean AD_INTER_ACTIVATE;

	/**
	 * Arguments come in field order: the four units, then the four switches for the same places.
	 * Two swapped arguments are not caught, because they share a type.
	 */
	public Parameters(String adunitHome, String adunitDetail, String adunitPlayer, String adunitInter,
			boolean adHomeActivate, boolean adDetailActivate, boolean adPlayerActivate, boolean adInterActivate) {
		ADUNIT_HOME = adunitHome;
		ADUNIT_DETAIL = adunitDetail;
		ADUNIT_PLAYER = adunitPlayer;
		ADUNIT_INTER = adunitInter;
		AD_HOME_ACTIVATE = adHomeActivate;
		AD_DETAIL_ACTIVATE = adDetailActivate;
		AD_PLAYER_ACTIVATE = adPlayerActivate;
		AD_INTER_ACTIVATE = adInterActivate;
	}

	public String getADUNIT_HOME() {
		return ADUNIT_HOME;
	}

	public String getADUNIT_DETAIL() {
		return ADUNIT_DETAIL;
	}

	public String getADUNIT_PLAYER() {
		return ADUNIT_PLAYER;
	}

	public String getADUNIT_INTER() {
		return ADUNIT_INTER;
	}

	public boolean isAD_HOME_ACTIVATE() {
		return AD_HOME_ACTIVATE;
	}

	public boolean isAD_DETAIL_ACTIVATE() {
		return AD_DETAIL_ACTIVATE;
	}

	public boolean isAD_PLAYER_ACTIVATE() {
		return AD_PLAYER_ACTIVATE;
	}

	public boolean isAD_INTER_ACTIVATE() {
		return AD_INTER_ACTIVATE;
	}
}
