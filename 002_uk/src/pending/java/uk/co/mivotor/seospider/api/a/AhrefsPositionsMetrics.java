/*
 * Wraps the positions-metrics Ahrefs call for one target URL. getRequest passes the target and
 * mode held by the base endpoint to the API, and handle parses the response as the type
 * getResultClass names, then copies the parsed value into the metrics output.
 */
package uk.co.mivotor.seospider.api.a;

import uk.co.mivotor.seospider.api.ahrefs.AhrefsApi;
import uk.co.mivotor.seospider.api.ahrefs.AhrefsRequestLevel;
import uk.co.mivotor.seospider.api.a.a.id;
import uk.co.mivotor.seospider.api.outcome.ApiResponse;

/**
 * Ahrefs positions_metrics request for a single target.
 */
public final class AhrefsPositionsMetrics extends AhrefsBaseEndpoint<id> {
    public AhrefsPositionsMetrics(String url, AhrefsRequestLevel mode) {
        super(url, mode);
    }

    @Override
    public final ApiResponse getRequest(AhrefsApi api) {
        return api.positionsMetrics(target, mode);
    }

    @Override
    public final void handle(ApiResponse response, uk.co.mivotor.seospider.api.metrics2.ApiMetrics output) throws AhrefsException {
        var result = parse(response);
        // A failed check aborts handling with an exception before the output is touched.
        if (!result.id142006137()) {
            throw new AhrefsException("No metrics found in AhrefsPositionsMetrics");
        }
        output.id1986286646(result.id1986286646());
    }

    @Override
    public final int getCost() {
        // Costs 2 credits.
        return 2;
    }

    @Override
    protected final Class<id> getResultClass() {
        return id.class;
    }
}
