package seo.spider.ui.state;

import java.io.File;
import java.util.List;

import seo.spider.io.SerpFileLine;
import seo.spider.io.UrlListItem;
import seo.spider.spider.SpiderProgress;
import seo.spider.ui.SpiderMode;
import seo.spider.ui.UiSpiderState;

import uk.co.mivotor.seospider.analysis.CrawlAnalysisTask;
import uk.co.mivotor.seospider.api.ApiConnector;
import uk.co.mivotor.seospider.crawldiff.CrawlDiffProjectKeys;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.project.ProjectKey;
import uk.co.mivotor.seospider.project.ProjectTasks;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.tasks.TaskRunner;
import uk.co.mivotor.utils.utils.Progress;
import seo.spider.ui.analysis.InactiveCrawlAnalysisState;

/**
 * Stopped or paused state. Most actions stop and clear the spider through onStopped before doing
 * their work. The stored state records whether this was entered as IDLE or PAUSED.
 */
public final class StoppingState extends AbstractUiState {

    private final PauseState state;

    public StoppingState(UiStateContext owner, PauseState state) {
        super("UiInactiveState", owner);
        this.state = state;
    }

    @Override
    public final void refreshState() {
        if (state == PauseState.IDLE) {
            getStateContext().startCrawl();
        } else {
            getStateContext().clear();
        }
    }

    @Override
    public final boolean switchToListMode() {
        boolean granted = getStateContext().isModeAvailable(SpiderMode.LIST);

        if (granted) {
            onStopped(() -> getSpiderState().switchToListMode());
        }

        return granted;
    }

    @Override
    public final boolean switchToSpiderMode() {
        boolean granted = getStateContext().isModeAvailable(SpiderMode.SPIDER);

        if (granted) {
            onStopped(() -> getSpiderState().switchToSpiderMode());
        }

        return granted;
    }

    @Override
    public final boolean switchToSERPMode() {
        boolean granted = getStateContext().isModeAvailable(SpiderMode.SERP);

        if (granted) {
            onStopped(() -> getSpiderState().switchToSERPMode());
        }

        return granted;
    }

    @Override
    public final boolean switchToCrawlDiffMode() {
        boolean granted = getStateContext().isModeAvailable(SpiderMode.CRAWL_DIFF);

        if (granted) {
            onStopped(() -> getSpiderState().switchToCrawlDiffMode());
        }

        return granted;
    }

    @Override
    public final boolean switchToApiMode() {
        boolean granted = getStateContext().isModeAvailable(SpiderMode.API);

        if (granted) {
            onStopped(() -> getSpiderState().switchToApiMode());
        }

        return granted;
    }

    @Override
    public final void onCrawlProgressUpdate(SpiderProgress progress) {
        // The state is switched first, and the same progress is then dispatched to whatever state
        // is now current, so this update is not dropped.
        context.setState(new PriorityRequestingApiDataState(context, state));
        context.getState().onCrawlProgressUpdate(progress);
    }

    @Override
    public final void setLabels(String userAgent, String userName, String userPass) {
        // Start requests are ignored unless the context is idle.
        if (getStateContext().isIdle()) {
            onStopped(() -> getSpiderState().setLabels(userAgent, userName, userPass));
        }
    }

    @Override
    public final void setItems(List<UrlListItem> urls, String username, String password) {
        if (getStateContext().isIdle()) {
            onStopped(() -> getSpiderState().setItems(urls, username, password));
        }
    }

    @Override
    public final void setUrlItems(List<SerpFileLine> items) {
        if (getStateContext().isIdle()) {
            onStopped(() -> getSpiderState().setUrlItems(items));
        }
    }

