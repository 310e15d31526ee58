package uk.co.mivotor.seospider.api.a;

import uk.co.mivotor.seospider.api.a.a.id;
import uk.co.mivotor.seospider.api.g.id1986286646;

/**
 * Ahrefs positions_metrics request for a single target.
 */
public final class AhrefsPositionsMetrics extends AhrefsBaseEndpoint<id> {
    public AhrefsPositionsMetrics(String url, AhrefsMode mode) {
        super(url, mode);
    }

    @Override
    public final id1986286646 getRequest(AhrefsApi api) {
        return api.positionsMetrics(target, mode);
    }

    @Override
    public final void handle(id1986286646 response, uk.co.mivotor.seospider.api.h.id1986286646 output) throws AhrefsException {
        var result = parse(response);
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
