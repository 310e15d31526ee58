/*
 * Looks up index information for every pair value in one request, then handles each returned item
 * by its status. A Found item gets its own storage and a result keyed by the pair at the item's
 * index. A MayExist item instead queues a follow-up ApiJob running a TopPagesRequester for that
 * one pair. Items with any other status produce nothing. Results and follow-up jobs are returned
 * together in one ParseResult.
 */
package uk.co.mivotor.seospider.api.majestic;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import uk.co.mivotor.seospider.api.job.ApiJob;
import uk.co.mivotor.seospider.api.job.ApiResponse;
import uk.co.mivotor.seospider.api.majestic.model.IndexItem;
import uk.co.mivotor.seospider.api.majestic.model.IndexItemInfoResponse;
import uk.co.mivotor.seospider.api.result.ApiResult;
import uk.co.mivotor.seospider.api.result.ApiStorage;
import uk.co.mivotor.seospider.data.SpiderUrl;
import uk.co.mivotor.seospider.storage.DataStorage;

final class IndexItemInfoRequester extends MajesticRequester<IndexItemInfoResponse> {

    public IndexItemInfoRequester(MajesticDataSource dataSource, SpiderUrl spiderUrl, List<RequestPair> pairs, Supplier<DataStorage> dataStorageSupplier) {
        super("MajesticIndexItemInfoRequester", dataSource, spiderUrl, pairs, dataStorageSupplier);
    }

    @Override
    public final ApiResponse createRequest(MajesticClient client) {
        // Values are sent in list order, and parse finds the pair for an item with
        // pairs.get(item.getIndex()), which depends on this order.
        final List<String> targets = pairs.stream().map(RequestPair::getValue).toList();
        return client.fetchIndexItemInfo(targets, this.source.getApiKey());
    }

    @Override
    protected final ParseResult parse(ApiResponse apiResponse) throws MajesticException {
        if (!response.isOk()) { throw new MajesticException("unexpected response: " + apiResponse);}
        IndexItemInfoResponse indexResponse = response;
        // More items than pairs is rejected as unmatched. Fewer items is allowed, which leaves
        // some pairs with no result.
        if ((indexResponse.getItems().size()) > pairs.size()) {
            throw new MajesticException("unexpected response data list size for response " + apiResponse);
        }
        List<ApiResult> results = new ArrayList<>();
        List<ApiJob> followUpJobs = new ArrayList<>();
        IndexItem item;

        for (IndexItem mItem:indexResponse.getItems()) {
            item = mItem;
            // Status matching ignores case, so "found" and "FOUND" both count as Found.
            if (item.getStatus().equalsIgnoreCase("Found")) {
                ApiStorage apiStorage = new ApiStorage(super.dataStorageSupplier.get());
                apiStorage.open();
                item.populate(apiStorage);
                RequestPair pair = pairs.get(item.getIndex());
                results.add(new ApiResult(spiderUrl.getUrl(), pair.getKey(), apiStorage));
            } else {
                // For example, with three pairs, an item with status MayExist and index 2 queues a
                // TopPagesRequester for the third pair only.
                if (item.getStatus().equalsIgnoreCase("MayExist")) {
                    final int index = item.getIndex();
                    final RequestPair pair = pairs.get(index);
                    followUpJobs.add(
                            new ApiJob(spiderUrl, new TopPagesRequester(super.source, spiderUrl, List.of(pair), super.dataStorageSupplier))
                    );
                }
            }
        }
        return new ParseResult(results, followUpJobs);
    }

    @Override
    protected final Class<IndexItemInfoResponse> responseType() {
        return IndexItemInfoResponse.class;
    }

}
