package seo.spider.ui;

/**
 * An implementation that does nothing.
 */
public final class NoOpListener implements Refreshable {

    /**
     * Leaving this empty lets callers pass this object where a refresh target is optional.
     */
    @Override
    public final void refresh() {
    }

    @Override
    public final void reset() {
    }
}
