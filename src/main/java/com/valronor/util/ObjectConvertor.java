/*
 * Casts an untyped value, such as parsed JSON, to a map or list type, returning null when it is
 * not a Map or List.
 */
package com.valronor.util;

import java.util.List;
import java.util.Map;

public class ObjectConvertor {

    public static Map<String,String> toHashOfString(Object object){
        if(object instanceof Map){
            // The cast is unchecked, so element types are not verified and a wrong element type
            // fails only when it is read.
            return (Map<String,String>) object;
        }
        return null;
    }

    public static Map<String,Object> toHashOfObject(Object object){
        if(object instanceof Map){
            return (Map<String,Object>) object;
        }
        return null;
    }

    public static List<String> toListOfString(Object object){
        if(object instanceof List){
            return (List<String>) object;
        }
        return null;
    }

    public static List<Object> toListOfObject(Object object){
        if(object instanceof List){
            return (List<Object>) object;
        }
        return null;
    }
}
