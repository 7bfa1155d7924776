/*
 * A mutable holder with one public byte array, null until assigned.
 */
package com.garnotix;

public class RespData
{
	public byte [] bytedata;
}
