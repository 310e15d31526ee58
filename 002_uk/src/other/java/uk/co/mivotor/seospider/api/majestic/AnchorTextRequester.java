/*
 * Fetches anchor-text data for one request pair and writes every returned item into a single
 * storage. The base class decodes the body into the response field before calling parse, so parse
 * only checks the status, fills an ApiStorage and returns one result with no follow-up jobs.
 */
package uk.co.mivotor.seospider.api.majestic;

import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import uk.co.mivotor.seospider.api.job.ApiResponse;
import uk.co.mivotor.seospider.api.majestic.model.AnchorTextItem;
import uk.co.mivotor.seospider.api.majestic.model.AnchorTextResponse;
import uk.co.mivotor.seospider.api.result.ApiResult;
import uk.co.mivotor.seospider.api.result.ApiStorage;
import uk.co.mivotor.seospider.data.SpiderUrl;
import uk.co.mivotor.seospider.storage.DataStorage;

final class AnchorTextRequester extends MajesticRequester<AnchorTextResponse> {

    public AnchorTextRequester(MajesticDataSource source, SpiderUrl spiderUrl, List<RequestPair> keys, Supplier<DataStorage> dataStorageSupplier) {
        super("MajesticAnchorTextRequester", source, spiderUrl, keys, dataStorageSupplier);
    }

    @Override
    public final ApiResponse createRequest(MajesticClient client) {
        // Only the first pair's value is sent, so any further pairs in the list are not requested
        // by this class.
        return client.fetchAnchorText(firstPair().getValue(), this.source.getApiKey());
    }

    @Override
    protected final ParseResult parse(ApiResponse apiResponse) throws MajesticException {
        if (!response.isOk()) {
            throw new MajesticException("unexpected response: " + apiResponse);
        }
        ApiStorage apiStorage = new ApiStorage(dataStorageSupplier.get());
        apiStorage.open();
        AnchorTextResponse anchorTextResponse = response;
        // Each item gets its position in the list, starting at 0: the first item is populated with
        // index 0, the second with 1.
        int index = 0;
        for (AnchorTextItem item : anchorTextResponse.getItems()) {
            item.populate(apiStorage, index++);
        }
        return new ParseResult(
                List.of(new ApiResult(spiderUrl.getUrl(),firstPair().getKey(), apiStorage)),
                Collections.emptyList()
        );
    }

    @Override
    protected final Class<AnchorTextResponse> responseType() {
        return AnchorTextResponse.class;
    }

    /**
     * An empty pair list makes get(0) throw IndexOutOfBoundsException.
     */
    private RequestPair firstPair() {
        return pairs.get(0);
    }

}
