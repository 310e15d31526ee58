/*
 * Runs the UI while priority API data requests run against a stopped crawl, keeping in state
 * whether that crawl was idle or paused. Each request increments numPriorityRequests and shows a
 * progress dialog whose cancel action stops all APIs; onFinished decrements the count.
 * onApiPriorityRequestComplete hands over to a StoppingState built from state. If submit stored an
 * analysis task in the meantime, it first goes through a RefilterState. Crawl progress, warnings,
 * removal and refilter requests are forwarded to the context and the holder.
 */
package seo.spider.ui.state;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.spider.SpiderInterruptReason;
import seo.spider.spider.SpiderProgress;

import uk.co.mivotor.seospider.analysis.CrawlAnalysisTask;
import uk.co.mivotor.seospider.api.ApiConnector;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.Progress;

class PriorityRequestingApiDataState extends AbstractUiState {

    private static final Logger log = LogManager.getLogger(PriorityRequestingApiDataState.class);

    /**
     * Idle or paused flag from the StoppingState that created this state; it is passed to the
     * states this one hands over to, except after onCrawlComplete, which always uses IDLE.
     */
    private final PauseState state;

    /**
     * Dialogs shown minus onFinished calls. For example, two requestApiData calls followed by one
     * onFinished leave 1, so the menu is not refreshed yet.
     */
    private int numPriorityRequests = 0;
    /**
     * Analysis task received through submit while requests run; null means none was submitted.
     */
    private CrawlAnalysisTask progressListener;

    PriorityRequestingApiDataState(UiStateContext owner, PauseState state) {
        super("UiPriorityRequestingApiDataState", owner);
        this.state = state;
    }


    @Override
    public final void refreshState() {
        getStateContext().resetSession();
        showRequestingApiDataProgressDialog();
    }

    @Override
    public final void onApiPriorityRequestComplete(boolean cancelled) {
        StoppingState delegate = new StoppingState(context, state);

        // A stored task is started now, and RefilterState is given the stopping state as the one
        // to follow it.
        if (progressListener != null) {
            getUiStateHolder().setTask(progressListener);
            context.setState(new RefilterState(context, delegate, progressListener));
        } else {
            context.setState(delegate);
        }
    }

    @Override
    public final void requestApiData(List<AbstractLink> data, ApiConnector api) {
        showRequestingApiDataProgressDialog();
        getUiStateHolder().apiRequest(data, api);
    }

    @Override
    public final void onWarning(Progress progress) {
        getStateContext().updateProgress(progress);
    }

    @Override
    public void onFinished() {
        // Pre-decrement, so the menu refreshes only on the call that brings the count from 1 to 0.
        if (--numPriorityRequests == 0) {
            getStateContext().refreshMenuNow();
        }
        log.info("hideRequestingApiDataProgressDialog. mNumPriorityRequests:{}", numPriorityRequests);
    }

    @Override
    public final void setReady() {
        getStateContext().pauseCrawl();
        getUiStateHolder().pause();
        context.setState(new AwaitingPauseState(context, state));
    }

    @Override
    public final void onCrawlPausing(SpiderInterruptReason resource) {
        enterAwaitingPause(state);
        if (resource == SpiderInterruptReason.LOW_DISK_SPACE) {
            getStateContext().showDiskUsage();
        } else if (resource == SpiderInterruptReason.LOW_MEMORY) {
            getStateContext().showMemoryLimit();
        }
    }

    @Override
    public final void removeLinks(List<AbstractLink> items) {
        getStateContext().deleteUrls(items.size());
        getUiStateHolder().respider(items);
    }

    @Override
    public void onRemoveComplete() {
        getStateContext().refreshMenuNow();
    }

    @Override
    public final void refreshLinks(List<AbstractLink> items) {
        getStateContext().removeUrls(items);
        getUiStateHolder().refilter(items);
        context.setState(new ActiveRespideringState(context));
    }

    @Override
    public void onCrawlComplete() {
        context.setState(new StoppingState(context, PauseState.IDLE));
    }

    @Override
    public final void onCrawlProgressUpdate(SpiderProgress progress) {
        getStateContext().updateSpiderProgress(progress);
    }

    @Override
    public void onUnprocessProgressUpdate(Progress progress) {
        getStateContext().updateProgress(progress);
    }

    @Override
    public final void onError(Progress progress) {
        getStateContext().updateDiskProgress(progress);
    }

    @Override
    public final void submit(CrawlAnalysisTask listener) {
        progressListener = listener;
    }

    @Override
    public final void reload() {
        getStateContext().confirmBusyExit(context);
    }

    @Override
    public final void finish() {
        getStateContext().getApiManager().stopAll();
        // setReady pauses the crawl and enters AwaitingPauseState. The next line replaces that
        // state, so the pause completion leads to an exit instead.
        setReady();
        context.setState(new ExitAwaitingPauseComplete(context));
    }

    private void showRequestingApiDataProgressDialog() {
        ++numPriorityRequests;
        // The dialog's cancel action is the API manager's stopAll.
        getStateContext().showProgress(Messages.translate("api.requestapidata.preparing"), getStateContext().getApiManager()::stopAll);
        log.info("showRequestingApiDataProgressDialog. mNumPriorityRequests:{}", numPriorityRequests);
    }

}
