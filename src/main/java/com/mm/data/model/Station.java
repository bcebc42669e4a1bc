/*
 * Read-only holder of one station's catalogue entry, filled from the server's JSON; besides the
 * getters it only chooses which site URL to open.
 */
package com.mm.data.model;

/**
 * A newspaper (TYPE 0), radio (TYPE 1) or TV channel (TYPE 2).
 */
public class Station {
	private int ID;
	private String NAME;
	private int TYPE;
	private String THUMB_URL;
	private String STREAM_URL_ANDROID;
	private String SITE_URL;
	private String SITE_URL_MOBILE;

	public int getID() {
		return ID;
	}

	public String getNAME() {
		return NAME;
	}

	public int getTYPE() {
		return TYPE;
	}

	public String getTHUMB_URL() {
		return THUMB_URL;
	}

	public String getSTREAM_URL_ANDROID() {
		return STREAM_URL_ANDROID;
	}

	public String getSITE_URL() {
		return SITE_URL;
	}

	public String getSITE_URL_MOBILE() {
		return SITE_URL_MOBILE;
	}

	/**
	 * The mobile site when the station has one, else the regular site.
	 */
	public String getPreferredSiteURL() {
		// An empty string counts the same as null, so a mobile URL of "" with a site set gives the
		// site. SITE_URL itself can still come back null.
		return (SITE_URL_MOBILE != null && !SITE_URL_MOBILE.equals("")) ? SITE_URL_MOBILE : SITE_URL;
	}
}
