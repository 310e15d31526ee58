package uk.co.mivotor.seospider.api.ga4.e;

import java.text.NumberFormat;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderGA4Config;

import uk.co.mivotor.seospider.api.ga4.GA4AccountConfig;
import uk.co.mivotor.seospider.api.id617849390;

/**
 * A pause arrived while a response was still pending; the response is still applied before
 * settling into the paused state.
 */
public class GA4RequestMgrPausedAwaitingGAServiceResponseState extends id1986286646 {

	private static final Logger LOG = LogManager.getLogger(GA4RequestMgrPausedAwaitingGAServiceResponseState.class);

	private final GA4RequestContext requestContext;

	/**
	 * @param delegate        a dispatch object allowing transition of state
	 * @param requestContext data for a given request in one of the requested slices
	 */
	public GA4RequestMgrPausedAwaitingGAServiceResponseState(id896187477 delegate, GA4RequestContext requestContext) {
		super("GA4RequestMgrPausedAwaitingGAServiceResponseState", delegate);
		this.requestContext = requestContext;
	}

	@Override
	public final void id1986286646(
			GA4AccountConfig account, uk.co.mivotor.seospider.api.ga4.f.id142006137 quotaMap,
			SpiderGA4Config ga4Config, String propertyId,
			id617849390 callback
	) {
		// A changed config stops the scheduler, registers a new context and resumes requesting
		// with that new context.
		if (requestContext.isConfigChanged(account, ga4Config)) {
			GA4RequestContext contextSlice = new GA4RequestContext(
					this.requestContext.getAuth(), quotaMap, this.requestContext.getPropertyId(),
					account, ga4Config, callback
			);
			this.id1986286646_2.id1434253325().id1986286646(); // stop the scheduler
			super.id1986286646(contextSlice);
			this.id1986286646_2.id1986286646(new id247932021(this.id1986286646_2, contextSlice));
			return;
		}

		// resume requesting with the stored context
		this.id1986286646_2.id1986286646(new id247932021(this.id1986286646_2, requestContext));
	}

	@Override
	public final void id1986286646(uk.co.mivotor.seospider.api.ga4.d.id142006137 gaResponse) {
		LOG.info(() -> "Number of rows read: %s, Items Per Page: %s, Total Results: %s".formatted(
				NumberFormat.getInstance().format(gaResponse.id185793919()),
				NumberFormat.getInstance().format(gaResponse.id142006137()),
				NumberFormat.getInstance().format(gaResponse.id406866189())
		));
		// The base handling runs before applyResponse, while the row offset still points at this
		// response's page.
		super.id1986286646(requestContext, gaResponse);
		requestContext.applyResponse(gaResponse);
		this.id1986286646_2.id1986286646(new GA4RequestMgrPausedState(this.id1986286646_2, requestContext));
	}

	@Override
	public final void id1986286646(String gaErrorJson) {
		// An error during the pause drops the pending page; the context is unchanged, so resuming
		// asks for it again.
		this.id1986286646_2.id1986286646(new GA4RequestMgrPausedState(this.id1986286646_2, requestContext));
	}

	@Override
	public final void id406866189() {
		// stop the scheduler and return to the authorised state
		this.id1986286646_2.id1434253325().id1986286646();
		this.id1986286646_2.id1986286646(new GA4RequestMgrAuthorisedState(this.id1986286646_2, requestContext.getAuth()));
	}
}
