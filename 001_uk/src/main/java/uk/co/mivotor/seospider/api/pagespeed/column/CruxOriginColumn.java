/*
 * Base for CrUX columns read from the origin-level loading experience. Unlike CruxColumn it
 * applies to every response; the category is fixed to CRUX_METRICS and extraction is delegated to
 * extractCruxValue.
 */
package uk.co.mivotor.seospider.api.pagespeed.column;

import javax.annotation.Nullable;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse;
import uk.co.mivotor.seospider.api.pagespeed.json.metric.LoadingExperience;

public abstract class CruxOriginColumn implements Column2 {

    @Override
    public final PageSpeedCategory category() {
        return PageSpeedCategory.CRUX_METRICS;
    }

    @Nullable
    @Override
    public final Object extract(final PageSpeedResponse result) {
        return extractCruxValue(result.getOriginLoadingExperience());
    }

    @Nullable
    protected abstract Object extractCruxValue(LoadingExperience le);

    @Override
    public final boolean isApplicable(final PageSpeedResponse result) {
        // No fallback or URL check is made, so every response counts.
        return true;
    }

}
