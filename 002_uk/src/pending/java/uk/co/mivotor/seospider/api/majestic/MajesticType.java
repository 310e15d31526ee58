package uk.co.mivotor.seospider.api.majestic;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import seo.spider.columndata.MajesticMetricsItem;
import seo.spider.config.SpiderMajesticConfig;

import uk.co.mivotor.seospider.data.SpiderUrl;
import uk.co.mivotor.seospider.storage.DataStorage;

/**
 * Maps each configured metric type to the factory that builds its requesters.
 */
public enum MajesticType {

    GET_SUBSCRIPTION_INFO("GetSubscriptionInfo", MajesticType::subscriptionInfo),
    GET_INDEX_ITEM_INFO("GetIndexItemInfo", MajesticType::indexItemInfo),
    GET_TOP_PAGES("GetTopPages", MajesticType::topPages),
    GET_ANCHOR_TEXT("GetAnchorText", MajesticType::anchorText),
    GET_TOPICS("GetTopics", MajesticType::topics);

    private final String displayName;
    private final RequesterCreator creationFunction;

    MajesticType(String name, RequesterCreator creationFunction) {
        this.displayName = name;
        this.creationFunction = creationFunction;
    }

    /**
     * Collected into a set, so several metrics items sharing one type create that type's
     * requesters once.
     */
    public static Collection<MajesticType> fromConfig(SpiderMajesticConfig majesticConfig) {
        return majesticConfig.getMetricsItems().stream()
                .map(MajesticMetricsItem::getMajesticType)
                .collect(Collectors.toSet());
    }

    public final String getName() { return displayName;}

    public final List<RequestCreator> create(MajesticDataSource dataSource, SpiderUrl spiderUrl, List<RequestPair> keys, Supplier<DataStorage> dataStorage) {
        return this.creationFunction.create(dataSource, spiderUrl, keys, dataStorage);
    }

    /**
     * Reaching this throws UnsupportedOperationException, so no configured metrics item may map to
     * this type.
     */
    private static List<RequestCreator> subscriptionInfo(MajesticDataSource dataSource, SpiderUrl spiderUrl, List<RequestPair> keys, Supplier<DataStorage> dataStorage) {
        throw new UnsupportedOperationException();
    }

    /**
     * One requester for every pair, since this endpoint takes several targets in one call.
     */
    private static List<RequestCreator> indexItemInfo(MajesticDataSource dataSource, SpiderUrl spiderUrl, List<RequestPair> pairs, Supplier<DataStorage> dataStorage) {
        return List.of(new IndexItemInfoRequester(dataSource, spiderUrl, pairs, dataStorage));
    }

    /**
     * One requester per pair, since this endpoint takes a single target.
     */
    private static List<RequestCreator> topPages(MajesticDataSource dataSource, SpiderUrl spiderUrl, List<RequestPair> pairs, Supplier<DataStorage> dataStorage) {
        final List<RequestCreator> requesters = new ArrayList<>();
        pairs.forEach(pair -> requesters.add(new MajesticTopPagesRequester(dataSource, spiderUrl, List.of(pair), dataStorage)));
        return requesters;
    }

    private static List<RequestCreator> anchorText(MajesticDataSource dataSource, SpiderUrl spiderUrl, List<RequestPair> pairs, Supplier<DataStorage> dataStorage) {
        final List<RequestCreator> requesters = new ArrayList<>();
        pairs.forEach(pair -> requesters.add(new AnchorTextRequester(dataSource, spiderUrl, List.of(pair), dataStorage)));
        return requesters;
    }

    private static List<RequestCreator> topics(MajesticDataSource dataSource, SpiderUrl spiderUrl, List<RequestPair> pairs, Supplier<DataStorage> dataStorage) {
        final List<RequestCreator> requesters = new ArrayList<>();
        pairs.forEach(pair -> requesters.add(new TopicsRequester(dataSource, spiderUrl, List.of(pair), dataStorage)));
        return requesters;
    }

}
