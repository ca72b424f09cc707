package com.talviren.marinesat;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest { 
	/**
	 * No permission constants are generated for this package, so the class stays empty.
	 */
	public static final class permission {
	}
}
