package seo.spider.ui;

/**
 * Callbacks implementation that does nothing.
 */
public final class NoOpCallbacks implements Refreshable {

    /**
     * Both callbacks are intentionally empty.
     */
    @Override
    public final void id1986286646() { }

    @Override
    public final void id142006137() { }
}
