/*
 * Fetches top-page data for one crawled URL and turns it into a single metrics row. request sends
 * only the first query item and the source's API name to the client. executeRequest then reads the
 * inherited parsed response and writes its first top page into fresh metrics.
 */
package uk.co.mivotor.seospider.api.majestic;

import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import uk.co.mivotor.seospider.api.majestic.anchors.MajesticGetTopPages;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.api.metrics2.ApiResults;
import uk.co.mivotor.seospider.api.outcome.ApiResponse;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.storage.Normaliser;

final class MajesticTopPagesRequester extends ApiRequester<MajesticGetTopPages> {
    public MajesticTopPagesRequester(final MajesticDataSource dataSource,
                                     final AbstractLink spiderUrl,
                                     final List<ItemQuery> requestUrls,
                                     final Supplier<Normaliser> storageSupplier) {
        super("MajesticTopPagesRequester", dataSource, spiderUrl, requestUrls, storageSupplier);
    }

    @Override
    public final ApiResponse request(final MajesticApiClient client) {
        // Throws if items is empty, since element 0 is always read.
        return client.requestTopPages(items.get(0).item(), source.getApiName());
    }

    @Override
    protected final RequestOutcome executeRequest(final ApiResponse response) throws MajesticException {
        // A reply that is not OK fails with the raw response in the message instead of producing
        // empty metrics.
        if (!parsed.isOk()) {
            throw new MajesticException("no data for response: " + response);
        }

        final ApiMetrics metrics = new ApiMetrics(normaliser.get());
        // Defaults go in first, so a page list that is empty or starts with null still yields a
        // row holding only them.
        metrics.initDefaults();

        if (!parsed.getTopPages().isEmpty() && parsed.getTopPages().getFirst() != null) {
            parsed.getTopPages().getFirst().writeColumns(metrics);
        }

        // Exactly one result is returned, keyed by the owner's URL and the first item's data
        // source.
        return new RequestOutcome(
                List.of(
                        new ApiResults(owner.getUrl(), items.get(0).datasource(), metrics)
                ),
                Collections.emptyList()
        );
    }

    @Override
    protected final Class<MajesticGetTopPages> getResponseClass() {
        return MajesticGetTopPages.class;
    }
}
