/*
 * Immutable settings for one list file read: the file type, which chooses the reader, and the
 * spider config. It also copies the crawler mode out of the spider config.
 */
package uk.co.mivotor.seospider.urllist2;

import seo.spider.config.CrawlerMode;
import seo.spider.config.SpiderConfig;

/** config value class for url list file readers
 *
 */
public final class UrlListFileReaderConfig
{
    private final UrlListFileType mFileType;
    private final CrawlerMode     mCrawlerMode;
    private final SpiderConfig    mSpiderConfig;
    
    public UrlListFileReaderConfig(UrlListFileType fileType, SpiderConfig spiderConfig) {
        mFileType = fileType;
        // Read once here, so spiderConfig must not be null, and a later change to the crawl mode
        // does not show in toString.
        mCrawlerMode = spiderConfig.getCrawlConfig().getCrawlerMode();
        mSpiderConfig = spiderConfig;
    }


    public final UrlListFileType getFileType() {
        return mFileType;
    }


    public final SpiderConfig getSpiderConfig() {
        return mSpiderConfig;
    }

    // ---------- display for diagnostics ----------
    @Override
    public final String toString()
    {
        return "UrlListFileReaderConfig " + "[" + ", mFileType=" + mFileType + ", mCrawlerMode=" + mCrawlerMode + ", mSpiderConfig=" + mSpiderConfig + "]";
    }
}
