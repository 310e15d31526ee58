/*
 * Holds a loaded crawl's results, URL list and list-mode flag, plus a resumable flag derived from
 * the results.
 */
package seo.spider.spider;

import java.util.List;

import seo.spider.io.UrlListItem;

public final class LoadedCrawl {
	private final seo.spider.results.id406866189 results;
	private final boolean resumable;
	private final boolean listMode;
	private final List<UrlListItem> urls;

	public LoadedCrawl(seo.spider.results.id406866189 results, List<UrlListItem> urls, boolean listMode) {
		this.results = results;
		this.urls = urls;
		// Read once here, so a null results argument fails at construction and later changes
		// inside results do not alter isResumable().
		this.resumable = results.id1801461608().id1986286646();
		this.listMode = listMode;
	}

	public final seo.spider.results.id406866189 getResults() {
		return results;
	}

	public final List<UrlListItem> getUrls() {
		return urls;
	}

	public final boolean isResumable() {
		return resumable;
	}

	public final boolean isListMode() {
		return listMode;
	}
}
