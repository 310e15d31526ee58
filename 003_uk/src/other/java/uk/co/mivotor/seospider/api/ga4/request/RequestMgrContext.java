/*
 * Services a state needs from its owner: switching the current state, sending requests, the relay
 * through which replies arrive, a string pool for metrics, and the run type.
 */
package uk.co.mivotor.seospider.api.ga4.request;

import uk.co.mivotor.seospider.api.ApiRunType;
import uk.co.mivotor.seospider.api.ga4.service.RequestSender;
import uk.co.mivotor.seospider.storage.Normaliser;
import uk.co.mivotor.seospider.api.ga4.requests.IgnoringResponseHandler;

public interface RequestMgrContext {
    void setState(final RequestMgrState state);

    RequestSender getSender();

    IgnoringResponseHandler getRelay();

    Normaliser getStringPool();

    ApiRunType getRunType();
}
