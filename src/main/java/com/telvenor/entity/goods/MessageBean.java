/*
 * Describes one message entry with a name, a type string taken from the TYPE_ constants, a
 * required flag and content. The fields are public and are set directly or through the
 * three-argument constructor. getHint and isRequired both depend on required being exactly 1.
 */
package com.telvenor.entity.goods;

import android.text.TextUtils;

import java.io.Serializable;

public class MessageBean implements Serializable{
    public static final String TYPE_TEXT = "text" ;
    public static final String TYPE_IMAGE = "image" ;
    public static final String TYPE_TEL = "tel" ;
    public static final String TYPE_DATE = "date" ;
    public static final String TYPE_TIME = "time" ;
    public static final String TYPE_EMAIL = "email" ;
    public static final String TYPE_ID_NO = "id_no" ;
    private static final long serialVersionUID = -5449009137240941282L;


    public int multiple ;
    public String content ;
    public int required ;
    public String type ;
    public String name ;

    public MessageBean(){

    }

    public MessageBean(String name , String type ,int required){
        this.name = name ;
        this.type = type ;
        this.required = required ;
    }

    /**
     * Appends the marker "(必填)" to the name, so name Phone with required 1 gives "Phone(必填)". A
     * null name is appended as the text null.
     */
    public String getHint(){
        StringBuffer stringBuffer = new StringBuffer() ;
        stringBuffer.append(name) ;
        if(isRequired()){
            stringBuffer.append("(必填)") ;
        }
        return stringBuffer.toString() ;
    }

    /**
     * True only for image, date and time. TextUtils.equals tolerates a null type and gives false
     * for it.
     */
    public boolean isImageOrDateOrTime(){
        return TextUtils.equals(type,TYPE_IMAGE) || TextUtils.equals(type,TYPE_DATE) || TextUtils.equals(type,TYPE_TIME) ;
    }

    /**
     * Only the value 1 counts; 0, 2 or any other number does not.
     */
    public boolean isRequired(){
        return required == 1 ;
    }
}
