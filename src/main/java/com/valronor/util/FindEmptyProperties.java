/*
 * Collects the keys of a JSON tree whose values are empty, meaning an empty array, an empty object
 * or an empty string. The tree is converted to nested maps and lists, walked recursively, and a
 * fixed set of keys is then dropped from the result. Keys are held in a set, so a key name found
 * empty at several depths appears once.
 */
package com.valronor.util;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FindEmptyProperties {
    public static Set<String> find(JsonNode jsonNode){
        Set<String> emptyProperties = new HashSet<String>();
        ObjectMapper mapper = new ObjectMapper();
        Map<String,Object> result = mapper.convertValue(jsonNode,Map.class);

        // The top-level value is labelled "root", so an empty top-level object yields "root".
        recursive("root",result,emptyProperties);

        emptyProperties.remove("bam:hasAssetMetadata");
        emptyProperties.remove("bam:hasAsset");
        emptyProperties.remove("bam:hasGeneration");
        emptyProperties.remove("prism:keyword");
        emptyProperties.remove("epc:printColourPages");

        return emptyProperties;
    }

    private static void recursive(String key, Object object, Set<String> emptyProperties) {
        if (object instanceof List) {
            List<Object> listResult = (List<Object>) object;
            if (listResult.isEmpty()) {
                emptyProperties.add(key);
            }
            // List elements keep the list's key, so an empty string inside array "a" is reported
            // as "a".
            for (Object element : listResult) {
                recursive(key, element, emptyProperties);
            }
        } else if (object instanceof Map) {
            Map<String, Object> mapResult = (Map<String, Object>) object;
            if (mapResult.isEmpty()) {
                emptyProperties.add(key);
            }
            for (Map.Entry<String, Object> entry : mapResult.entrySet()) {
                // Each entry's own key replaces the parent key for its value.
                key = entry.getKey();
                recursive(key, entry.getValue(), emptyProperties);
            }
        } else {
            // Null values are never reported, and numbers and booleans never render as empty
            // strings.
            String value = object==null?null:object.toString();
            if (value != null && value.isEmpty() ) {
                emptyProperties.add(key);
            }
        }
    }
}
