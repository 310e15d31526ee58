/*
 * Fetches top pages for a URL and turns the answer into a single stored result. createRequest asks
 * the client using the first pair's value and the source's API name. parse checks the response,
 * opens fresh storage from the supplier and fills it from the first item. It then files that
 * storage under the first pair's key, while responseType names the class the response is read as.
 */
package uk.co.mivotor.seospider.api.majestic;

import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import uk.co.mivotor.seospider.api.job.ApiResponse;
import uk.co.mivotor.seospider.api.majestic.model.TopPagesResponse;
import uk.co.mivotor.seospider.api.result.ApiResult;
import uk.co.mivotor.seospider.api.result.ApiStorage;
import uk.co.mivotor.seospider.data.SpiderUrl;
import uk.co.mivotor.seospider.storage.DataStorage;

/**
 * Requests top pages for one pair and stores only the first item.
 */
final class TopPagesRequester extends MajesticRequester<TopPagesResponse> {

    public TopPagesRequester(MajesticDataSource source, SpiderUrl spiderUrl, List<RequestPair> keys, Supplier<DataStorage> dataStorageSupplier) {
        super("MajesticTopPagesRequester", source, spiderUrl, keys, dataStorageSupplier);
    }

    @Override
    public final ApiResponse createRequest(MajesticClient client) {
        // Only the first pair is used, and an empty pairs list throws here.
        return client.fetchTopPages(pairs.get(0).getValue(), this.source.getApiName());
    }

    @Override
    protected final ParseResult parse(ApiResponse apiResponse) throws MajesticException {
        // A response that is not ok fails the parse before any storage is opened.
        if (!response.isOk()) throw new MajesticException("no data for response: " + apiResponse);
        final ApiStorage apiStorage = new ApiStorage(dataStorageSupplier.get());
        apiStorage.open();
        // An empty list or a null first item still yields a result with an opened, unpopulated
        // storage for the key.
        if (!response.getItems().isEmpty()
                && response.getItems().getFirst() != null) {
            response.getItems().getFirst().populate(apiStorage);
        }
        // The second list is always empty, so each parse yields exactly one result.
        return new ParseResult(
                List.of(new ApiResult(spiderUrl.getUrl(), pairs.get(0).getKey(), apiStorage)),
                Collections.emptyList());
    }

    @Override
    protected final Class<TopPagesResponse> responseType() {
        return TopPagesResponse.class;
    }

}
