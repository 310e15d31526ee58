/*
 * Idle state reached after de-authorising. Only authorize changes the state here, moving to
 * id1434253325 with the given authorisation.
 */
package uk.co.mivotor.seospider.api.ga4.e;

import seo.spider.config.SpiderGA4Config;

import uk.co.mivotor.seospider.api.ga4.GA4AccountConfig;
import uk.co.mivotor.seospider.api.id617849390;

public final class GA4NotAuthorisedState extends GA4RequestMgrState {

    public GA4NotAuthorisedState(GA4RequestMgrContext context) {
        super("GA4RequestMgrNotAuthorisedState",context);
    }

    @Override
    public void authorize(uk.co.mivotor.seospider.api.ga4.b.a.id185793919 authorisation) {
        context.setState(new id1434253325(context, authorisation));
    }

    /**
     * These three are overridden as empty methods, so the events are dropped silently instead of
     * logging the base class's invalid-event warning. deAuthorize is not overridden and still
     * warns.
     */
    @Override
    public void startRequestingGaData(GA4AccountConfig account, uk.co.mivotor.seospider.api.ga4.f.id142006137 requestParams, SpiderGA4Config ga4Config, String propertyId, id617849390 errorHandler) { }

    @Override
    public void pauseGetData() { }

    @Override
    public void clearGaData() { }

}
