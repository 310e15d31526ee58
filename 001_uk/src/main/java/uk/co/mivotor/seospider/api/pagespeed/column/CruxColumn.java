/*
 * Base for columns read from the URL-level CrUX loading experience of a response. extract hands
 * getLoadingExperience to the subclass, category is fixed to CRUX_METRICS, and isApplicable
 * screens out fallback or mismatched data.
 */
package uk.co.mivotor.seospider.api.pagespeed.column;

import javax.annotation.Nullable;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse;
import uk.co.mivotor.seospider.api.pagespeed.json.metric.LoadingExperience;

public abstract class CruxColumn implements Column2 {

    @Override
    public final PageSpeedCategory category() {
        return PageSpeedCategory.CRUX_METRICS;
    }

    @Nullable
    @Override
    public final Object extract(final PageSpeedResponse result) {
        return extractCruxValue(result.getLoadingExperience());
    }

    @Nullable
    protected abstract Object extractCruxValue(LoadingExperience le);

    // URL-level data only counts when it is not an origin fallback and belongs to the requested URL.
    @Override
    public final boolean isApplicable(final PageSpeedResponse result) {
        // A null originFallback counts as no fallback, and the URL comparison ignores case; both
        // getters must return non-null values.
        return !Boolean.TRUE.equals(result.getLoadingExperience().getOriginFallback()) &&
                result.getLoadingExperience().getInitialUrl().equalsIgnoreCase(result.getId());
    }

}
