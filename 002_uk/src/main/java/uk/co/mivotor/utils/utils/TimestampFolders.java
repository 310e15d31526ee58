/*
 * Builds a path under a base directory whose name is the current local time, adding a numeric
 * suffix until the path is free, and tests whether a name has that shape.
 */
package uk.co.mivotor.utils.utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

public final class TimestampFolders {
    /**
     * Matches the whole name: an optional prefix ending in '/', then six dot-separated digit
     * groups of 4,2,2,2,2,2 digits, then an optional "_N" suffix.
     */
    private static final Pattern TIMESTAMP_PATTERN = java.util.regex.Pattern.compile(
            "(^|.*/)(\\d{4}\\.\\d{2}\\.\\d{2}\\.\\d{2}\\.\\d{2}\\."
                    + "\\d{2})(?:_\\d+)?$"
    );

    public static String nextFreeFolder(final String baseDir) {
        final String baseName = new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss")
                .format(new Date());
        String folder = baseDir + File.separator + baseName;
        int c = 0;
        // The first candidate has no suffix; pre-increment makes the first retry "_1", then "_2",
        // and so on. Nothing is created, so two callers can get the same path.
        while (uk.co.mivotor.utils.files.FileUtils2.fileExists(folder)) {
            folder = baseDir + File.separator + baseName + "_" + ++c;
        }
        return folder;
    }

    public static boolean isTimestampFolder(final String name) {
        return TIMESTAMP_PATTERN.matcher(name).matches();
    }
}
