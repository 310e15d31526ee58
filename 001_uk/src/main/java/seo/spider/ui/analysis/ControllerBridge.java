package seo.spider.ui.analysis;

import java.io.File;
import java.net.URL;
import java.util.List;

import seo.spider.io.SerpFileLine;
import seo.spider.io.UrlListItem;
import seo.spider.ui.SpiderMode;
import seo.spider.ui.StatusBarState;
import seo.spider.ui.state.AbstractUiState;
import seo.spider.ui.state.ActiveState;
import seo.spider.ui.state.GeneratingCrawlDiffState;
import seo.spider.ui.state.LoadingState;
import seo.spider.ui.state.PauseState;
import seo.spider.ui.state.StoppingState;
import seo.spider.ui.state.UiStateContext;

import uk.co.mivotor.seospider.crawldiff.CrawlDiffProjectKeys;
import uk.co.mivotor.seospider.project.ProjectKey;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.utils.Progress;

/**
 * Idle state from which a new crawl, list, SERP import, crawl diff or file load is started;
 * actions that pass their checks move to another state.
 */
public final class ControllerBridge extends AbstractUiState {

    /**
     * This name is what AnalysisStateWrapper writes after "in state:" while this state is current.
     */
    public ControllerBridge(UiStateContext context) {
        super("UiClearedState", context);
    }

    @Override
    final public boolean switchToListMode() {
        // Each option selects a mode and stays in this state, so these always return true.
        this.applyMode(SpiderMode.LIST);
        return true;
    }

    private void applyMode(SpiderMode mode) {
        // The mode is stored before the view is updated so the view shows the new mode.
        this.getStateContext().setMode(mode);
        this.getStateContext().applyMode(mode);
    }

    @Override
    final public boolean switchToSpiderMode() {
        this.applyMode(SpiderMode.SPIDER);
        return true;
    }

    @Override
    final public boolean switchToSERPMode() {
        this.applyMode(SpiderMode.SERP);
        return true;
    }

    @Override
    final public boolean switchToCrawlDiffMode() {
        this.applyMode(SpiderMode.CRAWL_DIFF);
        return true;
    }

    @Override
    final public boolean switchToApiMode() {
        this.applyMode(SpiderMode.API);
        return true;
    }

    @Override
    final public void setLabels(String mode, String filter, String configFile) {
        // The spider view's URL field is set even when the start is refused, and the URL is then
        // read back from the field rather than taken from the argument.
        this.context.getPageViewController().getSpiderView().setUrl(mode);
        // When the check fails, only the URL field has changed, and the state stays as it is.
        if (this.getStateContext().showPendingDialog()) {
            String name = this.context.getPageViewController().getSpiderView().getTitle();
            this.getStateContext().openCrawl(name, filter, configFile);
            this.getUiStateHolder().startSpider(name);
            // The state switches only after the crawl is opened and the spider started.
            this.context.setState(new ActiveState(this.context));
        }
    }

    @Override
    final public void setItems(List<UrlListItem> items, String username, String password) {
        if (this.getStateContext().showPendingDialog()) {
            // The previous crawl is cleared before the new list is stored, and only when a start
            // is allowed.
            this.getStateContext().loadCrawl(username, password);
            this.getUiStateHolder().startList(items);
            this.context.setState(new ActiveState(this.context));
        }
    }

    /**
     * Unlike setLabels and setItems, this start and the next three run no pending-dialog check and
     * do not change state here. The context does all the work.
     */
    @Override
    final public void setFile(File file, String dbPassword, String configFile) {
        this.getStateContext().openFile(file, dbPassword, configFile);
    }

    @Override
    final public void setUrl(URL url, String password, String configDir) {
        this.getStateContext().openFile(url, password, configDir);
    }

    @Override
    final public void setSitemapFile(File file, String dbPassword, String configDir) {
        this.getStateContext().loadFile(file, dbPassword, configDir);
    }

    @Override
    final public void setSitemapUrl(String name, URL url, String dbPassword, String configDir) {
        this.getStateContext().openFile(name, url, dbPassword, configDir);
    }

    @Override
    final public void setUrlItems(List<SerpFileLine> items) {
        if (this.getStateContext().showPendingDialog()) {
            this.getStateContext().beginCrawl();
            this.getUiStateHolder().startSerp(items);
            this.context.setState(new ActiveState(this.context));
        }
    }

    /**
     * If confirmStartSegments refuses, the mode and state are left unchanged.
     */
    @Override
    final public void openFile(File file) {
        if (this.getStateContext().confirmStartSegments()) {
            // Switches to list mode only when no crawl list is present; otherwise the current mode
            // is kept.
            if (!this.getStateContext().isApiOrList()) {
                this.applyMode(SpiderMode.LIST);
            }
            // No state change happens here. ControllerBridge stays current after the file is
            // handed on.
            this.getStateContext().openCrawlFile(file);
        }
    }

