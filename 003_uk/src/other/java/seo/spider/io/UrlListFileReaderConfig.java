/*
 * Bundles a file type with the spider configuration used when reading URL list files, copying the
 * crawler mode out of that configuration at construction.
 */
package seo.spider.io;

import seo.spider.config.CrawlerMode;
import seo.spider.config.SpiderConfig;

public final class UrlListFileReaderConfig
{
	private final FileType     fileType;
	private final CrawlerMode  crawlerMode;
	private final SpiderConfig spiderConfig;
	
	public UrlListFileReaderConfig(final FileType fileType, final SpiderConfig config)
	{
		this.fileType = fileType;
		// Captured once here, so a later change to the crawl config is not reflected; in the shown
		// code it is used only by toString.
		this.crawlerMode = config.getCrawlConfig().getCrawlerMode();
		this.spiderConfig = config;
	}
	
	public FileType getFileType()
	{
		return fileType;
	}
	
	public SpiderConfig getSpiderConfig()
	{
		return spiderConfig;
	}
	
	@Override
	public String toString()
	{
		return "UrlListFileReaderConfig [" + ", mFileType=" + fileType + ", mCrawlerMode=" + crawlerMode
						+ ", mSpiderConfig=" + spiderConfig + "]";
	}
}
