/*
 * Pairs a detected list file type with the spider configuration used to read it. The crawler mode
 * is looked up once at construction and appears only in toString.
 */
package uk.co.mivotor.seospider.z.a;

import seo.spider.config.CrawlerMode;
import seo.spider.config.id1193039905;

public final class UrlListFileReaderConfig {

    private final id1042291041 fileType;
    private final CrawlerMode crawlerMode;
    private final id1193039905 spiderConfig;

    public UrlListFileReaderConfig(final id1042291041 fileType,
                                   final id1193039905 spiderConfig) {
        this.fileType = fileType;
        // Reads through spiderConfig, so a null spiderConfig makes the constructor throw.
        this.crawlerMode = spiderConfig.id247932021().id2127871556();
        this.spiderConfig = spiderConfig;
    }

    public final id1042291041 fileType() {
        return fileType;
    }

    public final id1193039905 spiderConfig() {
        return spiderConfig;
    }

    @Override
    public final String toString() {
        return "UrlListFileReaderConfig [" +
                ", mFileType=" + fileType +
                ", mCrawlerMode=" + crawlerMode +
                ", mSpiderConfig=" + spiderConfig +
                ']';
    }
}
