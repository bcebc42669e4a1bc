/*
 * Public fields named as the JSON keys, filled when the server's answer is parsed.
 */
package com.mm.data.model;

/**
 * The catalogue as the data server sends it: sections, stations and parameters.
 */
public class JsonData {
	public Section[] SECTIONS;
	public Station[] STATIONS;
	public Parameters PARAMETERS;
}
