/*
 * Read-only holder of a tab's name and its nodes, filled from the server's JSON.
 */
package com.mm.data.model;

/**
 * A tab of the catalogue, holding its nodes.
 */
public class Section {
	private String NAME;
	private Node[] NODES;

	public String getNAME() {
		return NAME;
	}

	public Node[] getNODES() {
		return NODES;
	}
}
