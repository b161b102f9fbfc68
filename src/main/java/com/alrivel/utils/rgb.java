/*
 * Holds two fixed RGB colour triples as public int constants.
 */
package com.alrivel.utils;

public class rgb {

	public static final int B = 197;
	public static final int G = 118;
	public static final int R = 71;
	
	public static final int R1=27;
	public static final int B1=187;
	public static final int G1=187;
}
