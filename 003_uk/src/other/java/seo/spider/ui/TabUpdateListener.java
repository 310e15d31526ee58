/*
 * Two callbacks a tab implements: one to refresh its content and one to clear it.
 */
package seo.spider.ui;

public interface TabUpdateListener {
	void onRefresh();

	void onClear();
}
