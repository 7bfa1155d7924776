/*
 * Declares serial, PSAM, printer, temperature, UHF and barcode scanner calls, and every method
 * body here returns a fixed value and keeps no state. Most int methods give -1. setPower, read,
 * write, readEx and the barScan calls give 0, except barScanGetBaud and barScanSetBaud, which give
 * 9600. String methods give "", List methods give null, booleans give false and
 * getCalibrationParameter gives 0. No array or length holder passed in is ever written, so callers
 * only see what they stored there themselves.
 */
package android.hardware;

import java.util.List;

public class SerialManager {

    /**
     * Returns -1 for any path, baud rate and flags, so a caller that checks for a negative
     * descriptor always takes its failure branch.
     */
    public int openEx(String path, int baudrate, int flags) {
        return -1;
    }

    /**
     * Gives 0 whatever the arguments, unlike openEx, so a caller that treats 0 as success sees
     * this call succeed.
     */
    public int setPower(int port, int baudrate, int flags) {
        return 0;
    }

    /**
     * closePort and sendBreak have empty bodies, so passing any descriptor or duration has no
     * effect and raises nothing.
     */
    public void closePort(int fd) {}
    
    public void sendBreak(int duration){}
    
    /**
     * epc is left untouched while -1 comes back, so the array must not be read as filled.
     */
    public int getEpc(byte[] epc){
    	return -1;
    }
	
    /**
     * Returns null rather than an empty list, so iterating the result without a null check throws
     * NullPointerException.
     */
    public List<String> readTid_6CUhf_wait(int timeout){
		return null;
	
	}
    
    public void rebackTemperaturekeyState(){}

    /**
     * txt is never read, so false comes back for any content, null included.
     */
    public boolean updateTemperaturekeyState(int []txt) {
		return false;
	}
	
	public int openPsam() {
		return -1;
	
	}

	public int closePsam() {
		return -1;
	
	}

	/**
	 * atr and atrlen are never written, so after the -1 atrlen[0] still holds the caller's value.
	 * PsamRead passes 0 as the last argument from PowerOnPsam1 and 1 from PowerOnPsam2.
	 */
	public int powerOnPsam(int cardno, byte[] atr, int[] atrlen,int voltage) {
		return -1;
	
	}

	public int powerOffPsam(int cardno) {
		return -1;
	
	}

	/**
	 * resp and resplen stay as given. PsamRead passes 0 or 1 as cardno depending on which
	 * SendCommandPsam variant was called.
	 */
	public int sendCommandPsam(byte[] cmd, int cmdlen, byte[] resp,int[] resplen, int cardno) {
		return -1;
	
	}
	
	/**
	 * Returns an empty string, not null, and PsamRead.getVersion hands it on unchanged.
	 */
	public String getPsamVersion() {
		return "";
	
	}

	public void printRemoveAll(){
		
	}
	
	public int printUnreeling(int i){
		return -1;
	}
	
	public int printIsReady(){
		return -1;
	}
	/**
	 * received and received_len are left as given, and like every int print method here the result
	 * is -1.
	 */
	public int printSendCommand(byte[] command,int length,byte[] received,int[] received_len){
		return -1;
	
	}
	public int printReadData(byte[] received){
		return -1;
	
	}
	
	public int printOpen(){
		return -1;
	
	}
	
	public int printClose(){
		return -1;
	
	}
	
	public String getPrintVersion(){
		return "";
	
	}
	
	public int printSetGrayLevel(int value){
		return -1;
	
	}
	
	public int printStep(int value){
		return -1;
	
	}
	
	public int printPrintString24Location(byte[] str,int length){
		return -1;

	}

	public int printPrintString24(byte[] str,int length){
		return -1;

	}
	
	public int printPrintImageEx(byte[] data,int len){
		return -1;
	}
	
	/**
	 * printGoToNextPage and printGetPageStatus have empty bodies and return nothing, so no page
	 * status can be read through them.
	 */
	public void printGoToNextPage() {
		
		
	}

	public void printGetPageStatus() {
			
		
	}
	
	public void sendHeartbeat1804Uhf(){
	}

	public void enablePsam(boolean flag){
	}
	
	public int printReadDataEx(byte[] received, int length, int timeout){
		return -1;
	}
	
	public void setStopServerTts(boolean flag){
	}
	
	 /**
	  * cmd is not sent and resp and resplen are not filled. readRawTemp below behaves the same
	  * way.
	  */
	 public int readRegTemp(byte[] cmd, int cmdlen, byte[] resp , int[] resplen){
		return -1;
	}
	 public int readRawTemp(byte[] cmd, int cmdlen, byte[] resp , int[] resplen){
		return -1;
	}
	 
	 public int openTemperature(){
		 return -1;
	 }
	 
	 public void closeTemperature() {}
	 
	 /**
	  * value is not written, so value[0] keeps whatever the caller put there before the call.
	  */
	 public void getTemperature(int type, int[] value) {}
	 
	  public void installBackgroundUhf(String filePath){
			
		}
		 
	 public boolean openUhf(){
		 return false;
	 }

	public void alarmHighTemperature1804Uhf(boolean value){
		
	}
	  public void resetUhf(){
			
		}
	  
	  
		public void enableUhf(boolean flag){}
		public void rebootModeUhf(){}
		public void closeUhf(){}
		/**
		 * Both upgrade methods return -1 for any patch. PsamRead.stm32_upgrade forwards here when
		 * it was built with a SerialManager.
		 */
		public int stm32_upgrade(byte[] patch, int length){return -1;}
		public int stm32_upgradeEx(byte[] patch, int form, boolean updateEnd){return -1;}
		/**
		 * uhfTransfer and transferUhf take the same arguments, and both return -1 without writing
		 * rxString at any offset.
		 */
		public int uhfTransfer(byte[] txString, int txLen, int timeout, byte[] rxString,int offset,int len){return -1;}
		 
