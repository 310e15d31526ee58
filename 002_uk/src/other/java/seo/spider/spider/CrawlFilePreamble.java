/*
 * Holds the spider mode, site URL list and instance directory taken from the header of a saved
 * crawl file. The constructor sets them once, and getters expose them.
 */
package seo.spider.spider;

import java.io.File;
import java.util.List;

import seo.spider.io.UrlListItem;
import seo.spider.ui.SpiderMode;

/**
 * A Pojo class (DTO) intended to take variables encoded as
 * preamble (header) of a saved crawl file.
 * Immutable.
 *
 */
public final class CrawlFilePreamble {
	private final SpiderMode spiderMode;
	private final List<UrlListItem> siteUrls;
	private final File instanceDirPath;

	public CrawlFilePreamble(final SpiderMode spiderMode, final List<UrlListItem> siteUrls, final File instanceDirPath) {
		this.spiderMode = spiderMode;
		this.siteUrls = siteUrls;
		this.instanceDirPath = instanceDirPath;
	}

	public final SpiderMode getSpiderMode() {
		return spiderMode;
	}

	public final List<UrlListItem> getSiteUrls() {
		return siteUrls;
	}

	public final File getInstanceDirPath() {
		return instanceDirPath;
	}

	@Override
	public final String toString() {
		// The labels carry an m prefix that the field and getter names lack, so text built here
		// does not match the accessor names.
		return "CrawlFilePreamble [mSpiderMode=" + spiderMode + ", mSiteUrls=" + siteUrls + ", mInstanceDirPath="
				+ instanceDirPath + "]";
	}
}
