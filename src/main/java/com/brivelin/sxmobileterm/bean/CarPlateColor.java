/*
 * Maps numeric plate-colour codes to their labels and back: each constant pairs one code with one
 * label, and all three lookups scan values() linearly.
 */
package com.brivelin.sxmobileterm.bean;

import java.util.ArrayList;
import java.util.List;

public enum CarPlateColor {

    BLUE(0,"蓝色"),
    YELLOW(1,"黄色"),
    BLACK(2,"黑色"),
    WHITE(3,"白色"),
    JIANBIAN_LVSE(4,"渐变绿色"),
    HUANGLV(5,"黄绿双拼色"),
    LANBAI(6,"蓝白渐变色"),
    GREEN(11,"绿色"),
    RED(12,"红色")
    ;

    private int code;

    private String content;


    CarPlateColor(int code,String content){
        this.code  = code;
        this.content = content;
    }

    /**
     * Returns the label of the constant whose code equals the argument, or an empty string if none
     * does; for example, 11 gives GREEN's label and 7 gives an empty string.
     */
    public static String getContent(int code){
        String tmpContent = "";
        CarPlateColor[] codes = CarPlateColor.values();
        for(int i=0;i<codes.length;i++){
            if(codes[i].code==code){
                tmpContent = codes[i].content;
            }
        }
        return tmpContent;
    }

    /**
     * A label that matches nothing, or a null argument, yields 0, which is also BLUE's code.
     */
    public static int getCode(String content){
        int tmpCode = 0;
        CarPlateColor[] codes = CarPlateColor.values();
        for(int i=0;i<codes.length;i++){
            if(codes[i].content.equals(content)){
                tmpCode = codes[i].code;
            }
        }
        return tmpCode;
    }

    /**
     * Builds a new list in declaration order, so index 7 holds GREEN's label even though GREEN's
     * code is 11.
     */
    public static List<String> getContents(){
        List<String> contents = new ArrayList<>();
        CarPlateColor[] statuss = CarPlateColor.values();
        for(int i=0;i<statuss.length;i++){
            contents.add(statuss[i].content);
        }
        return contents;
    }
}
