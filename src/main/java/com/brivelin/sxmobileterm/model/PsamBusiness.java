/*
 * Runs PSAM slot operations through one shared fnReader: open a slot, reset it to get its answer
 * bytes, exchange commands, close it. The reader is a public static field, created when the class
 * loads and re-created by each method if it has been set to null, so every caller and instance
 * uses the same reader.
 */
package com.brivelin.sxmobileterm.model;

import com.brivelin.sxmobileterm.nfc.fnReader;

public class PsamBusiness {


    private static PsamBusiness instance;
    /**
     * Public and static, so other code can replace it or null it; each method below re-creates it
     * before use when it is null.
     */
    public static fnReader fnReader = new fnReader();

    public static synchronized PsamBusiness getInstance() {
        if (instance == null) {
            instance = new PsamBusiness();
        }
        return instance;
    }


    /**
     * 打开SAM卡
     *
     * @param cardSeatNo 卡槽Id
     */
    public int openPsam(int cardSeatNo) {
        if (fnReader==null){
            fnReader = new fnReader();
        }
        return fnReader.openPsam(cardSeatNo);
    }

    /**
     * 关闭SAM卡
     */
    public void closePasm() {
        if (fnReader==null){
            fnReader = new fnReader();
        }
        fnReader.closePsam();
    }

    /**
     * 对SAM上电
     */
    public int psamReset(byte[] respData) {
        if (fnReader==null){
            fnReader = new fnReader();
        }
        return fnReader.resetPsam(respData);
    }

    /**
     * SAM数据交互
     */
    public byte[] postPsam(int cardSeatNo, String commandContent) {
        if (fnReader==null){
            fnReader = new fnReader();
        }

        return fnReader.postPsam(cardSeatNo, commandContent);
    }


}
