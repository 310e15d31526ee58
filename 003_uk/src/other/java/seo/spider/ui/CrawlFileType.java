/*
 * Kinds of crawl save file, each carrying the extension string used for it.
 */
package seo.spider.ui;

public enum CrawlFileType {
    NORMAL("seospider"),
    DB("dbseospider");

    private final String mExtension;

    CrawlFileType(final String extension) {
        mExtension = extension;
    }

    public final String getExtension() {
        return mExtension;
    }
}
