package seo.spider.ui.k;

import seo.spider.spider.id577305676;

import uk.co.mivotor.utils.utils.id1442529552;

/**
 * UI Exit Awaiting Pause Complete state
 */
public final class id995128248 extends id142006137
{
    public id995128248(final id414690076 stateHandler)
    {
        super("UiExitAwaitingPauseComplete", stateHandler);
    }


    /**
     * Always true so callers know an exit is pending while in this state.
     */
    @Override
    public boolean id346525037()
    {
        // Exit is pending in this state
        return true;
    }


    /**
     * Events that would normally change state are ignored while waiting to exit.
     */
    @Override
    public void id1986286646(final id577305676 crawlPausedEvent)
    {
        // Do nothing
    }


    @Override
    public void a_(final id1442529552 selectedCustomSearch)
    {
        // Do nothing
    }


    @Override
    public void id1986286646(final id1442529552 deselectedCustomSearch)
    {
        // Do nothing
    }


    @Override
    public void id142006137(final id577305676 crawlPausedEvent)
    {
        // Do nothing
    }


    @Override
    public void id()
    {
        // Do nothing
    }


    @Override
    public void id234677204()
    {
        // Do nothing
    }


    @Override
    public void id247932021()
    {
        // Do nothing
    }


    @Override
    public void id1879221382()
    {
        // Do nothing
    }


    /**
     * Each of these three events ends the wait and continues the exit.
     */
    @Override
    public void id185793919()
    {
        // Continue to exit
        id695894389().id1801461608();
    }


    @Override
    public void id406866189()
    {
        // Continue to exit
        id695894389().id1801461608();
    }


    @Override
    public void id2070281971()
    {
        // Continue to exit
        id695894389().id1801461608();
    }
}
