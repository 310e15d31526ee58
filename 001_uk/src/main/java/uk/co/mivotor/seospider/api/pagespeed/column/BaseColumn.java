/*
 * Base for columns that read the Lighthouse part of a PageSpeed response. extract hands that
 * result to the subclass's extractValue, and every response counts as applicable.
 */
package uk.co.mivotor.seospider.api.pagespeed.column;

import javax.annotation.Nullable;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse;
import uk.co.mivotor.seospider.api.pagespeed.json.lighthouse.LighthouseResult;

public abstract class BaseColumn implements Column2 {

    @Nullable
    @Override
    public final Object extract(PageSpeedResponse result) {
        // The Lighthouse result goes to the subclass as returned, with no null check here.
        return extractValue(result.getLighthouseResult());
    }

    @Nullable
    protected abstract Object extractValue(LighthouseResult result);

    @Override
    public final boolean isApplicable(PageSpeedResponse result) {
        return true;
    }
}
