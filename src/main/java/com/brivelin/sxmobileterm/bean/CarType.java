/*
 * Maps vehicle-class codes to their labels in both directions. Codes fall into three groups of six
 * (1–6, 11–16 and 21–26), and each lookup walks values() without any index.
 */
package com.brivelin.sxmobileterm.bean;

import java.util.ArrayList;
import java.util.List;

public enum CarType {


    /**
     1-一类客车
     2-二类客车
     3-三类客车
     4-四类客车
     5-五类客车
     6-六类客车
     11-一类货车
     12-二类货车
     13-三类货车
     14-四类货车
     15-五类货车
     16-六类货车
     21-一类专项作业车
     22-二类专项作业车
     23-三类专项作业车
     24-四类专项作业车
     25-五类专项作业车
     26-六类专项作业车
     */

    YIXING_KECHE(1,"一类客车"),
    ERXING_KECHE(2,"二类客车"),
    SANXING_KECHE(3,"三类客车"),
    SIXING_KECHE(4,"四类客车"),
    WUXING_KECHE(5,"五类客车"),
    LIUXING_KECHE(6,"六类客车"),
    YIXING_HUOCHE(11,"一类货车"),
    ERXING_HUOCHE(12,"二类货车"),
    SANXING_HUOCHE(13,"三类货车"),
    SIXING_HUOCHE(14,"四类货车"),
    WUXING_HUOCHE(15,"五类货车"),
    LIUXING_HUOCHE(16,"六类货车"),
    YIXING(21,"一类专项作业车"),
    ERXING(22,"二类专项作业车"),
    SANXING(23,"三类专项作业车"),
    SIXING(24,"四类专项作业车"),
    WUXING(25,"五类专项作业车"),
    LIUXING(26,"六类专项作业车")
    ;

    private int code;

    private String content;


    CarType(int code,String content){
        this.code  = code;
        this.content = content;
    }

    /**
     * Checks every constant without breaking early; codes are distinct, so at most one matches,
     * and an unknown code such as 0 or 7 returns an empty string.
     */
    public static String getContent(int code){
        String tmpContent = "";
        CarType[] codes = CarType.values();
        for(int i=0;i<codes.length;i++){
            if(codes[i].code==code){
                tmpContent = codes[i].content;
            }
        }
        return tmpContent;
    }

    /**
     * Returns 0 when no label equals the argument; no constant uses 0, so callers can detect a
     * miss.
     */
    public static int getCode(String content){
        int tmpCode = 0;
        CarType[] codes = CarType.values();
        for(int i=0;i<codes.length;i++){
            if(codes[i].content.equals(content)){
                tmpCode = codes[i].code;
            }
        }
        return tmpCode;
    }

    /**
     * Builds a fresh list in declaration order, so position is not the code: index 6 holds
     * YIXING_HUOCHE, whose code is 11.
     */
    public static List<String> getContents(){
        List<String> contents = new ArrayList<>();
        CarType[] statuss = CarType.values();
        for(int i=0;i<statuss.length;i++){
            contents.add(statuss[i].content);
        }
        return contents;
    }
}
