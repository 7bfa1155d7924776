/*
 * END_DATA_NUM sets how many trailing hex characters executeCmd cuts from each reply.
 */
package com.brivelin.sxmobileterm.constants;

public class Constants {
    public static final String DATA_ERROR = "100";


    public static final int END_DATA_NUM = 4;
    public static int HEADER_LENGTH = 10;

}
