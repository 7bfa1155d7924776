/*
 * Translates user-type codes into labels and labels back into codes, across thirteen constants
 * whose codes have gaps, such as 0, 6, 8 and 10.
 */
package com.brivelin.sxmobileterm.bean;

import java.util.ArrayList;
import java.util.List;

public enum CarUserType {


    /**
     0-普通用户
     6-公务车用户
     8-军警车用户
     10-紧急车用户
     12-免费用户
     14-车队用户
     15-内部优惠（车卡绑定）
     16-社会优惠（车卡绑定）
     21-客车无OBU用户
     22-货车用户
     24-专用集装箱用户
     27-牵引车用户
     28-混用集装箱用户
     */

    PUTONG(0,"普通用户"),
    GONWU(6,"公务车用户"),
    JUNJING(8,"军警车用户"),
    JINGJI(10,"紧急车用户"),
    MAINFEI(12,"免费用户"),
    CHEDUI(14,"车队用户"),
    NEIBU(15,"内部优惠（车卡绑定）"),
    SHEHUI(16,"社会优惠（车卡绑定）"),
    KECHE(21,"客车无OBU用户"),
    HUOCHE(22,"货车用户"),
    ZHUANYONG(24,"专用集装箱用户"),
    QIANYIN(27,"牵引车用户"),
    HUNYONG(28,"混用集装箱用户")
    ;

    private int code;

    private String content;


    CarUserType(int code,String content){
        this.code  = code;
        this.content = content;
    }

    /**
     * A code that falls in a gap, such as 7, matches nothing and returns an empty string.
     */
    public static String getContent(int code){
        String tmpContent = "";
        CarUserType[] codes = CarUserType.values();
        for(int i=0;i<codes.length;i++){
            if(codes[i].code==code){
                tmpContent = codes[i].content;
            }
        }
        return tmpContent;
    }

    /**
     * A miss returns 0, which is also PUTONG's code, so an unknown label reads the same as that
     * constant.
     */
    public static int getCode(String content){
        int tmpCode = 0;
        CarUserType[] codes = CarUserType.values();
        for(int i=0;i<codes.length;i++){
            if(codes[i].content.equals(content)){
                tmpCode = codes[i].code;
            }
        }
        return tmpCode;
    }

    /**
     * Index follows declaration order, not code: index 8 is KECHE, whose code is 21.
     */
    public static List<String> getContents(){
        List<String> contents = new ArrayList<>();
        CarUserType[] statuss = CarUserType.values();
        for(int i=0;i<statuss.length;i++){
            contents.add(statuss[i].content);
        }
        return contents;
    }
}
