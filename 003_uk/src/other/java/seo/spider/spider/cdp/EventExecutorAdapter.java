/*
 * Runs the DevTools client's event callbacks, and its shutdown, on the owning tab's executor
 * instead of a separate one.
 */
package seo.spider.spider.cdp;

import uk.co.mivotor.cdt.services.executors.EventExecutorService;

final class EventExecutorAdapter implements EventExecutorService {

    private CdpTab owner;

    EventExecutorAdapter(final CdpTab owner) {
        this.owner = owner;
    }

    @Override
    public final void execute(Runnable runnable) {
        owner.executor.execute(runnable);
    }

    @Override
    public final void shutdown() {
        owner.executor.shutdown();
    }

}
