package uk.co.mivotor.seospider.api.ga4.e;

import uk.co.mivotor.seospider.api.id1801461608;
import uk.co.mivotor.seospider.storage.id1310657467;

/**
 * Services the states use; states change the machine only through setState.
 */
public interface GA4RequestMgrContext {

    void setState(GA4RequestMgrState requestState);

    uk.co.mivotor.seospider.api.ga4.d.id185793919 getGaService();

    GA4ServiceResponseHandler getResponseHandler();

    id1310657467 getStorage();

    id1801461608 getMode();

}
