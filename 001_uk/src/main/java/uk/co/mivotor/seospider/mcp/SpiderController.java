package uk.co.mivotor.seospider.mcp;

import java.nio.file.Path;
import java.util.List;

import seo.spider.io.UrlListItem;
import seo.spider.ui.SpiderMode;

import uk.co.mivotor.utils.utils.Progress;

public interface SpiderController
{
    void openCrawl(Path path);

	/**
	 * Only starts the crawl; completion is reported through listener callbacks.
	 */
	void startCrawl();

    void setMode(SpiderMode mode);

    void setOption(String optionName, String value, String group);

	void startUrlListCrawl(List<UrlListItem> list, String directory, String urlListName);

	void saveCrawl(Path saveManager);

    void stopCrawl();

    void pauseCrawl();

    /**
     * The name labels the background task; the runnable is run off the caller's thread.
     */
    void runAsync(String name, Runnable runnable);

    void reportProgress(Progress message);

    void resumeCrawl();

    /**
     * True while a crawl is active.
     */
    boolean isRunning();
}