    @Override
    public final void openFile(File f) {
        // Captured before stopping, so the deferred work uses the value from when the load was
        // requested. List mode is switched to only when no spider was active.
        boolean hasSpider = getStateContext().isSpiderActive();
        if (getStateContext().isLoaded() && (hasSpider || getStateContext().isModeAvailable(SpiderMode.LIST))) {
            onStopped(() -> {
                if (!hasSpider) {
                    getSpiderState().switchToListMode();
                }
                getStateContext().loadFile(f);
            });
        }
    }

    @Override
    public final void saveFile(File f) {
        // A SERP load always switches to SERP mode before loading the file.
        if (getStateContext().isLoaded() && getStateContext().isModeAvailable(SpiderMode.SERP)) {
            onStopped(() -> {
                getSpiderState().switchToSERPMode();
                getStateContext().loadSerpFile(f);
            });
        }
    }

    @Override
    public final void setHidden() {
        getStateContext().clearResults();
        getUiStateHolder().resumeSpider();
        context.setState(new ActiveState(context));
    }

    @Override
    public final void setShown() {
        onStopped(() -> {});
    }

    @Override
    public final void refreshLinks(List<AbstractLink> rows) {
        getStateContext().removeRows(rows);
        getUiStateHolder().refilter(rows);
        context.setState(new ActiveRespideringState(context));
    }

    @Override
    public final void removeLinks(List<AbstractLink> results) {
        getStateContext().setCount(results.size());
        getUiStateHolder().respider(results);
        context.setState(new InactiveRemovingState(context, state));
    }

    @Override
    public final void onRenderingFailure(String name) {
        getStateContext().selectRow(name);
    }

    @Override
    public final void requestApiData() {
        // Nothing happens when the holder has no items.
        if (!getStateContext().getUiStateHolder().getItems().isEmpty()) {
            getUiStateHolder().stopAll();
            context.setState(new PriorityRequestingApiDataState(context, state));
        }
    }

    @Override
    public final void requestApiData(List<AbstractLink> rows, ApiConnector api) {
        getUiStateHolder().apiRequest(rows, api);
        context.setState(new PriorityRequestingApiDataState(context, state));
    }

    @Override
    public final boolean isPaused(CrawlDiffProjectKeys diffKeys) {
        // True means the checks and confirmations passed. The diff itself starts later, once the
        // spider has stopped.
        boolean loaded = false;
        if (getStateContext().isLoaded() && getStateContext().confirmDiscard()
                && checkProjects(diffKeys.getFirstKey(), diffKeys.getSecondKey())) {
            loaded = true;
            onStopped(() -> {
                getStateContext().clearAll();
                getUiStateHolder().startDiff(diffKeys);
                context.setState(new GeneratingCrawlDiffState(context));
            });
        }
        return loaded;
    }

    @Override
    public final void applyProject(ProjectKey oldProjectKey, ProjectKey newProjectKey, Action callback) {
        if (getStateContext().isLoaded() && getStateContext().confirmDiscard()) {
            onStopped(() -> {
                getStateContext().clearAll();
                getStateContext().copyProject(oldProjectKey, newProjectKey);
                callback.call();
            });
        }
    }

    @Override
    public final void openFile(File project, Action finishCallback) {
        // Needs a loaded context, a project file, a confirmed discard, and a project other than
        // the current one.
        if (getStateContext().isLoaded() && getStateContext().isProjectFile(project) && getStateContext().confirmDiscard()
                && !getStateContext().isCurrentProject(project)) {
            // Crawl-diff projects never reach confirmOpen. If the project is already open, nothing
            // happens. When a diff is confirmed, finishCallback runs before the diff is queued.
            if (getStateContext().getProjectMode(project) == SpiderMode.CRAWL_DIFF) {
                if (!getStateContext().isProjectOpen(project)) {
                    CrawlDiffProjectKeys keys = new CrawlDiffProjectKeys(context.getProjectManager(), project);
                    if (keys.isComplete()) {
                        if (getStateContext().confirmCompare()) {
                            finishCallback.call();
                            diffAfterStop(keys);
                        }
                    } else if (keys.isPartial()) {
                        if (getStateContext().confirmPartialCompare()) {
                            finishCallback.call();
                            diffAfterStop(keys);
                        }
                    } else {
                        // Keys that are neither complete nor partial open the project as a normal
                        // load.
                        loadAfterStop(project, finishCallback);
                    }
                }
                return;
            }
            if (getStateContext().confirmOpen(project)) {
                loadAfterStop(project, finishCallback);
            }
        }
    }

