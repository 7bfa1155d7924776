package com.brivelin.sxmobileterm.dsrc;

/**
 * 创建微波
 */
public interface RsuFactory {
    /**
     * create Rsu
     *
     * @param agreementType true：GbDsrcBusinesss single instance；false：DsrcBusinesss single instance
     */
    IDsrc createRsu(boolean agreementType);
}
