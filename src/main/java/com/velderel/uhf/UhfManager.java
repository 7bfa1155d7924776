/*
 * Wraps a UHF reader module behind one facade that talks to exactly one of two backends: the
 * platform SerialManager or an IUhfAdapter binder interface. Each constructor rejects null and
 * fills only its own field, so one backend is set and the other stays null for the object's life.
 * Every control method checks the SerialManager first, then the adapter, and forwards its
 * arguments unchanged. A RemoteException from the adapter becomes a printed stack trace and a
 * fallback value. The protocol and serial getters build their helper objects lazily from whichever
 * backend is present and cache them.
 */
package com.velderel.uhf;

import android.hardware.SerialManager;
import android.os.RemoteException;

import com.velderel.uhf.tech.ISO1800_6B;
import com.velderel.uhf.tech.ISO1800_6C;
import com.velderel.uhf.tech.SerialControl;

/**
 * UHF管理类
 */
public final class UhfManager {
    String TAG = "UhfManager" ;
    /**
     * Binder-side backend; null whenever the SerialManager constructor was used, and consulted
     * only when mSerialManager is null.
     */
    private IUhfAdapter mAdapter = null ;
    /**
     * System serial service backend; it takes priority in every dispatch, so when it is set the
     * adapter is never called.
     */
    SerialManager mSerialManager = null ;
    /**
     * Cached helpers created on first request by the matching getter; null until then.
     */
    ISO1800_6B m6B = null ;
    ISO1800_6C m6C = null ;
    SerialControl mSerial = null ;

    /**
     * 构造
     * @throws IllegalArgumentException
     */
    public UhfManager(SerialManager mManager) {
        // 获取系统的串口服务作为管理的成员
    	if ( null == mManager) {
            throw new IllegalArgumentException("context not associated with any application (using a mock context?)");
        }
    	// Stored as the sole backend; mAdapter stays null, so every later call goes through the
    	// SerialManager branch.
    	mSerialManager = mManager ;
    }

    /**
     * 构造
     * @throws IllegalArgumentException
     */
    public UhfManager(IUhfAdapter mAdapter) {
        if ( null == mAdapter) {
            throw new IllegalArgumentException("context not associated with any application (using a mock context?)");
        }
        // Stored as the sole backend; mSerialManager stays null, so all calls take the adapter
        // branch and may end in a RemoteException.
        this.mAdapter = mAdapter;
    }

    /**
     * 获取模块ISO18000-6C,包括EPC Gen2操作接口
     * @return ISO1800_6C 实例
     */
    public ISO1800_6C getISO1800_6C(){
		// Built once and reused, so a second call returns the same instance. Example: after the
		// adapter constructor, mSerialManager is null, so the first call creates
		// ISO1800_6C(mAdapter) and later calls skip this block.
		if (m6C == null) {
            if ( null != mSerialManager) {
                m6C = new ISO1800_6C(mSerialManager);
			} else {
                m6C = new ISO1800_6C(mAdapter) ;
			}
		}
    	return m6C ;
    }	
    
    /***
     * 	获取模块ISO18000-6B,包括 ISO 18000-6B操作接口
     * @return ISO1800_6B 实例
     */
    public ISO1800_6B getISO1800_6B() {
    	// Same lazy pattern as the 6C getter but keyed on its own field, so the 6B and 6C helpers
    	// are separate objects built over the same backend.
    	if ( m6B==null ) {
            if ( null != mSerialManager) {
            	m6B = new ISO1800_6B(mSerialManager);
			} else {
            	m6B = new ISO1800_6B(mAdapter) ;
			}
		}
    	return m6B ;
    }
    
