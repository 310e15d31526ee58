/*
 * UI state for a crawl that is not running, where state records whether it ended (IDLE) or is
 * paused. Actions that replace the current data, such as mode switches, new crawls, opening files,
 * projects or diffs, and deleting a crawl, first ask for confirmation where needed. They then go
 * through onStopped, which clears the crawl data and the holder and enters AwaitingClearState
 * carrying the follow-up work. Other actions move straight to a working state: ActiveState on
 * resume, removing or refiltering URLs, API requests, saving, crawl analysis or an analysis task.
 * reload and finish exit from here.
 */
package seo.spider.ui.state;

import java.io.File;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.io.SerpFileLine;
import seo.spider.io.UrlListItem;
import seo.spider.spider.SpiderProgress;
import seo.spider.ui.SpiderMode;
import seo.spider.ui.StatusBarState;

import uk.co.mivotor.seospider.analysis.CrawlAnalysisTask;
import uk.co.mivotor.seospider.api.ApiConnector;
import uk.co.mivotor.seospider.crawldiff.CrawlDiffProjectKeys;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.project.ProjectKey;
import uk.co.mivotor.seospider.project.ProjectLocks;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.utils.utils.Progress;

public final class StoppingState extends AbstractUiState {

    private static final Logger LOG = LogManager.getLogger(StoppingState.class);

    /**
     * IDLE or PAUSED. It decides what refreshState does and what onClosed shows, and it is handed
     * on so later states can build a StoppingState with the same value, as
     * PriorityRequestingApiDataState does.
     */
    private final PauseState state;

    public StoppingState(UiStateContext owner, PauseState state) {
        super("UiInactiveState", owner);
        this.state = state;
    }

    @Override
    public final void refreshState() {
        // An IDLE crawl is marked finished; any other value is shown as paused.
        if (state == PauseState.IDLE) {
            getStateContext().finishCrawl();
        } else {
            getStateContext().markPaused();
        }
    }

    @Override
    public final boolean switchToListMode() {
        // All five mode switches follow this pattern. The change is confirmed first, the switch
        // itself runs only after the clear, and the result reports the confirmation, not a
        // completed switch.
        boolean granted = getStateContext().confirmModeChange(SpiderMode.LIST);

        if (granted) {
            onStopped(() -> getSpiderState().switchToListMode());
        }

        return granted;
    }

    @Override
    public final boolean switchToSpiderMode() {
        boolean granted = getStateContext().confirmModeChange(SpiderMode.SPIDER);

        if (granted) {
            onStopped(() -> getSpiderState().switchToSpiderMode());
        }

        return granted;
    }

    @Override
    public final boolean switchToSERPMode() {
        boolean granted = getStateContext().confirmModeChange(SpiderMode.SERP);

        if (granted) {
            onStopped(() -> getSpiderState().switchToSERPMode());
        }

        return granted;
    }

    @Override
    public final boolean switchToCrawlDiffMode() {
        boolean granted = getStateContext().confirmModeChange(SpiderMode.CRAWL_DIFF);

        if (granted) {
            onStopped(() -> getSpiderState().switchToCrawlDiffMode());
        }

        return granted;
    }

    @Override
    public final boolean switchToApiMode() {
        boolean granted = getStateContext().confirmModeChange(SpiderMode.API);

        if (granted) {
            onStopped(() -> getSpiderState().switchToApiMode());
        }

        return granted;
    }

    @Override
    public final void onCrawlProgressUpdate(SpiderProgress progress) {
        // The state is switched first and the same update is then replayed on the new state, which
        // passes it to updateSpiderProgress.
        context.setState(new PriorityRequestingApiDataState(context, state));
        context.getState().onCrawlProgressUpdate(progress);
    }

    @Override
    public final void setLabels(String userAgent, String userName, String userPass) {
        // Starting a crawl with new labels, items or SERP lines waits for showPendingDialog to
        // return true and then for the clear; a false result leaves everything unchanged.
        if (getStateContext().showPendingDialog()) {
            onStopped(() -> getSpiderState().setLabels(userAgent, userName, userPass));
        }
    }

    @Override
    public final void setItems(List<UrlListItem> urls, String username, String password) {
        if (getStateContext().showPendingDialog()) {
            onStopped(() -> getSpiderState().setItems(urls, username, password));
        }
    }

    @Override
    public final void setUrlItems(List<SerpFileLine> items) {
        if (getStateContext().showPendingDialog()) {
            onStopped(() -> getSpiderState().setUrlItems(items));
        }
    }

