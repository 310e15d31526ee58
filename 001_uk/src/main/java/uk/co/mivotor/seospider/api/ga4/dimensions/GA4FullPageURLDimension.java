/*
 * Full page URL dimension, requested as the single API name fullPageUrl and not host-scoped.
 */
package uk.co.mivotor.seospider.api.ga4.dimensions;

import java.util.List;

public class GA4FullPageURLDimension extends AbstractGA4Dimension {
    private static final String API_NAME = "fullPageUrl";
    private static final long serialVersionUID = 1L;

    @Override
    public final String getApiName() {
        return API_NAME;
    }

    @Override
    public final List<String> getApiNames() {
        return List.of(API_NAME);
    }

    @Override
    public final String getName() {
        return API_NAME;
    }

    /**
     * Only one API name is requested, so the first value is the whole result; an empty list throws
     * NoSuchElementException.
     */
    @Override
    public final String combineValues(List<String> values) {
        return values.getFirst();
    }
}
