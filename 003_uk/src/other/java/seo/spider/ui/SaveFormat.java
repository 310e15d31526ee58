package seo.spider.ui;

import java.io.File;
import java.util.Arrays;

import javax.annotation.Nonnull;

import org.apache.commons.io.FilenameUtils;

/**
 * Kinds of valid file extension for crawl results
 */
public enum SaveFormat {
    NORMAL("seospider"),

    DB("dbseospider");

    /**
     * File extension without leading dot, e.g. "dbseospider"
     */
    private final String extension;

    SaveFormat(final String ext) {
        extension = ext;
    }

    /**
     * Extension without leading dot, e.g. "dbseospider"
     *
     * @return extension
     */
    public final String getExtension() {
        return extension;
    }

    /**
     * Determines whether the file represents a valid spider save format.
     *
     * @param file file to check, must not be null
     * @return true if file is an expected save format, false otherwise
     */
    public static boolean isSpiderFile(@Nonnull final File file) {
        final String extension = FilenameUtils.getExtension(file.getName());

        return Arrays.stream(SaveFormat.values())
                .map(SaveFormat::getExtension)
                .anyMatch(ext -> ext.equals(extension));
    }
}
