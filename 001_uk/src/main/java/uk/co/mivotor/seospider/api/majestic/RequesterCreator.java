package uk.co.mivotor.seospider.api.majestic;

import java.util.List;
import java.util.function.Supplier;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.storage.Normaliser;

/**
 * Builds the requesters of one MajesticCommand from the pairs for a URL.
 */
public interface RequesterCreator {
    List<Requester> create(MajesticDataSource dataSource, AbstractLink spiderUrl, List<ItemQuery> pairs, Supplier<Normaliser> dataStorageSupplier);
}
