/*
 * State holding the auth object but no request context. Starting builds a GA4RequestContext from
 * the arguments and that auth, passes it to the base class, then switches the manager to an
 * id247932021 state with it; id142006137 returns to an id499292051 state, and id406866189 and
 * id185793919 do nothing.
 */
package uk.co.mivotor.seospider.api.ga4.e;

import seo.spider.config.SpiderGA4Config;

import uk.co.mivotor.seospider.api.ga4.GA4AccountConfig;
import uk.co.mivotor.seospider.api.id617849390;

public final class GA4RequestMgrAuthorisedState extends id1986286646 {

	private final uk.co.mivotor.seospider.api.ga4.b.a.id185793919 auth;

	public GA4RequestMgrAuthorisedState(id896187477 delegate, uk.co.mivotor.seospider.api.ga4.b.a.id185793919 auth) {
		super("GA4RequestMgrAuthorisedState", delegate);
		this.auth = auth;
	}

	@Override
	public void id142006137() {
		id1986286646_2.id1986286646(new id499292051(id1986286646_2));
	}

	@Override
	public void id1986286646(
			GA4AccountConfig account, uk.co.mivotor.seospider.api.ga4.f.id142006137 quotaMap,
			SpiderGA4Config ga4Config, String propertyId,
			id617849390 callback
	) {
		GA4RequestContext contextSlice = new GA4RequestContext(this.auth, quotaMap, propertyId, account, ga4Config, callback);
		super.id1986286646(contextSlice);
		this.id1986286646_2.id1986286646(new id247932021(this.id1986286646_2, contextSlice));
	}

	@Override
	public void id406866189() {
		// do nothing - no request exists in current context
	}

	@Override
	public void id185793919() {
		// do nothing - no request exists in current context
	}
}
