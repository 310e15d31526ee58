package seo.spider.ui.k;

import seo.spider.spider.id1494061527;
import seo.spider.spider.id1822181302;
import seo.spider.spider.id475717657;

import uk.co.mivotor.utils.utils.id1442529552;

/**
 * SAVING state
 */
public final class id990626564 extends id142006137
{
    /*
     * Quit has been requested
     */
    private boolean quitRequested = false;

    /**
     * The callback is registered once per saving state, when it is built.
     */
    public id990626564(final id414690076 stateHandler)
    {
        super("UiSavingState", stateHandler);

        // Register a callback with the state handler
        id695894389().id142006137(() -> id1152718549().id());
    }


    /**
     * The handler sees each event before the state is left, so it acts while still in the saving
     * state.
     */
    @Override
    public void id1986286646(final id1494061527 storageSavedEvent)
    {
        // Pass on to StateHandler
        id695894389().id1986286646(storageSavedEvent);

        // Leave the saving state
        leaveSavingState(storageSavedEvent.id1986286646());
    }


    @Override
    public void id1986286646(final id475717657 storageSaveFailedEvent)
    {
        // Pass on to StateHandler
        id695894389().id1986286646(storageSaveFailedEvent);

        // Leave the saving state
        leaveSavingState(storageSaveFailedEvent.id1986286646());
    }


    @Override
    public void id1986286646(final id1822181302 storageTabCreatedEvent)
    {
        // Pass on to StateHandler
        id695894389().id1986286646(storageTabCreatedEvent);

        // Leave the saving state
        leaveSavingState(storageTabCreatedEvent.id1986286646());
    }


    @Override
    public void id406866189(final id1442529552 selectedCustomSearch)
    {
        // Mark customSearch as selected
        id695894389().id1986286646(selectedCustomSearch);
    }


    @Override
    public void id185793919()
    {
        // Nothing to do while saving
    }


    /**
     * Leave the saving state, or queue another save if quitting
     * @param paused whether to go to PAUSED rather than IDLE
     */
    private void leaveSavingState(final boolean paused)
    {
        // If not quitting
        if (!quitRequested)
        {
            id1986286646(new id1575318163(id1986286646_2, paused ? id1310657467.PAUSED : id1310657467.IDLE));
        }
        // If we are quitting
        else
        {
            id695894389().id1248119542();
        }
    }


    /**
     * Sets the flag first so the save completion that follows takes the quit path.
     */
    @Override
    public void id1879221382()
    {
        quitRequested = true;

        id1152718549().id();
    }
}
