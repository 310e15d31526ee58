/*
 * Reads an XML sitemap through SiteMapParser and returns each entry's location as a one-column row
 * under the single header "url". A null from readRow marks the end of the data.
 */
package uk.co.mivotor.analyser.k;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import lombok.SneakyThrows;

/**
 * Reads URLs from an XML sitemap, one URL per row.
 */
public final class XmlUrlDataReader implements UrlDataReader {
    /**
     * File extensions which may be supported by this parser
     */
    protected static final List<String> EXTENSIONS = List.of("xml");
    private final uk.co.mivotor.utils.P.SiteMapParser reader;

    @SneakyThrows
    public XmlUrlDataReader(File import_file) {
        // SneakyThrows lets a FileNotFoundException for a missing file escape from the constructor
        // without being declared.
        reader = new uk.co.mivotor.utils.P.SiteMapParser(new FileInputStream(import_file));
    }

    public static boolean supports(String extension) {
        return EXTENSIONS.get(0). equals(extension);
    }

    @Override
    public final List<String> getHeaders() {
        return List.of("url");
    }

    @Override
    public final List<String> readRow() {
        // Each call takes one result from the parser. An empty Optional becomes null, which
        // matches the UrlDataReader end-of-data contract.
        return reader.parse().map(it -> List.of(it.getLoc())).orElse(null);
    }

    @Override
    public final float getProgress() {
        // No progress is tracked, so this always reports 0.
        return 0;
    }

    @Override
    public final int getStartRow() {
        return 0;
    }
}
