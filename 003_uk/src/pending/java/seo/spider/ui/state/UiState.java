package seo.spider.ui.state;

import java.io.File;

import seo.spider.config.SegmentInfo;
import seo.spider.spider.SpiderController;
import seo.spider.spider.SpiderListener;
import seo.spider.ui.DisplayOptions;
import seo.spider.ui.Refreshable;
import seo.spider.ui.SelectionListener;
import seo.spider.ui.SpiderActions;
import seo.spider.ui.TabUpdateListener;
import seo.spider.ui.ToggleListener;

import uk.co.mivotor.seospider.crawldiff.CrawlDiffProjectKeys;
import uk.co.mivotor.seospider.project.ProjectKey;
import uk.co.mivotor.ui.crawls.CrawlsHandler;
import uk.co.mivotor.utils.functions.VoidCallback;

/**
 * One state of the UI state machine. It joins the controller, listener and action interfaces so
 * that every event can be handled by whichever state is current.
 */
public interface UiState extends SpiderController, SpiderListener, SpiderActions, Refreshable, ToggleListener, DisplayOptions, SelectionListener, TabUpdateListener, CrawlsHandler {
    String getName();

    void onStateReset();

    /**
     * Returns whether the diff was accepted. In StoppingState this is true before the diff
     * actually starts.
     */
    boolean generateCrawlDiff(CrawlDiffProjectKeys diffKeys);

    void loadCrawlsIntoCrawlDiffInputState(ProjectKey oldProjectKey, ProjectKey newProjectKey, VoidCallback callback);

    void readStateFromDisk(File project, VoidCallback finishCallback);

    void writeStateToDisk(File f);

    void deleteCrawl(ProjectKey key);

    void segmentSelected(SegmentInfo seg);

    void onEnter();

    void finish();

    /**
     * The exit-waiting states return true.
     */
    boolean isExiting();

}
