package com.valronor.util;

public class Type {

    /**
     * Define if two strings are equal
     * @param firstString
     * @param secondString
     * @return
     */
    public static Boolean isEquals(String firstString, String secondString){
        // Throws if firstString is null; a null secondString gives false.
        if(firstString.equals(secondString)){
            return Boolean.TRUE;
        }else{
            return Boolean.FALSE;
        }
    }

    /**
     * Check if specified string matches the regular expression
     * @param regex
     * @param value
     * @return
     */
    public static Boolean isRegex(String regex,String value){
        // matches requires the whole value to match, so "ab" against "a" is false; a null value
        // throws.
        if(value.matches(regex)){
            return Boolean.TRUE;
        }else{
            return Boolean.FALSE;
        }
    }

    /**
     * Check if specified string contains specified string
     * @param firstString
     * @param secondString
     * @return
     */
    public static Boolean isContains(String firstString,String secondString){
        // Throws if either string is null.
        if(firstString.contains(secondString)){
            return Boolean.TRUE;
        }else{
            return Boolean.FALSE;
        }
    }

}