    @Override
    public final void saveCrawl(File f) {
        if (getStateContext().isLoaded()) {
            // Saves to the given file and moves to SavingState.
            getUiStateHolder().saveFile(f);
            context.setState(new SavingState(context));
        }
    }

    @Override
    public final void setProject(ProjectKey key) {
        onStopped(() -> TaskRunner.run(ProjectTasks.openProject(context.getProjectManager(), key)));
    }

    @Override
    public final void setPaused(boolean clip) {
        getStateContext().setComplete(clip);
    }

    @Override
    public final void onError(Progress progress) {
        getStateContext().updateMessage(progress);
    }

    @Override
    public final void onUnprocessProgressUpdate(Progress progress) {
        // A total of zero or less gives 2, anything else gives 1. For example, a total of 0 gives
        // 2 and a total of 5 gives 1.
        int mode = progress.getTotal() <= 0 ? 2 : 1;

        getStateContext().setCount(mode);
        context.setState(new InactiveRemovingState(context, state));
    }

    @Override
    public final void setLoading(boolean flag) {
        getStateContext().setFlag(flag);
    }

    @Override
    public final void onStarted() {
        getUiStateHolder().clearAnalysis();
        context.setState(new InactiveCrawlAnalysisState(context, state));
    }

    @Override
    public final void submit(CrawlAnalysisTask tab) {
        getUiStateHolder().setTask(tab);
        context.setState(new RefilterState(context, this, tab));
    }

    @Override
    public final void onRefilterStarted(CrawlAnalysisTask tab) {
        context.setState(new RefilterState(context, this, tab));
    }

    @Override
    public final void reload() {
        if (getStateContext().needsClear()) {
            getStateContext().clearItems();
        }
    }

    @Override
    public final void finish() {
        getStateContext().clearItems();
    }

    @Override
    public final void onOpened() {
        context.getSpiderStateListener().onStateChanged(UiSpiderState.SAVING_CRAWL);
    }

    @Override
    public final void onClosed() {
        // Only PAUSED reports PAUSED; every other pause state reports IDLE.
        UiSpiderState uiState = state == PauseState.PAUSED ? UiSpiderState.PAUSED : UiSpiderState.IDLE;
        context.getSpiderStateListener().onStateChanged(uiState);
    }

    @Override
    public final void onCrawlAnalysisClearComplete() {
        getStateContext().resetDisplay();
    }

    /**
     * Idle notifications are ignored in this state.
     */
    @Override
    public final void onCrawlComplete() {
    }

    // Stops the spider and clears it before running the callback.
    private void onStopped(VoidCallback callback) {
        // The callback is not run here. It is handed to AwaitingClearState, which is entered only
        // after pauseAll and the holder clear.
        getStateContext().runWhenStopped((VoidCallback) () -> {
            getStateContext().pauseAll();
            getUiStateHolder().clear();
            context.setState(new AwaitingClearState(context, callback));
        });
    }

    private void loadAfterStop(File f, Action callback) {
        onStopped(() -> {
            getStateContext().clearAll();
            getUiStateHolder().loadFile(f);
            context.setState(new LoadingState(context, f, callback));
        });
    }

    private void diffAfterStop(CrawlDiffProjectKeys keys) {
        onStopped(() -> {
            getStateContext().clearAll();
            getUiStateHolder().startDiff(keys);
            context.setState(new GeneratingCrawlDiffState(context));
        });
    }


}
