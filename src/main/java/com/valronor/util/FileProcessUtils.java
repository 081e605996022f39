/*
 * Opens an input stream for a file, either from the classpath or from a filesystem path.
 */
package com.valronor.util;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class FileProcessUtils {
    public static InputStream getResourceAsStream(String file) {
        // Resolves the name through this class's classloader, which returns null rather than
        // throwing when no such resource exists.
        return FileProcessUtils.class.getClassLoader().getResourceAsStream(file);
    }

    public static InputStream getInputStream(String file) throws FileNotFoundException {
        return new FileInputStream(file);
    }
}
