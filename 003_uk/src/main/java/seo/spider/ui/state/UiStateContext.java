/*
 * Gives states access to the current state, a way to replace it, the controllers and views they
 * drive, and the directory where crawls are saved.
 */
package seo.spider.ui.state;

import java.nio.file.Path;

import seo.spider.ui.ViewSwitcher;
import seo.spider.ui.analysis.AnalysisState;
import seo.spider.ui.analysis.CrawlController;

public interface UiStateContext {

	public abstract AnalysisState getState();

	public abstract void setState(AnalysisState state);

	public abstract CrawlController getPageTable();

	public abstract SpiderControlOps getDetailsPanel();

	public abstract ViewSwitcher getPageViewController();

	public abstract Path getSaveDirectory();

}
