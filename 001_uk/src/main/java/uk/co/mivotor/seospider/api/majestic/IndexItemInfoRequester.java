/*
 * Sends every queried item in one index-item-info call, then sorts each returned record by its
 * status. "Found" records become metrics results labelled with the datasource of the item they
 * refer to. "MayExist" records each produce a top-pages requester for that single item, wrapped as
 * a follow-up request. Records with any other status are dropped.
 */
package uk.co.mivotor.seospider.api.majestic;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import uk.co.mivotor.seospider.api.majestic.anchors.IndexItemInfoRecord;
import uk.co.mivotor.seospider.api.majestic.anchors.MajesticIndexItemInfo;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.api.metrics2.ApiResults;
import uk.co.mivotor.seospider.api.outcome.ApiRequestUrl;
import uk.co.mivotor.seospider.api.outcome.ApiResponse;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.storage.Normaliser;

/**
 * Request of Majestic Index Item info batch API command.
 * This command is called in batches, but each item can have different datasource (mode).
 * Thus result of the request is only a partial update of original requests.
 */
final class IndexItemInfoRequester extends ApiRequester<MajesticIndexItemInfo> {

    public IndexItemInfoRequester(MajesticDataSource source, AbstractLink owner, List<ItemQuery> items, Supplier<Normaliser> normaliser) {
        super("MajesticIndexItemInfoRequester", source, owner, items, normaliser);
    }

    @Override
    public final ApiResponse request(MajesticApiClient client) {
        // Item order is kept, so the item numbers in the reply index straight back into items.
        var remoteItems = items.stream().map(ItemQuery::item).toList();
        return client.requestIndexItemInfo(remoteItems, source.getApiName());
    }

    @Override
    protected final RequestOutcome executeRequest(ApiResponse response) throws MajesticException {
        if (!parsed.isOk()) {
            throw new MajesticException("unexpected response: " + response);
        } else if (parsed.getIndexItems().size() > items.size()) {
            throw new MajesticException("unexpected response data list size for response " + response);
        }

        var foundResults = new ArrayList<ApiResults>();
        var mayExistResults = new ArrayList<ApiRequestUrl>();
        for (IndexItemInfoRecord majesticItem : parsed.getIndexItems()) {

            // The status comparison ignores case, so "found" and "FOUND" match as well.
            if ("Found".equalsIgnoreCase(majesticItem.getStatus())) {
                // A fresh metrics object per record keeps values from one item out of another
                // item's result.
                ApiMetrics metrics = new ApiMetrics(normaliser.get());
                metrics.initDefaults();
                majesticItem.writeColumns(metrics);

                // The item number is a position in items, so item number 2 selects the third
                // query; its datasource labels the result, while the URL stays the owner's.
                var requestedItem = items.get(majesticItem.getItemNum());
                foundResults.add(new ApiResults(owner.getUrl(), requestedItem.datasource(), metrics));
            } else if ("MayExist".equalsIgnoreCase(majesticItem.getStatus())) {
                int idx = majesticItem.getItemNum();
                var requestedItem = items.get(idx);
                // The follow-up covers only this one item and reuses the same source, owner and
                // normaliser supplier.
                var mayExistValue = new MajesticTopPagesRequester(source, owner, List.of(requestedItem), normaliser);
                var mayExistData = new ApiRequestUrl(owner, mayExistValue);
                mayExistResults.add(mayExistData);
            }
        }
        // For three items answered Found, MayExist and another status, the outcome holds one
        // result and one follow-up request.
        return new RequestOutcome(foundResults, mayExistResults);
    }

    @Override
    protected final Class<MajesticIndexItemInfo> getResponseClass() {
        return MajesticIndexItemInfo.class;
    }
}
