/*
 * Declares native PSAM entry points; the static block loads library PsamLib once, when the class
 * initializes, and fails there with UnsatisfiedLinkError if the library is absent.
 */
package com.garnotix;

public class PsamLib
{
    private static final String TAG = "PsamLib";	
    static {
        System.loadLibrary("PsamLib");
    }
  
    public native int OpenPsam(String dev, int iPort); 
    public native void ClosePsam();
    public native int ResetPsam(RespData RespInfo);
	public native int ExecApduCmd(int cmdLen, byte[] pCmdBuf, RespData RespInfo);
    
}
