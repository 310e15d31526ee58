package uk.co.mivotor.seospider.api.majestic;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import seo.spider.columndata.MajesticMetricsItem;
import seo.spider.config.SpiderMajesticConfig;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.storage.Normaliser;

/**
 * Maps each configured metric type to the factory that builds its requesters.
 */
public enum MajesticCommand {

    /**
     * Its factory always throws, so createRequesters must never be called on this constant.
     */
    GET_SUBSCRIPTION_INFO("GetSubscriptionInfo", MajesticCommand::subscriptionInfo),
    GET_INDEX_ITEM_INFO("GetIndexItemInfo", MajesticCommand::indexItemInfo),
    GET_TOP_PAGES("GetTopPages", MajesticCommand::topPages),
    GET_ANCHOR_TEXT("GetAnchorText", MajesticCommand::anchorText),
    GET_TOPICS("GetTopics", MajesticCommand::topics);

    private final String displayName;
    private final RequesterCreator creationFunction;

    MajesticCommand(String name, RequesterCreator creationFunction) {
        this.displayName = name;
        this.creationFunction = creationFunction;
    }

    /**
     * Collected into a set, so several metrics items sharing one type create that type's
     * requesters once.
     */
    public static Collection<MajesticCommand> enabledCommands(SpiderMajesticConfig majesticConfig) {
        // Built from each enabled item's API method. The result is a set, so its order does not
        // follow the column order.
        return majesticConfig.getEnabledColumns().stream()
                .map(MajesticMetricsItem::getApiMethod)
                .collect(Collectors.toSet());
    }

    public final String getValue() { return displayName;}

    /**
     * Whether the key list is split into one requester per pair or kept together depends on the
     * constant's factory.
     */
    public final List<Requester> createRequesters(MajesticDataSource dataSource, AbstractLink spiderUrl, List<ItemQuery> keys, Supplier<Normaliser> dataStorage) {
        return this.creationFunction.create(dataSource, spiderUrl, keys, dataStorage);
    }

    /**
     * Reaching this throws UnsupportedOperationException, so no configured metrics item may map to
     * this type.
     */
    private static List<Requester> subscriptionInfo(MajesticDataSource dataSource, AbstractLink spiderUrl, List<ItemQuery> keys, Supplier<Normaliser> dataStorage) {
        throw new UnsupportedOperationException();
    }

    /**
     * One requester for every pair, since this endpoint takes several targets in one call.
     */
    private static List<Requester> indexItemInfo(MajesticDataSource dataSource, AbstractLink spiderUrl, List<ItemQuery> pairs, Supplier<Normaliser> dataStorage) {
        // Even an empty list yields one requester.
        return List.of(new IndexItemInfoRequester(dataSource, spiderUrl, pairs, dataStorage));
    }

    /**
     * One requester per pair, since this endpoint takes a single target.
     */
    private static List<Requester> topPages(MajesticDataSource dataSource, AbstractLink spiderUrl, List<ItemQuery> pairs, Supplier<Normaliser> dataStorage) {
        // One requester per pair, each given a one-element list; three pairs give three
        // requesters, and an empty list gives none.
        final List<Requester> requesters = new ArrayList<>();
        pairs.forEach(pair -> requesters.add(new MajesticTopPagesRequester(dataSource, spiderUrl, List.of(pair), dataStorage)));
        return requesters;
    }

    private static List<Requester> anchorText(MajesticDataSource dataSource, AbstractLink spiderUrl, List<ItemQuery> pairs, Supplier<Normaliser> dataStorage) {
        final List<Requester> requesters = new ArrayList<>();
        // Same splitting rule as topPages: one requester per pair.
        pairs.forEach(pair -> requesters.add(new AnchorTextRequester(dataSource, spiderUrl, List.of(pair), dataStorage)));
        return requesters;
    }

    private static List<Requester> topics(MajesticDataSource dataSource, AbstractLink spiderUrl, List<ItemQuery> pairs, Supplier<Normaliser> dataStorage) {
        final List<Requester> requesters = new ArrayList<>();
        // Same splitting rule as topPages: one requester per pair.
        pairs.forEach(pair -> requesters.add(new MajesticTopicsRequester(dataSource, spiderUrl, List.of(pair), dataStorage)));
        return requesters;
    }

}
