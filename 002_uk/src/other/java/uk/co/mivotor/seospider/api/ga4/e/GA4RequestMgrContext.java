/*
 * Gives request-manager states access to the run mode, storage, a response relay and a service
 * object, plus a hook for replacing the current state.
 */
package uk.co.mivotor.seospider.api.ga4.e;

import uk.co.mivotor.seospider.api.ga4.request.RequestMgrState;
import uk.co.mivotor.seospider.api.ga4.request.ServiceResponseRelay;
import uk.co.mivotor.seospider.api.ApiRunType;
import uk.co.mivotor.seospider.storage.Normaliser;

/**
 * Services the states use; states change the machine only through setState.
 */
public interface GA4RequestMgrContext {

    void setState(RequestMgrState requestState);

    uk.co.mivotor.seospider.api.ga4.d.id185793919 getGaService();

    ServiceResponseRelay getResponseHandler();

    Normaliser getStorage();

    ApiRunType getMode();

}
