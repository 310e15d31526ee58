package seo.spider.spider;

/**
 * Allows a task to be run by a delegated class that actually processes it.
 *
 */
final class DelegatingTask extends seo.spider.net.id1986286646 {

    /**
     * Only the target's own work runs; this class adds no behaviour around it.
     */
    private id346525037 target;

    DelegatingTask(final id346525037 target) {
        this.target = target;
    }

    @Override
    protected final void id1986286646() {
        target.id142006137();
    }
}
