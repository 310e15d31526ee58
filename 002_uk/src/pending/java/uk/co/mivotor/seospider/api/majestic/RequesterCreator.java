package uk.co.mivotor.seospider.api.majestic;

import java.util.List;
import java.util.function.Supplier;

import uk.co.mivotor.seospider.data.SpiderUrl;
import uk.co.mivotor.seospider.storage.DataStorage;

/**
 * Builds the requesters of one MajesticType from the pairs for a URL.
 */
public interface RequesterCreator {
    List<RequestCreator> create(MajesticDataSource dataSource, SpiderUrl spiderUrl, List<RequestPair> pairs, Supplier<DataStorage> dataStorageSupplier);
}