		public int transferUhf(byte[] txString, int txLen, int timeout, byte[] rxString,int offset,int len){return -1;}
		public String getVersionUhf(){return "";}
		public String getErrorDescriptionUhf(int postion){return "";}
		public int upgradeUhf(byte[] data, int length){return -1;}
		public int getStatusUhf(){return -1;}

		public String getStatusDescribeUhf(){return "";}

		public int getChannelUhf(){return -1;}
		public int setChannelUhf(int channel){return -1;}
		public int getAlarm1804Uhf(){return -1;}
		public void alarm1804Uhf(int value, boolean isEnable){}

		public String getModuleInformationUhf(int value){return "";}

		/**
		 * data is not filled, so the -1 is the only result a caller gets.
		 */
		public int getParameterUhf(byte[] data){return-1;}
		
		public int setParameterUhf(int value_id,int other,int value){return-1;}
		public void setBaudUhf(int value){}

		public int scanJammerUhf(byte[] data){return -1;}
		public void deleteSurroundingText(){}

		public int testRssiUhf(byte[] data){return -1;}

		public int setContinuousCarrierUhf(int value){return -1;}
		public int setFrequencyUhf(int value){return -1;}

		public int setAutoFrequencyHoppingUhf(int value){return -1;}
		public void inventory_6C(){}
		public void multiInventory_6C(int cnt){}
		/**
		 * Both inventory waits return null for any count or timeout.
		 */
		public List<String> inventory_6CUhf_wait(int timeout){return null;}
		public List<String> multiInventory_6CUhf_wait(int cnt,int timeout){return null;}
		public int setQueryUhf(int query){return -1;}
		public int queryUhf(){return -1;}
		public int setSelect_6CUhf(int value){return -1;};
		public int getTransmissionPowerUhf(){ return -1;}
		public int setTransmissionPowerUhf(int value){ return -1;}
		public int setIoParameterUhf(int value, int value1, int data2, byte[] data){ return -1;}
		public int select_6CUhf(int target,int action,int membank,int addr,byte[] valueString){ return -1;}

		public void clearCacheUhf(){}
		public void setCalibrationParameter(double value){}
		/**
		 * Returns 0 whatever was passed to setCalibrationParameter, since that method stores
		 * nothing.
		 */
		public double getCalibrationParameter(){return 0;}
		public void clearTempPsam() {}
		public void cleanTemp(int value) {}

		public boolean setDataEscalationInterval1804Uhf(int value) {		return false;	}
		public void stopRecevice1804Uhf() {	}
		/**
		 * open gives -1 while read, write and readEx give 0, so a caller sees zero bytes moved
		 * even on a handle that open never produced.
		 */
		public int open(String path, int baud_rate) {return -1;}
		public int read(int handle, byte[] data, int data_len) {return 0;		}
		public int write(int handle, byte[] data, int data_len) {	return 0;}
		public int readEx(int handle, byte[] data, int data_len, int time_out) {return 0;}
		public int barScanOpen() {		return 0;		}
		public int barScanClose() {		return 0;	}
		public void barScanResume(int value) {	}
		public int barScanGetData(byte[] data) {return 0;}
		public void barScanStop() {	}
		/**
		 * Always 9600. barScanSetBaud also returns 9600 for any value and mId, so the reported
		 * baud rate never changes.
		 */
		public int barScanGetBaud() {return 9600;}
		public int barScanGetScannerInfo(byte[] data) {return 0;}
		public int barScanSetSelectTime(int time) {return 0;}
		public int barScanSetBaud(int value, String mId) {return 9600;}
		/**
		 * The 6C and 6B read, write, lock, kill and payload calls all return -1 and write none of
		 * their array arguments.
		 */
		public int read_6CUhf(byte[] access, int lockbank, byte[] selectEPC, int membank, int addr, int len, byte[] key, int data, int flag) {return -1;}
		public int writeEx_6CUhf(byte[] access, int lockbank, byte[] selectEPC, int membank, int addr, int len, byte[] key, int data, int flag) {	return -1;}
		public int write_6CUhf(byte[] access, int lockbank, byte[] selectEPC, int membank, int addr, int len, byte[] data) {return -1;	}		
		public int writeNoSelect_6CUhf(byte[] access, int lockbank, byte[] selectEPC, int membank, int addr, int len, byte[] key, int data, int flag) {return -1;}
		public int lock_6CUhf(byte[] access, int lockbank, byte[] selectEPC, int lockType) {return -1;}
		public int getLockPayLoad_6CUhf(int LockArea, int LockType) {return -1;}
		public int kill_6CUhf(byte[] access, int lockbank, byte[] selectEPC) {return -1;}
		public int read_6BUhf(byte[] selectEPC, int saddr, int lockbank, byte[] key, int addr, int lockType) {return -1;}
		public int write_6BUhf(byte[] selectEPC, int saddr, int lockbank, byte[] key, int addr, int lockType) {return -1;}
		public int lock_6BUhf(byte[] selectEPC, int saddr, int lockbank, byte[] key) {return -1;}
		public int queryLock_6BUhf(byte[] selectEPC, int saddr, int lockbank, byte[] key) {return -1;}
		public void stopReadEpc() {}
		/**
		 * Returns null for any p, and sendResultFast below returns false for any string.
		 */
		public List<String> inventory_6BUhf_wait(int p) {return null;	}
		public boolean sendResultFast(String p) {return false;}
}
