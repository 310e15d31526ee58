/*
 * Lists the two saved-crawl file extensions and tests whether a file carries one of them.
 */
package seo.spider.ui;

import java.io.File;
import java.util.Arrays;
import java.util.stream.Stream;

import javax.annotation.Nonnull;

import org.apache.commons.io.FilenameUtils;

public enum SpiderFileType {
    NORMAL("seospider"),
    DB("dbseospider");

    private final String extension;

    SpiderFileType(final String extension) {
        this.extension = extension;
    }

    public final String getExtension() {
        return extension;
    }

    /**
     * FilenameUtils takes the text after the last dot and the match is case-sensitive:
     * "crawl.dbseospider" matches DB, while "crawl.SEOSPIDER" and "crawl" match nothing.
     */
    public static boolean isSpiderFile(final @Nonnull File file) {
        final String suppliedExtension = FilenameUtils.getExtension(file.getName());
        final Stream<String> types = Arrays.stream(SpiderFileType.values()).map(SpiderFileType::getExtension);
        return types.anyMatch(t -> t.equals(suppliedExtension));
    }
}
