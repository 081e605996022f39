package com.valronor.util;

import java.util.Collections;
import java.util.List;

public class ListComparator {

    /**
     * whether the srcList contains all values of descList
     * @param srcList
     * @param descList
     * @return
     */
    public static Boolean containsValue(List<Object> srcList,List<Object> descList){
        // An empty descList gives true, and a repeated value in descList needs only one match in
        // srcList.
        for(Object value : descList){
            if(!srcList.contains(value)){
                return false;
            }
        }
        return true;
    }

    /**
     * Whether two lists hold the same elements, compared after sorting both
     * @param srcList
     * @param descList
     * @return
     */
    public static Boolean equals(List<String> srcList,List<String> descList){
        // Both lists are sorted in place, so the caller's element order changes; a null element
        // makes the sort throw.
        if(srcList.size() != descList.size()){
            return false;
        }
        Collections.sort(descList);
        Collections.sort(srcList);
        for(int i=0;i<srcList.size();i++){
            String source = String.valueOf(srcList.get(i));
            String desc = String.valueOf(descList.get(i));
            if(!source.equals(desc)){
                return false;
            }
        }
        return true;
    }

    /**
     * compare the two List<String> whethe match
     * @param srcList
     * @param descList
     * @return
     */
    public static Boolean comparesList(List<String> srcList,List<String> descList){
        // Each match removes one occurrence from srcList, so counts matter: src [a, a] with desc
        // [a, a, a] gives false. Null values in descList are skipped, and srcList is changed in
        // place.
        for(String value : descList){

            if(value!=null && !srcList.contains(value)){
                return false;
            }
                srcList.remove(value);
            }
        return true;
    }

    /**
     * two List<String> to add elements
     * @param srcList
     * @param descList
     * @return
     */
    public static List<String> addValues(List<String> srcList, List<String> descList){
        // Appends to srcList itself; the returned list is the same object.
        srcList.addAll(descList);
        return srcList;
    }

    /**
     * remove the value in descList from the srcList
     * @param srcList
     * @param descList
     * @return
     */
    public static List<String> removeValues(List<String> srcList,List<String> descList){
        // Only the first occurrence of each value is removed from srcList, which is changed in
        // place.
        for(String check : descList){
            if(srcList.contains(check)){
                srcList.remove(check);
            }
        }
        return srcList;
    }

    /**
     * elements in the list whether ends with the value
     * @param srcValue
     * @param descList
     * @return
     */
    public static Boolean endsWithValue(String srcValue,List<String> descList){
        // True when any non-null element ends with srcValue.
        for(String value : descList){
            if(value!=null && value.endsWith(srcValue)){
                return true;
            }
        }
        return false;
    }

}