    @Override
    public final void openFile(File f) {
        // isApiOrList is read once, before the clear, so the deferred lambda acts on the mode as
        // it was when the call was made. The list mode change is asked for only when the mode is
        // neither API nor list.
        boolean hasSpider = getStateContext().isApiOrList();
        if (getStateContext().confirmStartSegments() && (hasSpider || getStateContext().confirmModeChange(SpiderMode.LIST))) {
            onStopped(() -> {
                if (!hasSpider) {
                    getSpiderState().switchToListMode();
                }
                getStateContext().openCrawlFile(f);
            });
        }
    }

    @Override
    public final void saveFile(File f) {
        // The SERP mode change is always asked for here, and after the clear the mode is switched
        // before the file is handled.
        if (getStateContext().confirmStartSegments() && getStateContext().confirmModeChange(SpiderMode.SERP)) {
            onStopped(() -> {
                getSpiderState().switchToSERPMode();
                getStateContext().saveCrawlFile(f);
            });
        }
    }

    @Override
    public final void setHidden() {
        // Resumes the crawl in both the context and the holder, then becomes ActiveState without
        // any clear.
        getStateContext().resumeCrawl();
        getUiStateHolder().resumeSpider();
        context.setState(new ActiveState(context));
    }

    @Override
    public final void setShown() {
        // Clears the crawl with no follow-up action.
        onStopped(() -> {});
    }

    @Override
    public final void refreshLinks(List<AbstractLink> rows) {
        // No clear here; the rows are removed from view, refiltered, and the state becomes
        // ActiveRespideringState.
        getStateContext().removeUrls(rows);
        getUiStateHolder().refilter(rows);
        context.setState(new ActiveRespideringState(context));
    }

    @Override
    public final void removeLinks(List<AbstractLink> results) {
        // deleteUrls receives the row count, and InactiveRemovingState receives state.
        getStateContext().deleteUrls(results.size());
        getUiStateHolder().respider(results);
        context.setState(new InactiveRemovingState(context, state));
    }

    @Override
    public final void onRenderingFailure(String name) {
        getStateContext().showRenderingFailed(name);
    }

    @Override
    public final void requestApiData() {
        // With no active APIs, nothing happens and this state stays current.
        if (!getStateContext().getApiManager().getActiveApis().isEmpty()) {
            getUiStateHolder().stopAll();
            context.setState(new PriorityRequestingApiDataState(context, state));
        }
    }

    @Override
    public final void requestApiData(List<AbstractLink> rows, ApiConnector api) {
        // Unlike the no-argument form, this sends the request without checking for active APIs.
        getUiStateHolder().apiRequest(rows, api);
        context.setState(new PriorityRequestingApiDataState(context, state));
    }

    @Override
    public final boolean isPaused(CrawlDiffProjectKeys diffKeys) {
        // Returns true once the confirmations pass and both crawl files open, although the diff
        // itself starts only after the clear. Because && short-circuits, openCrawlFiles is not
        // reached when an earlier confirmation fails.
        boolean loaded = false;
        if (getStateContext().confirmStartSegments() && getStateContext().confirmExit()
                && openCrawlFiles(diffKeys.getCurrKey(), diffKeys.getPrevKey())) {
            loaded = true;
            onStopped(() -> {
                getStateContext().resetToIdle();
                getUiStateHolder().startDiff(diffKeys);
                context.setState(new GeneratingCrawlDiffState(context));
            });
        }
        return loaded;
    }

    @Override
    public final void applyProject(ProjectKey oldProjectKey, ProjectKey newProjectKey, Action callback) {
        // After the clear, the crawl diff for the two project keys is run before callback is
        // called.
        if (getStateContext().confirmStartSegments() && getStateContext().confirmExit()) {
            onStopped(() -> {
                getStateContext().resetToIdle();
                getStateContext().runCrawlDiff(oldProjectKey, newProjectKey);
                callback.call();
            });
        }
    }

    @Override
    public final void openFile(File project, Action finishCallback) {
        // All four checks must pass in this order. If showDbCrawlImportNotice returns true,
        // nothing is opened.
        if (getStateContext().confirmStartSegments() && getStateContext().confirmOverwrite(project) && getStateContext().confirmExit()
                && !getStateContext().showDbCrawlImportNotice(project)) {
            // The return after this block keeps crawl diff projects away from the previous-version
            // check below.
            if (getStateContext().getCrawlFileMode(project) == SpiderMode.CRAWL_DIFF) {
                if (!getStateContext().showDiffFileMissing(project)) {
                    CrawlDiffProjectKeys keys = new CrawlDiffProjectKeys(context.getSaveDirectory(), project);
                    if (keys.hasIllegalDirectory()) {
                        if (getStateContext().confirmCrawlDiffVersionRerun()) {
                            // finishCallback is called here, before the clear and the diff, while
                            // loadAfterStop passes it to LoadingState instead.
                            finishCallback.call();
                            diffAfterStop(keys);
                        }
                    } else if (keys.differs()) {
                        if (getStateContext().confirmCrawlDiffModifiedRerun()) {
                            finishCallback.call();
                            diffAfterStop(keys);
                        }
                    } else {
                        // Keys with no old-version directory and no changes open the project as a
                        // normal load.
                        loadAfterStop(project, finishCallback);
                    }
                }
                return;
            }
            // Other projects are loaded only if confirmPreviousVersion returns true.
            if (getStateContext().confirmPreviousVersion(project)) {
                loadAfterStop(project, finishCallback);
            }
        }
    }

