package com.valronor.util;

import com.jayway.jsonpath.Configuration;
import com.jayway.jsonpath.JsonPath;
import com.jayway.jsonpath.Option;

import java.io.IOException;

public class JsonExtractor {

    /**
     * With SUPPRESS_EXCEPTIONS, a path that does not match returns null instead of throwing.
     */
    private static final Configuration configuration = Configuration.defaultConfiguration().addOptions(Option.SUPPRESS_EXCEPTIONS);

    public static Object parse(String jsonContent) {
        Object document = configuration.jsonProvider().parse(jsonContent);
        return document;
    }

    /**
     * The string is parsed again on every call; to run several paths, parse once and use the
     * Object overload.
     */
    public static <T> T read(String jsonContent, String jsonPath) {
        Object object = parse(jsonContent);
        return read(object, jsonPath);
    }

    public static <T> T read(Object object, String jsonPath) {
        T result = (T) JsonPath.using(configuration).parse(object).read(jsonPath);
        return result;
    }

    public static <T> T readJsonPath(Object object,  String jsonPath) throws IOException{
        // AS_PATH_LIST returns the matching paths, not their values, e.g. "$..name" gives
        // ["$['a']['name']"].
        Configuration conf = Configuration.builder().options(Option.AS_PATH_LIST).options(Option.SUPPRESS_EXCEPTIONS).build();
        T result = (T) JsonPath.using(conf).parse(object).read(jsonPath);
        return result;
    }

}
