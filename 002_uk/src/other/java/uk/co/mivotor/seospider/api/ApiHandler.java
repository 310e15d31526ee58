/*
 * Implements ApiCallbacks for one API by forwarding each event to the shared config object:
 * progress, status text, priority-request stages and busy-to-idle transitions. Request lists go
 * out through a static helper, along with this handler's API and config. A busy flag records the
 * last state given to setBusy, so that only changes are logged.
 */
package uk.co.mivotor.seospider.api;

import java.util.Collection;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.utils.id1442529552;

public final class ApiHandler implements ApiCallbacks {

    private static final Logger LOGGER = LogManager.getLogger(ApiHandler.class);

    private final id2019801722 config;
    private final API api;
    /**
     * Starts false, so an initial setBusy(false) logs nothing yet still notifies config.
     */
    private boolean busy = false;

    public ApiHandler(final API api, 
            final id2019801722 config) {
        this.api = api;
        this.config = config;
    }

    /**
     * Uses the api argument rather than this handler's own API, as the priority-request callbacks
     * below also do.
     */
    @Override
    public final void progressUpdate(final API api, 
            final id1442529552 progress) {
        config.id1986286646(api, progress);
    }

    @Override
    public final void updateRequests(final List<uk.co.mivotor.seospider.api.h.id185793919> requests) {
        sendRequests(requests);
    }

    @Override
    public final void submitRequests(final Collection<uk.co.mivotor.seospider.data.id995128248> requests, 
            final id1777820263 callback) {
        // New requests go to this handler's own API, wrapped together with config and the
        // callback.
        this.api.id1986286646(new id414690076(config, callback, requests));
    }

    @Override
    public final void updateRequests(final List<uk.co.mivotor.seospider.api.h.id185793919> requests, 
            final String status) {
        // Requests are sent before the status is recorded.
        sendRequests(requests);
        this.config.id1986286646(this.api, status);
    }

    @Override
    public final void setStatus(final String status) {
        this.config.id142006137(this.api, status);
    }

    @Override
    public final void setBusy(final boolean isBusy) {
        // Example: with busy false, setBusy(true) logs "is busy" and sets the flag, and a second
        // setBusy(true) does nothing. setBusy(false) then logs "has finished" and notifies config;
        // repeating it skips the log but notifies config again.
        if (this.busy != isBusy) {
            final String state = isBusy ? "is busy" : "has finished";
            // The supplier lambda defers building the message until Log4j finds info logging
            // enabled.
            LOGGER.info(() -> "API: " + this.api + " " + state);
            this.busy = isBusy;
        }
        if (!isBusy) {
            this.config.id1986286646();
        }
    }

    @Override
    public final void preparePriorityRequestProgress(final API api,
                                                     final id1442529552 progress) {
        LOGGER.debug("apiPreparePriorityRequestProgressUpdate: {}, progress:{}%", 
            api.id1986286646(), progress.id185793919());
        this.config.id142006137(api, progress);
    }

    @Override
    public final void preparePriorityRequestComplete(final API api) {
        LOGGER.info("apiPreparePriorityRequestComplete: {}", api.id1986286646());
        this.config.id1986286646(api);
    }

    @Override
    public final void priorityRequestComplete(final API api, 
            final boolean cancelled) {
        LOGGER.info("apiPriorityRequestComplete: {}, cancelled: {}", api.id1986286646(), cancelled);
        this.config.id1986286646(api, cancelled);
    }

    final API getApi() {
        return this.api;
    }

    final boolean isBusy() {
        return this.busy;
    }

    private void sendRequests(final List<uk.co.mivotor.seospider.api.h.id185793919> requests) {
        id1432038781.id1986286646(this.api, this.config, requests);
    }
}
