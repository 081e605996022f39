/*
 * Checks FindEmptyProperties.find on Jackson trees: fields holding an empty string, list or
 * object, or a list containing an empty string, are named at any depth, and an empty document
 * reports root.
 */
package com.valronor.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Set;

import com.fasterxml.jackson.databind.ObjectMapper;
import org.junit.jupiter.api.Test;

class FindEmptyPropertiesTest {

    @Test
    void findsEmptyStringsListsAndMapsOfEachDocument() throws Exception {
        ObjectMapper mapper = new ObjectMapper();
        String json = "{\"title\": \"\", \"tags\": [], \"meta\": {\"note\": {}, \"size\": 0, \"gone\": null},"
                + " \"names\": [\"a\", \"\"], \"prism:keyword\": []}";
        // size 0, gone null and the empty prism:keyword list are not expected.
        assertEquals(Set.of("title", "tags", "note", "names"), FindEmptyProperties.find(mapper.readTree(json)));
        assertEquals(Set.of("root"), FindEmptyProperties.find(mapper.readTree("{}")));
    }
}