    /**
     * 获取仅有串口读写功能
     * 当系统读写命令模式不符合与本SDK兼容时,使用此模块可直接对串口读写
     * @return SerialControl 实例
     */
    public SerialControl getSerial() {
    	// Raw serial access object, also created once and built over the same backend object as
    	// the protocol helpers.
    	if ( mSerial == null) {
            if ( null != mSerialManager) {
            	mSerial = new SerialControl(mSerialManager);
			} else {
            	mSerial = new SerialControl(mAdapter) ;
			}
		}	
    	return mSerial ;
    }

    /**
     * UHF 模块  打开
     *
     * @return true if init is successful, false if failed
     */
    public boolean open() {
        // The SerialManager result is returned as is; on the adapter path a RemoteException yields
        // false. The trailing false covers the case of no backend, which both constructors rule
        // out.
        if(null!=mSerialManager){
            return mSerialManager.openUhf();
        }else if(null!=mAdapter){
            try {
                return mAdapter.open();
            } catch (RemoteException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * UHF 模块  关闭
     */
    public void close() {
        // A RemoteException is printed and swallowed, so the caller gets no return value or
        // exception showing that closing failed.
        if(null!=mSerialManager){
            this.mSerialManager.closeUhf();
        }else if(null!=mAdapter){
            try {
                this.mAdapter.close();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * UHF 模块  重启
     */
    public void reset(){
        // Same dispatch as close; failures on the adapter path are only printed as a stack trace.
        if(null!=mSerialManager){
            this.mSerialManager.resetUhf();
        }else if(null!=mAdapter){
            try {
                this.mAdapter.reset();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * UHF 模块  控制Enable 引脚
     * @param enable : true 使能 false 非使能
     */
    public void enable(boolean enable){
        // The flag is passed through unchanged to whichever backend is set.
        if(null!=mSerialManager){
            this.mSerialManager.enableUhf(enable);
        }else if(null!=mAdapter){
            try {
                this.mAdapter.enable(enable);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * UHF 模块  获取模块状态码
     *
     * @return 模块状态码, 失败返回 -1
     */
    public int getStatus(){
        // -1 is the failure value returned after a RemoteException; a backend that itself returns
        // -1 cannot be told apart from that failure.
        if(null!=mSerialManager){
            return this.mSerialManager.getStatusUhf();
        }else if(null!=mAdapter){
            try {
                return this.mAdapter.getStatus();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * UHF 模块  获取状态码描述
     *
     * @return 返回状态码描述
     */
    public String getStatusDescribe(){
        // getVersion and getModuleInformation fall back to an empty string, but this method
        // returns null after a RemoteException, so callers must check for null.
        if(null!=mSerialManager){
            return this.mSerialManager.getStatusDescribeUhf();
        }else if(null!=mAdapter){
            try {
                return this.mAdapter.getStatusDescribe();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * The backend's query value is returned directly; -1 marks an adapter RemoteException.
     */
    public int query(){
        if(null!=mSerialManager){
            return this.mSerialManager.queryUhf();
        }else if(null!=mAdapter){
            try {
                return this.mAdapter.query();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * target is forwarded untouched with no range check here, so any validation happens in the
     * backend.
     */
    public int setQuery(int target){
        if(null!=mSerialManager){
            return this.mSerialManager.setQueryUhf(target);
        }else if(null!=mAdapter){
            try {
                return this.mAdapter.setQuery(target);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * 设置频段
     */
    public int setFrequency(byte region){
        // The region byte goes through unchanged; the result is whatever the backend reports, or
        // -1 after a RemoteException.
        if(null!=mSerialManager){
            return this.mSerialManager.setFrequencyUhf(region);
        }else if(null!=mAdapter){
            try {
                return this.mAdapter.setFrequency(region);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * 设置静态信道
     */
    public int setChannel(byte channel){
        if(null!=mSerialManager){
            return this.mSerialManager.setChannelUhf(channel);
        }else if(null!=mAdapter){
            try {
                return this.mAdapter.setChannel(channel);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    public int getChannel(){
        if(null!=mSerialManager){
            return this.mSerialManager.getChannelUhf();
        }else if(null!=mAdapter){
            try {
                return this.mAdapter.getChannel();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    public int setAutoFrequencyHopping(byte onOff){
        if(null!=mSerialManager){
            return this.mSerialManager.setAutoFrequencyHoppingUhf(onOff);
        }else if(null!=mAdapter){
            try {
                return this.mAdapter.setAutoFrequencyHopping(onOff);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    public int getTransmissionPower(){
        if(null!=mSerialManager){
            return this.mSerialManager.getTransmissionPowerUhf();
        }else if(null!=mAdapter){
            try {
                return this.mAdapter.getTransmissionPower();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    public int setTransmissionPower(int value){
        if(null!=mSerialManager){
            return this.mSerialManager.setTransmissionPowerUhf(value);
        }else if(null!=mAdapter){
            try {
                return this.mAdapter.setTransmissionPower(value);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    public int setContinuousCarrier(byte onOff){
        if(null!=mSerialManager){
            return this.mSerialManager.setContinuousCarrierUhf(onOff);
        }else if(null!=mAdapter){
            try {
                return this.mAdapter.setContinuousCarrier(onOff);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * ret is passed by reference to the backend, so any bytes it writes land in the caller's
     * array; this layer neither allocates nor sizes it.
     */
    public int getParameter(byte[] ret){
        if(null!=mSerialManager){
            return this.mSerialManager.getParameterUhf(ret);
        }else if(null!=mAdapter){
            try {
                return this.mAdapter.getParameter(ret);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * All three values go to either backend in the same order. The SerialManager method carries a
     * Uhf suffix, and the adapter method does not.
     */
    public int setParameter(byte typeParameter, byte bytelength, int intValue){
        if(null!=mSerialManager){
            return this.mSerialManager.setParameterUhf(typeParameter,bytelength,intValue);
        }else if(null!=mAdapter){
            try {
                return this.mAdapter.setParameter(typeParameter,bytelength,intValue);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    public int scanJammer(byte[] ret){
        if(null!=mSerialManager){
            return this.mSerialManager.scanJammerUhf(ret);
        }else if(null!=mAdapter){
            try {
                return this.mAdapter.scanJammer(ret);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    public int testRssi(byte[] ret){
        if(null!=mSerialManager){
            return this.mSerialManager.testRssiUhf(ret);
        }else if(null!=mAdapter){
            try {
                return this.mAdapter.testRssi(ret);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * The three parameter bytes and ret go through in order. As with getParameter, ret is the
     * caller's own array handed to the backend.
     */
    public int setIOParameter(byte parameterD0, byte parameterD1, byte parameterD2, byte[] ret){
        if(null!=mSerialManager){
            return this.mSerialManager.setIoParameterUhf(parameterD0,parameterD1,parameterD2,ret);
        }else if(null!=mAdapter){
            try {
                return this.mAdapter.setIOParameter(parameterD0,parameterD1,parameterD2,ret);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * An empty string, not null, is the fallback after a RemoteException.
     */
    public String getVersion(){
        if(null!=mSerialManager){
            return mSerialManager.getVersionUhf();
        }else if(null!=mAdapter){
            try {
                return this.mAdapter.getVersion();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * mbuf and updatelen are forwarded as a pair; this method does not compare updatelen with
     * mbuf.length.
     */
    public int upgrade(byte[] mbuf, int updatelen){
        if(null!=mSerialManager){
            return this.mSerialManager.upgradeUhf(mbuf,updatelen);
        }else if(null!=mAdapter){
            try {
                return this.mAdapter.upgrade(mbuf,updatelen);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * 获取模块信息
     */
    public String getModuleInformation(byte cmd){
        // cmd is forwarded unchanged; the fallback after a RemoteException is an empty string.
        if(null!=mSerialManager){
            return this.mSerialManager.getModuleInformationUhf(cmd);
        }else if(null!=mAdapter){
            try {
                return this.mAdapter.getModuleInformation(cmd);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return "";
    }
}
