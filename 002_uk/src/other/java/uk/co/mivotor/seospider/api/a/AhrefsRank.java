/*
 * Endpoint that fetches the Ahrefs rank for one target and writes the first returned entry into
 * the output metrics.
 */
package uk.co.mivotor.seospider.api.a;

import uk.co.mivotor.seospider.api.ahrefs.AhrefsRequestLevel;
import uk.co.mivotor.seospider.api.a.a.id1434253325;
import uk.co.mivotor.seospider.api.outcome.ApiResponse;

/**
 * Ahrefs ahrefs_rank request for a single target.
 */
public final class AhrefsRank extends AhrefsBaseEndpoint<id1434253325> {
    public AhrefsRank(String url, AhrefsRequestLevel mode) {
        super(url, mode);
    }

    @Override
    public final ApiResponse getRequest(AhrefsApi api) {
        // Sends only the target; unlike AhrefsMetricsExtended, the mode is not passed to the API
        // call.
        return api.ahrefsRank(target);
    }

    @Override
    public final void handle(ApiResponse response, uk.co.mivotor.seospider.api.metrics2.ApiMetrics output) throws AhrefsException {
        var result = parse(response);
        // A decoded result that fails this check is rejected, with the whole response included in
        // the message.
        if (!result.id142006137()) {
            throw new AhrefsException("Invalid AhrefsRank. " + response);
        }
        // Only the first element is kept, so any further entries in the result are ignored.
        output.id1986286646(result.id1986286646().getFirst());
    }

    @Override
    public final int getCost() {
        // Added to the provider's credit total each time this request is sent.
        return 2;
    }

    @Override
    protected final Class<id1434253325> getResultClass() {
        return id1434253325.class;
    }
}
