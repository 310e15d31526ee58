/*
 * Strips the last extension and its dot from a filename via Guava's extension lookup, returning
 * null or extensionless names unchanged.
 */
package uk.co.mivotor.utils.filename;

import com.google.common.io.Files;

/**
 * Extra filename utilities.
 */
public final class SFFilenameUtils {
    private SFFilenameUtils() {}
    public static String removeExtension(String filename) {
        String ext;
        String s = filename;
        if (filename != null && !(ext = Files.getFileExtension(filename)).isBlank()) {
            // Cuts the extension plus its dot, e.g. "a.tar.gz" has extension "gz", so length
            // 8-2-1=5 keeps "a.tar".
            s = filename.substring(0, s.length() - ext.length() - 1);
        }
        return s;
    }
}
