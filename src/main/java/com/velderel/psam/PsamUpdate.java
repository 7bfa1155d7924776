/*
 * Loads the native psam_update library when the class initialises and exposes its getData
 * function.
 */
package com.velderel.psam;

public class PsamUpdate {
	static{
		System.loadLibrary("psam_update");
	}
	public native static int getData(byte[] data);
}
