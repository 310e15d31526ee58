/*
 * Requests the domain rating for one URL's target from the Ahrefs API and, on handling, copies the
 * decoded metrics into the output, with failures raised as AhrefsException for the provider to
 * report.
 */
package uk.co.mivotor.seospider.api.a;

import uk.co.mivotor.seospider.api.ahrefs.AhrefsApi;
import uk.co.mivotor.seospider.api.ahrefs.AhrefsRequestLevel;
import uk.co.mivotor.seospider.api.outcome.ApiResponse;

/**
 * Ahrefs domain_rating request for a single target.
 */
public final class AhrefsDomainRating extends AhrefsBaseEndpoint<uk.co.mivotor.seospider.api.a.a.id1986286646> {
    public AhrefsDomainRating(String url, AhrefsRequestLevel mode) {
        super(url, mode);
    }

    @Override
    public final ApiResponse getRequest(AhrefsApi api) {
        // Sends the target derived from the mode at construction, not the raw input URL.
        return api.domainRating(target);
    }

    @Override
    public final void handle(ApiResponse response, uk.co.mivotor.seospider.api.metrics2.ApiMetrics output) throws AhrefsException {
        var result = parse(response);
        // A response that decodes but has no metrics still fails, so the provider records an error
        // instead of an empty result.
        if (!result.id142006137()) {
            throw new AhrefsException("No metrics found in AhrefsDomainRating");
        }
        output.id1986286646(result.id1986286646());
    }

    @Override
    public final int getCost() {
        // Cheapest endpoint: 1 credit, against 2 for the others.
        return 1;
    }

    @Override
    protected final Class<uk.co.mivotor.seospider.api.a.a.id1986286646> getResultClass() {
        return uk.co.mivotor.seospider.api.a.a.id1986286646.class;
    }
}
