/*
 * Declares the trade steps: start a trade, compute mac1 from that response, read and write file
 * 0019, then run the complex trade.
 */
package com.brivelin.sxmobileterm.model;

/**
 * 扣费 初始化
 */
public interface ComplexConsume {

    QuancunResponse initTrade(int keyIndex, int cardType, String pasvTid);

    /**
     * 计算mac1
     */
    String calMac1(int keyIndex, int cardType, QuancunResponse pasmInitInfo, String pDateTime, String pPids);

    int writeFile0019(String writeFile0019Data);

    String getFile0019();

    /**
     * 圈存命令
     */
    String complexTrade(String complexConsume, String TacMac2);

}
