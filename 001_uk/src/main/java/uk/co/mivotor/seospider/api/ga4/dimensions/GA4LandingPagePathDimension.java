/*
 * Landing page path dimension. It requests hostName then landingPage, which the base class joins
 * into one host-prefixed value.
 */
package uk.co.mivotor.seospider.api.ga4.dimensions;

import java.util.List;

public class GA4LandingPagePathDimension extends GA4AbstractPagePathDimension {
    private static final String API_NAME = "landingPage";
    private static final long serialVersionUID = 1L;

    @Override
    public final String getApiName() {
        return API_NAME;
    }

    @Override
    public final List<String> getApiNames() {
        return List.of("hostName", API_NAME);
    }
}
