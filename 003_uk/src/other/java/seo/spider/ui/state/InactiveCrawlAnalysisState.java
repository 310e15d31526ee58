package seo.spider.ui.state;

import java.util.List;

import uk.co.mivotor.seospider.api.ApiConnection;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.utils.utils.Progress;

/**
 * Paused-crawl state in which crawl analysis is idle. Every exit first reports
 * crawlAnalysisStopped to the holder and then moves to a state that continues the requested
 * action, keeping owner where the next state takes it.
 */
public final class InactiveCrawlAnalysisState extends AbstractState
{

    /**
     * The pause state this one came from, passed on to the states entered next so they can refer
     * back to it.
     */
    private final PauseState owner;


    //region Constructors

    public InactiveCrawlAnalysisState (
            final UiStateContext context,
            final PauseState owner )
    {
        super ( "UiInactiveCrawlAnalysisState", context );

        this.owner = owner;
    }

    //endregion


    @Override
    public final void reset ()
    {
        // A reset here is reported to the state context as the completion of a load-crawl
        // cancellation.
        getStateContext ().loadCrawlCancelComplete ();
    }


    @Override
    public final void stopCrawlAnalysis ()
    {
        getUiStateHolder ().crawlAnalysisStopped ();
    }


    @Override
    public final void crawlAnalysisProgressUpdate ( final Progress progress )
    {
        getStateContext ().crawlAnalysisProgressUpdate ( progress );
    }


    @Override
    public final void crawlAnalysisStarted ()
    {
        // A start event is forwarded to the context as the completion of a crawl-diff
        // cancellation. No state change follows.
        getStateContext ().generateCrawlDiffCancelComplete ();
    }


    @Override
    public final void crawlAnalysisStopped ()
    {
        // Stopping follows exactly the same path as completing, so both leave through
        // StoppingState.
        crawlAnalysisComplete ();
    }


    @Override
    public final void crawlAnalysisComplete ()
    {
        getStateContext ().clearCrawlDiffComplete ();
        // The context update comes before the transition, so the context's completion handling
        // runs while this state is still current.
        context.setState ( new StoppingState ( context, owner ) );
    }


    @Override
    public final void remove ( final List<AbstractCacheableData> remove )
    {
        // The stop is reported before the new state is set. The following state waits for analysis
        // to have stopped, so this ordering keeps the stop signal ahead of that wait.
        getUiStateHolder ().crawlAnalysisStopped ();
        context.setState ( new RemoveAwaitingCrawlAnalysisStoppedState ( context, remove, owner ) );
    }


    @Override
    public final void respider ( final List<AbstractCacheableData> currentSelectedCacheableEntries )
    {
        getUiStateHolder ().crawlAnalysisStopped ();
        // Unlike the remove and priority-request paths, this state is not given owner.
        context.setState ( new RespiderAwaitingCrawlAnalysisStoppedState (
                context,
                currentSelectedCacheableEntries ) );
    }


    @Override
    public final void priorityRequestApiDataForService (
            final List<AbstractCacheableData> line,
            final ApiConnection apiConnection )
    {
        getUiStateHolder ().crawlAnalysisStopped ();
        context.setState ( new PriorityRequestState ( context, apiConnection, line, owner ) );
    }


    @Override
    public final void terminate ()
    {
        // Respider completion is signalled to the context, then analysis is reported stopped, and
        // only after that is TerminatingState entered, so both callbacks run before termination
        // begins.
        getStateContext ().respiderComplete ();
        getUiStateHolder ().crawlAnalysisStopped ();
        context.setState ( new TerminatingState ( context ) );
    }
}
