/*
 * Main state for a crawl in the UI: it forwards progress, reacts to crawl and SERP-data
 * completion, and routes user actions. refreshLinks calls removeUrls and refilter, then switches
 * to ActiveRespideringState. removeLinks passes the link count to deleteUrls and the list to
 * respider, then switches to ActiveRemovingState. Refilter and analysis start events switch to
 * RefilterState and ActiveCrawlAnalysisState, while an API data request stays in this state.
 */
package seo.spider.ui.state;

import java.util.List;

import seo.spider.spider.SpiderProgress;

import uk.co.mivotor.seospider.api.ApiConnector;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.analysis.CrawlAnalysisTask;
import uk.co.mivotor.utils.utils.Progress;
import seo.spider.ui.analysis.CrawlController;

public final class ActiveState extends AbstractState {
    public ActiveState(UiStateContext stateContext) {
        super("UiActiveState", stateContext);
    }

    @Override
    public final void onCrawlComplete() {
        // With a progress dialog open, the crawl end waits in AwaitingPauseState in IDLE mode;
        // otherwise it goes straight to StoppingState in IDLE mode.
        if (getStateContext().hasProgressDialog()) {
            context.setState(new AwaitingPauseState(context, PauseState.IDLE));
        } else {
            context.setState(new StoppingState(context, PauseState.IDLE));
        }
    }

    @Override
    public final void onLoadSerpDataComplete() {
        context.setState(new StoppingState(context, PauseState.IDLE));
    }

    @Override
    public final void onFinished() {
        getStateContext().refreshMenuNow();
    }

    @Override
    public final void onWarning(Progress spiderProgress) {
        CrawlController contextStateContext = getStateContext();
        contextStateContext.updateProgress(spiderProgress);
    }

    @Override
    public final void onStartLoadSerpDataComplete() {
        getStateContext().stopCrawl();
    }

    @Override
    public final void onResumeCrawlComplete() {
        // closes the resuming dialog that resumeCrawl opened
        getStateContext().stopSession();
    }

    @Override
    public final void onResumeLoadSerpDataComplete() {
        getStateContext().activateCrawl();
    }

    @Override
    public final void refreshLinks(List<AbstractLink> items) {
        getStateContext().removeUrls(items);
        getUiStateHolder().refilter(items);
        context.setState(new ActiveRespideringState(context));
    }

    @Override
    public final void removeLinks(List<AbstractLink> items) {
        // Only the number of links reaches the context; the list itself goes to the state holder.
        getStateContext().deleteUrls(items.size());
        getUiStateHolder().respider(items);
        context.setState(new ActiveRemovingState(context));
    }

    @Override
    public final void requestApiData(List<AbstractLink> items, ApiConnector connection) {
        // The API manager is fetched here and its stopAll becomes the dialog's cancel action as a
        // method reference.
        getStateContext().showProgress(Messages.translate("api.requestapidata.preparing"), getStateContext().getApiManager()::stopAll);
        getUiStateHolder().apiRequest(items, connection);
    }

    @Override
    public final void onLoadSerpDataProgressUpdate(SpiderProgress progress) {
        getStateContext().updateSpiderProgress(progress);
    }

    @Override
    public final void onRefilterStarted(CrawlAnalysisTask task) {
        // This instance is handed to RefilterState together with the task.
        context.setState(new RefilterState(context, this, task));
    }

    @Override
    public final void onCrawlAnalysisStarted() {
        context.setState(new ActiveCrawlAnalysisState(context));
    }

    @Override
    public final void finish() {
        getStateContext().pauseCrawl();
        context.getDetailsPanel().pause();
        context.setState(new ExitAwaitingPauseComplete(context));
    }
}
