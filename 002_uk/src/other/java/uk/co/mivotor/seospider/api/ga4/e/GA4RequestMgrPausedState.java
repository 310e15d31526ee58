package uk.co.mivotor.seospider.api.ga4.e;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderGA4Config;

import uk.co.mivotor.seospider.api.ga4.GA4AccountConfig;
import uk.co.mivotor.seospider.api.id617849390;

/**
 * Resuming either continues the stored context, replaces it when the account or config changed, or
 * finishes when no slices are left.
 */
public class GA4RequestMgrPausedState extends id1986286646 {

	private static final Logger LOG = LogManager.getLogger(GA4RequestMgrPausedState.class);

	private final GA4RequestContext requestContext;

	/**
	 * @param delegate        a dispatch object allowing transition of state
	 * @param requestContext data for a given request in one of the requested slices
	 */
	public GA4RequestMgrPausedState(id896187477 delegate, GA4RequestContext requestContext) {
		super("GA4RequestMgrPausedState", delegate);
		this.requestContext = requestContext;
	}

	@Override
	public final void id1986286646(
			GA4AccountConfig account, uk.co.mivotor.seospider.api.ga4.f.id142006137 quotaMap,
			SpiderGA4Config ga4Config, String propertyId,
			id617849390 callback
	) {
		GA4RequestContext contextSlice;
		if (requestContext.isConfigChanged(account, ga4Config)) {
			contextSlice = new GA4RequestContext(
					this.requestContext.getAuth(), quotaMap, this.requestContext.getPropertyId(),
					account, ga4Config, callback
			);
		} else {
			contextSlice = requestContext;
		}
		// A fresh context is finished only if the config defines no slices.
		if (!contextSlice.isFinished()) {
			super.id1986286646(contextSlice);

			// start the paused scheduler using new or old context
			this.id1986286646_2.id1986286646(new id247932021(this.id1986286646_2, contextSlice));
		} else {
			LOG.info("Finished all requests");
			// Finishing goes through the base, not through a state change here.
			super.id142006137(contextSlice);
		}
	}

	@Override
	public final void id406866189() {
		// return to the authorised state
		this.id1986286646_2.id1986286646(new GA4RequestMgrAuthorisedState(this.id1986286646_2, requestContext.getAuth()));
	}
}
