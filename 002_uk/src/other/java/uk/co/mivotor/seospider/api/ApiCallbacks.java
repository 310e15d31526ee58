/*
 * Declares the callbacks through which work for one API reports progress, request lists, status
 * text and busy state, and submits new requests together with a completion callback. It also
 * signals the progress, the end of preparation and the finish, possibly cancelled, of a priority
 * request.
 */
package uk.co.mivotor.seospider.api;

import java.util.Collection;
import java.util.List;

public interface ApiCallbacks {
    void progressUpdate(final API api,
                        final uk.co.mivotor.utils.utils.id1442529552 progress);

    void updateRequests(final List<uk.co.mivotor.seospider.api.h.id185793919> requests);

    void updateRequests(final List<uk.co.mivotor.seospider.api.h.id185793919> requests, 
            final String status);

    void setStatus(final String status);

    void setBusy(final boolean isBusy);

    void submitRequests(final Collection<uk.co.mivotor.seospider.data.id995128248> requests, 
            final id1777820263 callback);

    void preparePriorityRequestProgress(final API api,
                                        final uk.co.mivotor.utils.utils.id1442529552 progress);

    void preparePriorityRequestComplete(final API api);

    void priorityRequestComplete(final API api, 
            final boolean cancelled);
}
