/*
 * Forwards GA4 service responses to a wrapped handler by queueing a task on the given executor, so
 * the caller's thread only submits work. ignoreNextResponse sets a one-shot flag. The flag makes
 * the next success or failure response be dropped instead of forwarded, and forwarding then
 * resumes.
 */
package uk.co.mivotor.seospider.api.ga4.e;

import java.util.concurrent.ExecutorService;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class GA4ServiceResponseHandler implements uk.co.mivotor.seospider.api.ga4.d.id406866189{

    private static final Logger LOG = LogManager.getLogger(GA4ServiceResponseHandler.class);

    private final ExecutorService executor;
    private final uk.co.mivotor.seospider.api.ga4.d.id406866189 delegate;

    /**
     * Read inside each queued task when it runs. It therefore applies to the next response task to
     * run, not the next one received, and it is cleared as soon as one response is dropped.
     */
    private boolean ignoreNextResponse = false;

    GA4ServiceResponseHandler(ExecutorService executor, id serviceResponseHandler) {
        this.executor = executor;
        this.delegate = serviceResponseHandler;
    }

    public final void ignoreNextResponse() {
        LOG.info("Setting to ignore next GA4 Service Response");
        ignoreNextResponse = true;
    }

    @Override
    public final void id1986286646(uk.co.mivotor.seospider.api.ga4.d.id142006137 response) {
        executor.execute(() -> {

            // Logged for every success response, including one that is then ignored.
            LOG.info("GA4 Service Success Response: {}", response.id234677204());

            if(!ignoreNextResponse) {
                delegate.id1986286646(response);
            } else {
                LOG.info("Ignoring GA4 Service Success Response");
                ignoreNextResponse = false;
            }

        });
    }

    @Override
    public final void id1986286646(String message) {
        executor.execute(() -> {
            // Unlike a success, a failure is logged here only when it is being ignored.
            if(!ignoreNextResponse) {
                delegate.id1986286646(message);
            } else {
                LOG.info("Ignoring GA4 Service Failure Response: {}", message);
                ignoreNextResponse = false;
            }
        });
    }

}
