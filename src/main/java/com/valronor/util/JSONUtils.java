package com.valronor.util;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectReader;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

public class JSONUtils {

    private final static String CONFIG_JSON_FILE = "config/check-list.json";
    private final static ObjectMapper objectMapper = new ObjectMapper();

    /**
     * The first file listed under "import-files" in check-list.json is the base; each later file
     * is merged over it in order, so for keys present in both [a, b], b's value wins.
     */
    public static Map<String,Object> parseJsonConfig() throws IOException {
        //read check-list.json
        Map<String,Object> importFileList = readJsonFile(CONFIG_JSON_FILE);
        List<String> jsonFiles = (List<String>) importFileList.get("import-files");
        //read and merge the import files
        // Every import file is loaded from the classpath.
        Map<String,Object> configBean = readJsonFile(jsonFiles.get(0));
        for(int i=1;i<jsonFiles.size();i++){
            configBean = mergeJsonObject(configBean,FileProcessUtils.getResourceAsStream(jsonFiles.get(i)));
        }
        return configBean;
    }

    /**
     * read json file to method map
     * @param file
     * @return
     * @throws IOException
     */
    public static Map<String,Object> readJsonFile(String file) throws IOException {
        // A missing resource gives a null stream here.
        InputStream inputStream = FileProcessUtils.getResourceAsStream(file);
        // Jackson closes the input stream after reading by default.
        return objectMapper.readValue(inputStream, new TypeReference<Map<String, Object>>() {});
    }

    /**
     * merge the json fileName to objects
     * @param srcObject
     * @param descFile
     * @return
     * @throws IOException
     */
    public static Map<String,Object> mergeJsonObject(Map<String, Object> srcObject, String descFile) throws IOException {
        // srcObject is updated in place and is the map returned; keys missing from the file keep
        // their old values.
        ObjectReader objectReader = objectMapper.readerForUpdating(srcObject);
        InputStream inputStream = FileProcessUtils.getInputStream(descFile);

        return objectReader.readValue(inputStream);
    }

    /**
     * merge the json fileName to objects
     * @param srcObject
     * @param inputStream
     * @return
     * @throws IOException
     */
    public static Map<String,Object> mergeJsonObject(Map<String, Object> srcObject, InputStream inputStream) throws IOException {
        ObjectReader objectReader = objectMapper.readerForUpdating(srcObject);
        return objectReader.readValue(inputStream);
    }
}
