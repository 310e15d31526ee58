/*
 * Endpoint that fetches Ahrefs extended metrics for one target at the chosen request level, and
 * copies the whole decoded metric set into the output.
 */
package uk.co.mivotor.seospider.api.a;

import uk.co.mivotor.seospider.api.ahrefs.AhrefsApi;
import uk.co.mivotor.seospider.api.ahrefs.AhrefsRequestLevel;
import uk.co.mivotor.seospider.api.a.a.id185793919;
import uk.co.mivotor.seospider.api.outcome.ApiResponse;

/**
 * Ahrefs metrics_extended request for a single target.
 */
public final class AhrefsMetricsExtended extends AhrefsBaseEndpoint<id185793919> {
    public AhrefsMetricsExtended(String url, AhrefsRequestLevel mode) {
        super(url, mode);
    }

    @Override
    public final ApiResponse getRequest(AhrefsApi api) {
        // Unlike AhrefsRank, the request level is sent along with the target.
        return api.metricsExtended(target, mode);
    }

    @Override
    public final void handle(ApiResponse response, uk.co.mivotor.seospider.api.metrics2.ApiMetrics output) throws AhrefsException {
        var result = parse(response);
        // Fails with a fixed message, without the response, when the decoded result does not pass
        // the check.
        if (!result.id142006137()) {
            throw new AhrefsException("No metrics found in AhrefsMetricsExtended");
        }
        // Passes the whole decoded value, where AhrefsRank keeps only the first element.
        output.id1986286646(result.id1986286646());
    }

    @Override
    public final int getCost() {
        // Same credit cost as AhrefsRank; it is summed by the provider for every request sent.
        return 2;
    }

    @Override
    protected final Class<id185793919> getResultClass() {
        return id185793919.class;
    }
}