    @Override
    final public void saveFile(File file) {
        if (this.getStateContext().confirmStartSegments()) {
            // SERP mode is set before the file is passed on.
            this.applyMode(SpiderMode.SERP);
            this.getStateContext().saveCrawlFile(file);
        }
    }

    @Override
    final public void setShown() {
    }

    /**
     * The checks short-circuit left to right, so projectKeys is read and openCrawlFiles runs only
     * after both confirmations pass.
     */
    @Override
    final public boolean isPaused(CrawlDiffProjectKeys projectKeys) {
        boolean result = false;
        // Returns true only when the context is ready, not busy and both project directories are
        // ready.
        if (this.getStateContext().confirmStartSegments() && this.getStateContext().confirmExit()
                && this.openCrawlFiles(projectKeys.getCurrKey(), projectKeys.getPrevKey())) {
            result = true;
            // Keys are stored before the state change so the generating state can read them.
            this.getUiStateHolder().startDiff(projectKeys);
            this.context.setState(new GeneratingCrawlDiffState(this.context));
        }
        return result;
    }

    /**
     * callback.call() runs synchronously after the switch to StoppingState. A null callback throws
     * only after the state has already changed.
     */
    @Override
    final public void applyProject(ProjectKey newProjectKey, ProjectKey previousProjectKey, Action callback) {
        // Projects are set before stopping, and the callback runs after the state has changed.
        this.getStateContext().runCrawlDiff(newProjectKey, previousProjectKey);
        this.context.setState(new StoppingState(this.context, PauseState.IDLE));
        callback.call();
    }

    @Override
    final public void openFile(File file, Action callback) {
        // A file that fails any of these checks is ignored and the callback is not called.
        if (this.getStateContext().confirmStartSegments() && this.getStateContext().confirmOverwrite(file) && 
            this.getStateContext().confirmExit() && !this.getStateContext().showDbCrawlImportNotice(file)) {

            // The branch follows the file's mode as reported by the context, not the current UI
            // mode.
            if (this.getStateContext().getCrawlFileMode(file) == SpiderMode.CRAWL_DIFF) {
                // A crawl-diff file with a diff already pending is skipped.
                if (!this.getStateContext().showDiffFileMissing(file)) {
                    CrawlDiffProjectKeys keys = new CrawlDiffProjectKeys(
                        this.context.getSaveDirectory(), file);
                    // A diff directory is queued only in SERP mode, and changed keys only in
                    // crawl-diff mode; in any other mode nothing happens.
                    if (keys.hasIllegalDirectory()) {
                        if (this.getStateContext().confirmCrawlDiffVersionRerun()) {
                            // The callback runs before the switch to GeneratingCrawlDiffState. A
                            // refused prompt leaves both undone and the state unchanged.
                            callback.call();
                            this.queueItem(keys);
                        }
                    }
                    else if (keys.differs()) {
                        if (this.getStateContext().confirmCrawlDiffModifiedRerun()) {
                            callback.call();
                            this.queueItem(keys);
                        }
                    }
                    else {
                        // A crawl-diff file with no diff or changes is loaded like any other file;
                        // the callback goes to the loading state.
                        this.getUiStateHolder().loadFile(file);
                        // Here the callback is not called. It is passed to LoadingState together
                        // with the file.
                        this.context.setState(new LoadingState(this.context, file, callback));
                    }
                }
            }
            else {
                // Only files that are not crawl diffs get the previous-version prompt.
                if (this.getStateContext().confirmPreviousVersion(file)) {
                    this.getUiStateHolder().loadFile(file);
                    this.context.setState(new LoadingState(this.context, file, callback));
                }
            }
        }
    }

    @Override
    final public void setPaused(boolean enabled) {
        this.getStateContext().setApiDataPresent(enabled);
    }

    @Override
    final public void onError(Progress progress) {
        this.getStateContext().updateDiskProgress(progress);
    }

    @Override
    final public void setLoading(boolean state) {
        this.getStateContext().setModified(state);
    }

    @Override
    final public void onCrawlAnalysisClearComplete() {
        this.getStateContext().finishAnalysis();
    }

    @Override
    final public void onOpened() {
        this.context.getPageTable().setStatusBarState(StatusBarState.SAVING_CRAWL);
    }

    @Override
    final public void onClosed() {
        this.context.getPageTable().setStatusBarState(StatusBarState.IDLE);
    }

    @Override
    final public void reload() {
        this.getStateContext().requestExit();
    }

    @Override
    final public void finish() {
        this.getStateContext().forceExit();
    }

    @Override
    final public void refreshState() {
        this.getStateContext().resetToIdle();
    }

    /**
     * Performs no readiness checks, so callers must check first.
     */
    private void queueItem(CrawlDiffProjectKeys keys) {
        // As in isPaused, the keys are stored before the state change so that
        // GeneratingCrawlDiffState can read them.
        this.getUiStateHolder().startDiff(keys);
        this.context.setState(new GeneratingCrawlDiffState(this.context));
    }
}
