/*
 * Wraps a PSAM card device and the reset of an ISO 7816 card. Every PSAM method goes through one
 * static PsamLib, recreating it if null: openPsam passes it a device path and number, resetPsam
 * and postPsam exchange data through RespData holders, and closePsam closes it.
 */
package com.brivelin.sxmobileterm.nfc;

import com.garnotix.PsamLib;
import com.garnotix.RespData;
import com.brivelin.sxmobileterm.utils.ByteUtil;
import com.brivelin.sxmobileterm.utils.MyLog;

public class fnReader {
	protected static final byte[] DFI_EP = { 0x10,0x01}; // 电子钱包DDF
	protected static final byte[] DFN_PSE = {'1','P','A','Y','.','S','Y','S','.','D','D','F','0','1'};
	protected static final byte[] DFN_PXX = {'P'};									// PBOC,或其它保留ICC名称
    protected static final byte[] DFI_MF = { 0x3F,0x00}; // 主文件MF的文件ID
	/**
	 * Static, so every fnReader instance, including the one NfcBusiness holds, drives the same
	 * device.
	 */
	private static PsamLib psamdev = new PsamLib();



	/**
	 * Formats nLen bytes from nIndex as space-separated uppercase hex, clamping nLen to the end of
	 * the array. Example: {0x3B,0x8F,0x80} from index 1 with length 5 is clamped to length 2 and
	 * gives "8F 80". Any exception, as on an empty array, prints its trace and returns "".
	 */
	public static String byteArrayToString(byte[] btAryHex, int nIndex, int nLen) {
		try {
			if (nIndex + nLen > btAryHex.length)
				nLen = btAryHex.length - nIndex;

			String strTemp, strResult = String.format("%02X", btAryHex[nIndex]);
			for (int nloop = (nIndex + 1); nloop < ((nIndex) + nLen); nloop++) {
				strTemp = String.format(" %02X",btAryHex[nloop]);
				strResult += strTemp;
			}
			return strResult;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 关闭PSAM卡设备
	 */
	public void closePsam()
	{
		if(psamdev == null)
		{
			psamdev = new PsamLib();
		}
		psamdev.ClosePsam();
	}
	
	
	public int openPsam(int slot)
	{
		int dev;
		int ret1;
		if(psamdev == null)
		{
			psamdev = new PsamLib();
		}
		// Example: slot 1 opens device 2; slot 0, slot 2 or any negative slot opens device 1; slot
		// 3 or more returns -1 without opening anything.
		if (slot > 2) {
			MyLog.d("obu_log","slot is error");
			return -1;
		}
		// 卡槽1对应设备号2，其余对应设备号1
		dev = slot == 1 ? 2 : 1;
		ret1 = psamdev.OpenPsam("/dev/psam", dev);
		return ret1;
	}
	/**
	 * 接触式PSAM卡复位
	 * @param resonseData - 输出，PSAM卡复位信息
	 * @return 复位结果，大于0表示成功
	 */
	public int resetPsam(byte[] resonseData) {
		if(psamdev == null)
		{
			psamdev = new PsamLib();
		}
		RespData data = new RespData();
		
		int ret1 = psamdev.ResetPsam(data);
		MyLog.d("obu_log","ResetPsam ret1=="+ret1);
		MyLog.d("obu_log","ResetPsam data=="+ByteUtil.byte2HexStr(data.bytedata));
		if(ret1 > 0)
		{
			// resonseData must be at least as long as the reset data or arraycopy throws; nothing
			// is copied when ret1 is 0 or less.
			System.arraycopy(data.bytedata,0,resonseData,0,data.bytedata.length);
		}
		return ret1;
	}
	
	
	/**
	 * 向PSAM卡传递APDU指令并返回卡片应答数据
	 * @param slot - 卡槽号
	 * @param command - 十六进制字符串形式的APDU指令
	 * @return 卡返回数据，异常时返回null
	 */
	public byte[] postPsam(int slot,String command) {
		try {
			if(psamdev == null)
			{
				psamdev = new PsamLib();
			}
			RespData recv = new RespData();
			byte[] apdu = ByteUtil.hexStr(command);
			// Whatever recv holds after this call is returned, whatever status ExecApduCmd
			// reports; only an exception gives null.
			psamdev.ExecApduCmd(apdu.length,apdu,recv);
			return recv.bytedata;
		} catch (Exception e) {
			MyLog.d("obu_log","postPsam==Exception=="+e.toString());
		}
		return null;
	}

	/**
	 * 复位CPU卡
	 * @param stdtag : 符合ISO7816的CPU卡片数据的类或者子类
	 * @return 0成功，-1失败
	 */
	public int	resetCard(Iso7816.StdTag stdtag)
	{
		String restr;
		// The ATR is only logged; success depends solely on whether resetCardBy returned any
		// bytes.
		byte[] bytes=stdtag.resetCardBy();	//bytes中保存复位返回的atr数据
		if(bytes!=null)
		{
			restr = fnReader.byteArrayToString(bytes, 0, bytes.length);
			MyLog.d("obu_log",restr);
			return 0;
		}
		return -1;
	}

}
