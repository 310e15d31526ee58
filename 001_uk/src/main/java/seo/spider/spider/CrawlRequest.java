package seo.spider.spider;

import java.util.List;

import seo.spider.io.UrlListItem;
import seo.spider.results.CrawlSession;

/**
 * Immutable crawl request; the recrawl flag is copied from the session's controller when built.
 */
public final class CrawlRequest {
	private final CrawlSession results;
	private final boolean isRecrawl;
	private final boolean isResume;
	private final List<UrlListItem> urlList;

	public CrawlRequest(CrawlSession results, List<UrlListItem> urlList, boolean isResume) {
		this.results = results;
		this.urlList = urlList;
		// Read once here; later changes on the controller are not seen. A crawl that still has
		// waiting URLs is resumed as a paused crawl.
		this.isRecrawl = results.getCrawlController().hasWaitingUrls();
		this.isResume = isResume;
	}

	public final CrawlSession getResults() {
		return this.results;
	}

	public final List<UrlListItem> getUrlList() {
		return this.urlList;
	}

	public final boolean isRecrawlFlag() {
		return this.isRecrawl;
	}

	public final boolean isResumeFlag() {
		return this.isResume;
	}

}