    @Override
    public final void saveCrawl(File f) {
        // Saving needs only the start-segments confirmation and no clear.
        if (getStateContext().confirmStartSegments()) {
            getUiStateHolder().saveFile(f);
            context.setState(new SavingState(context));
        }
    }

    /**
     * Deletes the crawl open in this window: the crawl is stopped and cleared first, then its
     * instance folder is removed from disk.
     */
    @Override
    public final void setProject(ProjectKey key) {
        onStopped(() -> {
            String path = ProjectLocks.instanceDirPath(context.getSaveDirectory(), key);
            // A failed delete only logs a warning; nothing is thrown or retried.
            if (!FileUtils2.forceDelete(path)) {
                LOG.warn("Failed to delete crawl at {}", path);
            }
        });
    }

    @Override
    public final void setPaused(boolean clip) {
        getStateContext().setApiDataPresent(clip);
    }

    @Override
    public final void onError(Progress progress) {
        getStateContext().updateDiskProgress(progress);
    }

    @Override
    public final void onUnprocessProgressUpdate(Progress progress) {
        // A total of zero or less gives 2 and a positive total gives 1. For example, total 0 calls
        // deleteUrls(2) and total 10 calls deleteUrls(1).
        int mode = progress.getTotal() <= 0 ? 2 : 1;

        getStateContext().deleteUrls(mode);
        context.setState(new InactiveRemovingState(context, state));
    }

    @Override
    public final void setLoading(boolean flag) {
        getStateContext().setModified(flag);
    }

    @Override
    public final void onStarted() {
        // The holder's clearAnalysis calls startCrawlAnalysis2, and state is passed on to the
        // analysis state.
        getUiStateHolder().clearAnalysis();
        context.setState(new InactiveCrawlAnalysisState(context, state));
    }

    @Override
    public final void submit(CrawlAnalysisTask tab) {
        // submit starts the task itself, while onRefilterStarted below only changes state for a
        // refilter already begun. Both give this instance to RefilterState as its follow-up.
        getUiStateHolder().setTask(tab);
        context.setState(new RefilterState(context, this, tab));
    }

    @Override
    public final void onRefilterStarted(CrawlAnalysisTask tab) {
        context.setState(new RefilterState(context, this, tab));
    }

    @Override
    public final void reload() {
        // Exits only if confirmExitIfUnsaved returns true, whereas finish below exits without
        // asking.
        if (getStateContext().confirmExitIfUnsaved()) {
            getStateContext().forceExit();
        }
    }

    @Override
    public final void finish() {
        getStateContext().forceExit();
    }

    @Override
    public final void onOpened() {
        getStateContext().setStatusBarState(StatusBarState.SAVING_CRAWL);
    }

    @Override
    public final void onClosed() {
        // onOpened shows SAVING_CRAWL. Here the status bar returns to PAUSED for a paused crawl
        // and to IDLE otherwise.
        StatusBarState uiState = state == PauseState.PAUSED ? StatusBarState.PAUSED : StatusBarState.IDLE;
        getStateContext().setStatusBarState(uiState);
    }

    @Override
    public final void onCrawlAnalysisClearComplete() {
        getStateContext().finishAnalysis();
    }

    @Override
    public final void onCrawlComplete() {
    }

    // Stops the spider and clears it before running the callback.
    private void onStopped(VoidCallback callback) {
        // The callback is not run here. It is handed to AwaitingClearState, which is entered only
        // after clearCrawlData and the holder clear.
        getStateContext().aboutToClear((Action) () -> {
            getStateContext().clearCrawlData();
            getUiStateHolder().clear();
            context.setState(new AwaitingClearState(context, callback));
        });
    }

    private void loadAfterStop(File f, Action callback) {
        onStopped(() -> {
            // resetToIdle runs before the load, and LoadingState receives the file and the
            // callback to complete the open.
            getStateContext().resetToIdle();
            getUiStateHolder().loadFile(f);
            context.setState(new LoadingState(context, f, callback));
        });
    }

    private void diffAfterStop(CrawlDiffProjectKeys keys) {
        // Same post-clear steps as the crawl diff branch of isPaused, for keys that are already
        // built.
        onStopped(() -> {
            getStateContext().resetToIdle();
            getUiStateHolder().startDiff(keys);
            context.setState(new GeneratingCrawlDiffState(context));
        });
    }


}
