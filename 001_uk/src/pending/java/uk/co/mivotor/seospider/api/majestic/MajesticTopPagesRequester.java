package uk.co.mivotor.seospider.api.majestic;

import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import uk.co.mivotor.seospider.api.majestic.anchors.MajesticGetTopPages;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.api.metrics2.ApiResults;
import uk.co.mivotor.seospider.api.queue.AiRequest;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.storage.Normaliser;

/**
 * Queries only the first request URL and returns a single result row.
 */
final class MajesticTopPagesRequester extends ApiRequester<MajesticGetTopPages> {
    public MajesticTopPagesRequester(final MajesticDataSource dataSource,
                                     final AbstractLink spiderUrl,
                                     final List<LabeledLevel> requestUrls,
                                     final Supplier<Normaliser> storageSupplier) {
        super("MajesticTopPagesRequester", dataSource, spiderUrl, requestUrls, storageSupplier);
    }

    @Override
    public final AiRequest createRequest(final RequestSpec requestSpec) {
        // Throws if requestUrls is empty, since element 0 is always read.
        return requestSpec.buildRequest(requestUrls.get(0).getLocalizedName(), dataSource.getApiName());
    }

    @Override
    protected final ApiResponse executeRequest(final AiRequest request) throws MajesticException {
        // Rejects responses that are not OK; request reports them to every URL.
        if (!response.isOk()) {
            throw new MajesticException("no data for response: " + request);
        }

        final ApiMetrics metrics = new ApiMetrics(storageSupplier.get());
        // Success status is set even when no top page exists, so an empty result still counts as
        // success.
        metrics.initDefaults();

        // Only the first top page is written; null or missing entries leave the metrics empty.
        if (!response.getTopPages().isEmpty() && response.getTopPages().getFirst() != null) {
            response.getTopPages().getFirst().writeColumns(metrics);
        }

        return new ApiResponse(
                List.of(
                        new ApiResults(spiderUrl.getSpiderUrl(), requestUrls.get(0).getDisplayName(), metrics)
                ),
                Collections.emptyList()
        );
    }

    @Override
    protected final Class<MajesticGetTopPages> getResponseClass() {
        return MajesticGetTopPages.class;
    }
}
