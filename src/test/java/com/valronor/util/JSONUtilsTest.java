/*
 * Tests JSONUtils. parseJsonConfig loads the check configuration from the classpath, with schema
 * lists and check codes drawn from two import files. mergeJsonObject overlays a JSON object, read
 * from a file path or from a stream, onto an existing map.
 */
package com.valronor.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JSONUtilsTest {

    @Test
    void parseJsonConfigLoadsTheImportedCheckConfiguration() throws Exception {
        Map<String, Object> config = JSONUtils.parseJsonConfig();
        Map<String, Object> schemaList = ObjectConvertor.toHashOfObject(config.get("schema-list"));
        assertTrue(ObjectConvertor.toListOfString(schemaList.get("publication")).contains("Article"));
        assertTrue(ObjectConvertor.toHashOfObject(config.get("checks")).containsKey("JCHK001"));
        // The second import file is merged over the first, also from the classpath.
        assertTrue(ObjectConvertor.toListOfString(schemaList.get("funding")).contains("Award"));
        assertTrue(ObjectConvertor.toHashOfObject(config.get("checks")).containsKey("JCHK007"));
    }

    @Test
    void mergeJsonObjectOverridesKeysFromAFileOrAStream(@TempDir Path dir) throws Exception {
        Map<String, Object> config = new LinkedHashMap<>(Map.of("a", 1, "b", 2));
        Path file = dir.resolve("over.json");
        Files.writeString(file, "{\"b\": 3, \"c\": 4}");
        // The file sets b to 3 and adds c as 4, then the stream sets c to 5 while a stays 1. Later
        // sources win key by key, and the returned map is kept for each next merge.
        config = JSONUtils.mergeJsonObject(config, file.toString());
        config = JSONUtils.mergeJsonObject(config, new ByteArrayInputStream("{\"c\": 5}".getBytes(StandardCharsets.UTF_8)));
        assertEquals(Map.of("a", 1, "b", 3, "c", 5), config);
    }
}
