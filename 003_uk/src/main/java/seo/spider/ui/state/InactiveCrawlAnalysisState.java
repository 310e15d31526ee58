package seo.spider.ui.state;

import java.util.List;

import uk.co.mivotor.seospider.api.ApiConnector;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.utils.Progress;

/**
 * Paused-crawl state in which crawl analysis is idle. Every exit first asks the holder to stop
 * crawl analysis and then moves to a state that continues the requested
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
    public final void refreshState ()
    {
        // A refresh here puts the session and the crawl state into crawl analysis.
        getStateContext ().runPostCrawlAnalysis ();
    }


    @Override
    public final void onStopped ()
    {
        getUiStateHolder ().resumeCrawl ();
    }


    @Override
    public final void onCrawlAnalysisProgressUpdate ( final Progress progress )
    {
        getStateContext ().updateAnalysisProgress ( progress );
    }


    @Override
    public final void onCrawlAnalysisStarted ()
    {
        // A start event only marks the session as analysing again. No state change follows.
        getStateContext ().clearSegments ();
    }


    @Override
    public final void onCrawlAnalysisStopped ()
    {
        // Stopping follows exactly the same path as completing, so both leave through
        // StoppingState.
        onCrawlAnalysisComplete ();
    }


    @Override
    public final void onCrawlAnalysisComplete ()
    {
        getStateContext ().clearFilters ();
        // The context update comes before the transition, so the context's completion handling
        // runs while this state is still current.
        context.setState ( new StoppingState ( context, owner ) );
    }


    @Override
    public final void removeLinks ( final List<AbstractLink> remove )
    {
        // The stop is reported before the new state is set. The following state waits for analysis
        // to have stopped, so this ordering keeps the stop signal ahead of that wait.
        getUiStateHolder ().resumeCrawl ();
        context.setState ( new RemoveAwaitingCrawlAnalysisStoppedState ( context, remove, owner ) );
    }


    @Override
    public final void refreshLinks ( final List<AbstractLink> currentSelectedCacheableEntries )
    {
        getUiStateHolder ().resumeCrawl ();
        // Unlike the remove and priority-request paths, this state is not given owner.
        context.setState ( new RespiderAwaitingCrawlAnalysisStoppedState (
                context,
                currentSelectedCacheableEntries ) );
    }


    @Override
    public final void requestApiData (
            final List<AbstractLink> line,
            final ApiConnector apiConnection )
    {
        getUiStateHolder ().resumeCrawl ();
        context.setState ( new PriorityRequestState ( context, apiConnection, line, owner ) );
    }


    @Override
    public final void finish ()
    {
        // The crawl is paused, then analysis is asked to stop, and only after that is the exit
        // wait entered, so both calls run before the exit waits for analysis to stop.
        getStateContext ().pauseCrawl ();
        getUiStateHolder ().resumeCrawl ();
        context.setState ( new ExitAwaitingCrawlAnalysisStopped ( context ) );
    }
}
