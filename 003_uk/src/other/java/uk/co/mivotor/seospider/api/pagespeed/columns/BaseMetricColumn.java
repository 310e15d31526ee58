/*
 * Base for columns read from the Lighthouse report. extract passes the report to the subclass's
 * extractRaw, and every response is accepted.
 */
package uk.co.mivotor.seospider.api.pagespeed.columns;

import javax.annotation.Nullable;

import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse;
import uk.co.mivotor.seospider.api.pagespeed.json.report.LighthouseReport;

public abstract class BaseMetricColumn implements MetricColumn {

	@Nullable
	@Override
	public final Object extract(PageSpeedResponse _response) {
		return this.extractRaw(_response.getLighthouseResult());
	}

	@Nullable
	protected abstract Object extractRaw(LighthouseReport _report);

	@Override
	public final boolean accepts(PageSpeedResponse _response) {
		// Declared final, so no subclass can narrow which responses it takes.
		return true;
	}
}
