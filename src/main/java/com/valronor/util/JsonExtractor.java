/*
 * Evaluates JsonPath expressions against JSON text or an already-parsed document. The shared
 * configuration suppresses exceptions, so failed lookups return a null or empty result instead of
 * throwing.
 */
package com.valronor.util;

import com.jayway.jsonpath.Configuration;
import com.jayway.jsonpath.JsonPath;
import com.jayway.jsonpath.Option;

import java.io.IOException;

public class JsonExtractor {

    private static final Configuration configuration = Configuration.defaultConfiguration().addOptions(Option.SUPPRESS_EXCEPTIONS);

    public static Object parse(String jsonContent) {
        return configuration.jsonProvider().parse(jsonContent);
    }

    public static <T> T read(String jsonContent, String jsonPath) {
        // Parses with the configured provider, then delegates to the object overload.
        return read(parse(jsonContent), jsonPath);
    }

    public static <T> T read(Object object, String jsonPath) {
        return JsonPath.using(configuration).parse(object).read(jsonPath);
    }

    public static <T> T readJsonPath(Object object,  String jsonPath) throws IOException{
        // AS_PATH_LIST makes the result the list of matching path strings rather than the matched
        // values.
        Configuration conf = Configuration.builder().options(Option.AS_PATH_LIST).options(Option.SUPPRESS_EXCEPTIONS).build();
        return JsonPath.using(conf).parse(object).read(jsonPath);
    }

}
