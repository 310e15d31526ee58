package seo.spider.ui.analysis;

import java.io.File;

import seo.spider.config.SegmentInfo;
import seo.spider.spider.SpiderCallback;
import seo.spider.spider.SpiderController;
import seo.spider.spider.SpiderListener;
import seo.spider.ui.CrawlControls;
import seo.spider.ui.UiHost;

import uk.co.mivotor.seospider.crawldiff.CrawlDiffProjectKeys;
import uk.co.mivotor.seospider.project.ProjectKey;
import uk.co.mivotor.utils.progress.Action;

/**
 * One state of the UI state machine. It joins the controller, listener and action interfaces so
 * that every event can be handled by whichever state is current.
 */
public interface AnalysisState extends SpiderController, SpiderListener, SpiderCallback, CrawlControls, UiHost {
    /**
     * AnalysisStateWrapper reads this name for every event it logs, after "in state:".
     * Implementations should return it without side effects.
     */
    String getName();

    void refreshState();

    /**
     * Returns whether the diff was accepted. In StoppingState this is true before the diff
     * actually starts.
     */
    boolean isPaused(CrawlDiffProjectKeys diffKeys);

    /**
     * AnalysisStateWrapper forwards the three arguments in the same positional order it receives
     * them.
     */
    void applyProject(ProjectKey oldProjectKey, ProjectKey newProjectKey, Action callback);

    void openFile(File project, Action finishCallback);

    void saveCrawl(File f);

    void setProject(ProjectKey key);

    void setSegment(SegmentInfo seg);

    void reload();

    void finish();

    /**
     * The exit-waiting states return true.
     */
    boolean isBusy();

    boolean switchToListMode();

    boolean switchToSpiderMode();

    boolean switchToSERPMode();

    boolean switchToCrawlDiffMode();

    boolean switchToApiMode();

    /**
     * Calls made through AnalysisStateWrapper stop there. Its onStart is empty, so the wrapped
     * state never receives this event.
     */
    void onStart();

    void setLoading(boolean enabled);

    void onStarted();

    void onStopped();

    void onOpened();

    void onClosed();

}
