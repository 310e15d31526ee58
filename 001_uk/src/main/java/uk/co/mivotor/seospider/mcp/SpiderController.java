/*
 * Commands a tool uses to drive a spider: load or save crawl files, set a mode, start, pause,
 * resume or stop crawls, show or update progress, and ask whether the spider is busy.
 */
package uk.co.mivotor.seospider.mcp;

import java.nio.file.Path;
import java.util.List;

import seo.spider.io.UrlListItem;
import seo.spider.ui.SpiderMode;

import uk.co.mivotor.utils.utils.Progress;

public interface SpiderController
{
    void loadFile(Path path);

	void stop();

    void setMode(SpiderMode mode);

    void startSpider(String optionName, String value, String group);

	void startList(List<UrlListItem> list, String directory, String urlListName);

	void saveCrawl(Path saveManager);

    void resume();

    void pause();

    void showProgress(String name, Runnable runnable);

    void setProgress(Progress message);

    void closeProgress();

    boolean isBusy();
}
