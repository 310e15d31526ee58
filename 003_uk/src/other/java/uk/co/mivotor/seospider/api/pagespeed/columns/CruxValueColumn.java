/*
 * Base for columns taken from the origin-level loading experience, grouped under CRUX_METRICS and
 * accepted for every response.
 */
package uk.co.mivotor.seospider.api.pagespeed.columns;

import javax.annotation.Nullable;

import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse;
import uk.co.mivotor.seospider.api.pagespeed.json.loadingexperience.LoadingExperience;

public abstract class CruxValueColumn implements MetricColumn {

	@Override
	public final PageSpeedCategory getGroup() {
		return PageSpeedCategory.CRUX_METRICS;
	}

	@Nullable
	@Override
	public final Object extract(PageSpeedResponse _response) {
		// Reads the origin-level data rather than the page-level data that CruxAuditColumn checks
		// against the response id.
		return this.extractValue(_response.getOriginLoadingExperience());
	}

	@Nullable
	protected abstract Object extractValue(LoadingExperience _loadingExperience);

	@Override
	public final boolean accepts(PageSpeedResponse _response) {
		return true;
	}

}
