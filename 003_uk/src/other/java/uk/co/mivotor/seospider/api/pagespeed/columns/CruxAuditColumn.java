/*
 * Base for columns taken from the page-level loading experience, grouped under CRUX_METRICS.
 * Subclasses supply extractAudit, and accepts limits them to responses whose data belongs to the
 * requested page itself.
 */
package uk.co.mivotor.seospider.api.pagespeed.columns;

import javax.annotation.Nullable;

import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse;
import uk.co.mivotor.seospider.api.pagespeed.json.loadingexperience.LoadingExperience;

public abstract class CruxAuditColumn implements MetricColumn {

	@Override
	public final PageSpeedCategory getGroup() {
		return PageSpeedCategory.CRUX_METRICS;
	}

	@Nullable
	@Override
	public final Object extract(PageSpeedResponse _response) {
		return this.extractAudit(_response.getLoadingExperience());
	}

	@Nullable
	protected abstract Object extractAudit(LoadingExperience _loadingExperience);

	@Override
	public final boolean accepts(PageSpeedResponse _response) {
		// Accepted only when the origin fallback flag is not true (null counts as not set) and the
		// initial URL equals the response id, ignoring case. For example, data that fell back to
		// the whole origin is rejected.
		return !Boolean.TRUE.equals(_response.getLoadingExperience().getOriginFallback())
		&& _response.getLoadingExperience().getInitialUrl().equalsIgnoreCase(_response.getResponseId());
	}
}
