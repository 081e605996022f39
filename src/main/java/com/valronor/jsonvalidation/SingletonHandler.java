/*
 * Holds one process-wide object that collects JSON values in a list and strings in a lazily
 * created set; the holder class builds it once, on the first getInstance call, and no method here
 * removes entries.
 */
package com.valronor.jsonvalidation;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SingletonHandler {

    private Set<String> dctSet;

    public static SingletonHandler getInstance() {
        return SingletonHandlerHolder.INSTANCE;
    }

    private List<Object> jsonList = new ArrayList<>();

    public List<Object> getJsonList() {
        return jsonList;
    }

    // store objects into list
    public void setJsonList(Object jsonValue) {
        // Null values are dropped rather than stored.
        if (jsonValue != null) jsonList.add(jsonValue);
    }

    public Set<String> getDctSet() {
        if (dctSet == null) {
            dctSet = new HashSet<>();
        }
        return dctSet;
    }

    // Holder class is not loaded into memory until getInstance() is called
    private static class SingletonHandlerHolder {
        private static final SingletonHandler INSTANCE = new SingletonHandler();
    }
}
