/*
 * Forwards PSAM power, command, version and upgrade calls to whichever target the constructor
 * stored: a SerialManager or an IPsamAdapter. The SerialManager field is checked first. That path
 * turns each numbered 1 and 2 variant into the card number 0 or 1. The adapter path calls the
 * matching adapter method instead. Most forwarders catch a RemoteException from the adapter, print
 * it and return -1 or "". Each constructor sets only its own field, so one instance never holds
 * both targets.
 */
package com.velderel.psam.tech;

import android.hardware.SerialManager;
import android.os.RemoteException;

import com.velderel.psam.IPsamAdapter;

public class PsamRead {
	String TAG = "PsamRead";
	private IPsamAdapter mAdapter;
	SerialManager mAdapterR;
	/**
	 * Rejects null so that the forwarding methods have a target to call.
	 */
	public PsamRead(SerialManager adapter){

		if (adapter == null) {
			throw new IllegalArgumentException(
					"context not associated with any application (using a mock context?)");
		}
		mAdapterR = adapter;
	}
	
	public PsamRead(IPsamAdapter adapter){
	  	 if (adapter == null) {
	            throw new IllegalArgumentException(
	                    "context not associated with any application (using a mock context?)");
	        }
	                
	        mAdapter = adapter;
	}
	/**
	 * The patch goes through unchanged. A RemoteException from the adapter reaches the caller
	 * rather than being caught.
	 */
	public int stm32_upgrade(byte[] patch, int length) throws RemoteException {
		if(mAdapterR != null){
			return mAdapterR.stm32_upgrade(patch, length);
		}else if(mAdapter != null){
			return mAdapter.stm32_upgrade(patch, length);
		}
		return -1;
	}
	/**
	 * This method is unlike the power and command forwarders: an adapter RemoteException
	 * propagates instead of becoming -1.
	 */
	public int OpenPsam() throws RemoteException {
		if(mAdapterR != null){
			return mAdapterR.openPsam();
		}
		return mAdapter.OpenPsam();
	}
	
	
	/**
	 * On the SerialManager path, type becomes cardno and a trailing 0 is added. For example,
	 * PowerOnPsam1(1, atr, len) calls powerOnPsam(1, atr, len, 0).
	 */
	public int PowerOnPsam1(int type, byte[] atr, int[] atrlen){
		if(mAdapterR != null){
			return mAdapterR.powerOnPsam(type,atr,atrlen,0);
		}else if(mAdapter != null){
			try {
				return mAdapter.PowerOnPsam1(type,atr,atrlen);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return -1;
	}
	/**
	 * The SerialManager path powers off card number 0, and PowerOffPsam2 uses 1.
	 */
	public int PowerOffPsam1(){
		if(mAdapterR != null){
			return mAdapterR.powerOffPsam(0);
		}else if(mAdapter != null){
			try {
				return mAdapter.PowerOffPsam1();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return -1;
	}
	
	public int PowerOnPsam2(int type, byte[] atr, int[] atrlen){
		if(mAdapterR != null){
			return mAdapterR.powerOnPsam(type,atr,atrlen,1);
		}else if(mAdapter != null){
			try {
				return mAdapter.PowerOnPsam2(type,atr,atrlen);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return -1;
	}
	public int PowerOffPsam2(){
		if(mAdapterR != null){
			return mAdapterR.powerOffPsam(1);
		}else if(mAdapter != null){
			try {
				return mAdapter.PowerOffPsam2();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return -1;
	}
	/**
	 * Returns "" both when the adapter throws and when neither field is set.
	 */
	public String getVersion(){
		if(mAdapterR != null){
			return mAdapterR.getPsamVersion();
		}else if(mAdapter != null){
			try {
				return mAdapter.GetPsamVersion();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return "";
	}
	/**
	 * A RemoteException is printed and the method then returns -1, as the power methods do.
	 */
	public int SendCommandPsam1(byte[] commandBuffer, int length,byte[] responseBuffer, int[] responseBufferLen ){
		if(mAdapterR != null){
			return mAdapterR.sendCommandPsam(commandBuffer,length,responseBuffer,responseBufferLen,0);
		}else if(mAdapter != null){
			try {
				return mAdapter.SendCommandPsam1(commandBuffer, length,responseBuffer,responseBufferLen);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return -1;
	}
	
	/**
	 * Same as SendCommandPsam1, except that cardno is 1 on the SerialManager path and the
	 * adapter's SendCommandPsam2 is called.
	 */
	public int SendCommandPsam2(byte[] commandBuffer, int length,byte[] responseBuffer, int[] responseBufferLen ){
		if(mAdapterR != null){
			return mAdapterR.sendCommandPsam(commandBuffer,length,responseBuffer,responseBufferLen,1);
		}else if(mAdapter != null){
			try {
				return mAdapter.SendCommandPsam2(commandBuffer, length,responseBuffer,responseBufferLen);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return -1;
	}
}
