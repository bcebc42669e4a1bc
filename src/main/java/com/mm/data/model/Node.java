/*
 * Read-only holder filled from JSON; STATIONS holds station IDs, and the tests show their order is
 * kept.
 */
package com.mm.data.model;

/**
 * A group of stations, listed by their IDs.
 */
public class Node {
	private int ID;
	private String NAME;
	private int[] STATIONS;

	public int getID() {
		return ID;
	}

	public String getNAME() {
		return NAME;
	}

	public int[] getSTATIONS() {
		return STATIONS;
	}
}
