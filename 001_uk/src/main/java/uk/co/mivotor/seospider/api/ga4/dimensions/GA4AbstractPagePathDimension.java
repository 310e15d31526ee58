/*
 * Base for path dimensions that are requested together with hostName and marked host-scoped.
 */
package uk.co.mivotor.seospider.api.ga4.dimensions;

import java.util.List;

public abstract class GA4AbstractPagePathDimension extends AbstractGA4Dimension {
    private static final long serialVersionUID = 1L;

    private static String hostName = "hostName";

    /**
     * Joins the first two values in getApiNames order, e.g. ["host", "/blog"] gives "host/blog";
     * fewer than two values throws.
     */
    @Override
    public final String combineValues(List<String> values) {
        return values.get(0) + values.get(1);
    }

    @Override
    public final boolean isHostScoped() {
        return true;
    }

    @Override
    public final String getName() {
        return "hostName";
    }
}
