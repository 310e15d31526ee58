/*
 * Defines the Majestic metrics a user can select, with one constant per metric for each request
 * level: exact URL, subdomain, domain and exact HTTP/HTTPS URL. Each constant holds a display name
 * and a list of column keys. Static builder helpers create those keys while the constants are
 * being initialised. A plain numeric metric gets one Long column, while anchor text, topics and
 * trust flow topics expand into numbered groups of String and Long columns. Accessors take the
 * request level and Majestic method from the first key, getMetricColumns wraps each key in a
 * MajesticColumn, and getAllColumnMetaData flattens the keys of every constant in declaration
 * order.
 */
package seo.spider.columndata;

import static uk.co.mivotor.seospider.api.majestic.MajesticMethod.GET_ANCHOR_TEXT;
import static uk.co.mivotor.seospider.api.majestic.MajesticMethod.GET_INDEX_ITEM_INFO;
import static uk.co.mivotor.seospider.api.majestic.MajesticMethod.GET_TOPICS;
import static uk.co.mivotor.seospider.api.majestic.MajesticRequestLevel.DOMAIN;
import static uk.co.mivotor.seospider.api.majestic.MajesticRequestLevel.EXACT_HTTP_HTTPS_URL;
import static uk.co.mivotor.seospider.api.majestic.MajesticRequestLevel.EXACT_URL;
import static uk.co.mivotor.seospider.api.majestic.MajesticRequestLevel.SUBDOMAIN;

import java.util.ArrayList;
import java.util.List;

import uk.co.mivotor.seospider.api.majestic.MajesticMethod;
import uk.co.mivotor.seospider.api.majestic.MajesticRequestLevel;

/**
 * A Majestic metric as the user facing selectable item,
 * storing the meta data of the columns related to it.
 */
public enum MajesticMetricsItem {

    /**
     * Exact-URL block. Eleven single-value metrics are fetched with GET_INDEX_ITEM_INFO, and the
     * third builder argument is the response field each value is read from. The builders are
     * static methods because the enum constants are constructed before any static field declared
     * later in this enum is initialised. A static field used here would therefore still be null.
     */
    EXTERNAL_BACKLINKS_EXACT(
            MajesticColumnNames.externalBacklinksColumn,
            buildLongColumn(EXACT_URL, MajesticColumnNames.externalBacklinksColumn, "ExtBackLinks", GET_INDEX_ITEM_INFO)
    ),
    REFERRING_DOMAINS_EXACT(
            MajesticColumnNames.referringDomainsColumn,
            buildLongColumn(EXACT_URL, MajesticColumnNames.referringDomainsColumn, "RefDomains", GET_INDEX_ITEM_INFO)
    ),
    /**
     * Trust Flow and Citation Flow pass a literal string instead of a MajesticColumnNames field,
     * and the same string serves as both the display name and the column name.
     */
    TRUST_FLOW_EXACT(
            "Trust Flow",
            buildLongColumn(EXACT_URL, "Trust Flow", "TrustFlow", GET_INDEX_ITEM_INFO)
    ),
    CITATION_FLOW_EXACT(
            "Citation Flow",
            buildLongColumn(EXACT_URL, "Citation Flow", "CitationFlow", GET_INDEX_ITEM_INFO)
    ),
    REFERRING_IPS_EXACT(
            MajesticColumnNames.referringIpsColumn,
            buildLongColumn(EXACT_URL, MajesticColumnNames.referringIpsColumn, "RefIPs", GET_INDEX_ITEM_INFO)
    ),
    REFERRING_SUBNETS_EXACT(
            MajesticColumnNames.referringSubnetsColumn,
            buildLongColumn(EXACT_URL, MajesticColumnNames.referringSubnetsColumn, "RefSubNets", GET_INDEX_ITEM_INFO)
    ),
    INDEXED_URLS_EXACT(
            MajesticColumnNames.indexedUrlsColumn,
            buildLongColumn(EXACT_URL, MajesticColumnNames.indexedUrlsColumn, "IndexedURLs", GET_INDEX_ITEM_INFO)
    ),
    EXTERNAL_BACKLINKS_EDU_EXACT(
            MajesticColumnNames.externalBacklinksEduColumn,
            buildLongColumn(EXACT_URL, MajesticColumnNames.externalBacklinksEduColumn, "ExtBackLinksEDU", GET_INDEX_ITEM_INFO)
    ),
    EXTERNAL_BACKLINKS_GOV_EXACT(
            MajesticColumnNames.externalBacklinksGovColumn,
            buildLongColumn(EXACT_URL, MajesticColumnNames.externalBacklinksGovColumn, "ExtBackLinksGOV", GET_INDEX_ITEM_INFO)
    ),
    REFERRING_DOMAINS_EDU_EXACT(
            MajesticColumnNames.referringDomainsEduColumn,
            buildLongColumn(EXACT_URL, MajesticColumnNames.referringDomainsEduColumn, "RefDomainsEDU", GET_INDEX_ITEM_INFO)
    ),
    REFERRING_DOMAINS_GOV_EXACT(
            MajesticColumnNames.referringDomainsGovColumn,
            buildLongColumn(EXACT_URL, MajesticColumnNames.referringDomainsGovColumn, "RefDomainsGOV", GET_INDEX_ITEM_INFO)
    ),
    /**
     * Builds ten keys that alternate between a topic name and its Long value. It uses the same
     * GET_INDEX_ITEM_INFO request as the single metrics, unlike anchor text and topics, which have
     * their own methods.
     */
    TRUST_FLOWS_TOPICS_EXACT(
            "Trust Flow Topics",
            buildTrustFlowTopicColumns(EXACT_URL, GET_INDEX_ITEM_INFO)
    ),
    /**
     * Builds twenty keys: ten pairs of anchor text and the referring-domain count for that anchor,
     * all requested with GET_ANCHOR_TEXT.
     */
    ANCHOR_TEXT_EXACT(
            MajesticColumnNames.anchorTextColumn,
            buildAnchorTextColumns(EXACT_URL, GET_ANCHOR_TEXT)
    ),
    /**
     * Builds thirty keys in six blocks of five, requested with GET_TOPICS.
     */
    TOPICS_EXACT(
            MajesticColumnNames.topicColumn,
            buildTopicColumns(EXACT_URL, GET_TOPICS)
    ),
    /**
     * Subdomain block. It repeats the fourteen exact-URL metrics with the same names and API keys,
     * so only the request level tells the two sets apart.
     */
    EXTERNAL_BACKLINKS_SUBDOMAIN(
            MajesticColumnNames.externalBacklinksColumn,
            buildLongColumn(SUBDOMAIN, MajesticColumnNames.externalBacklinksColumn, "ExtBackLinks", GET_INDEX_ITEM_INFO)
    ),
    REFERRING_DOMAINS_SUBDOMAIN(
            MajesticColumnNames.referringDomainsColumn,
            buildLongColumn(SUBDOMAIN, MajesticColumnNames.referringDomainsColumn, "RefDomains", GET_INDEX_ITEM_INFO)
    ),
    /**
     * The display name "Trust Flow" appears once per request level, so getUserFacingName alone
     * cannot identify a constant; pair it with getColumn.
     */
    TRUST_FLOW_SUBDOMAIN(
            "Trust Flow",
            buildLongColumn(SUBDOMAIN, "Trust Flow", "TrustFlow", GET_INDEX_ITEM_INFO)
    ),
    CITATION_FLOW_SUBDOMAIN(
            "Citation Flow",
            buildLongColumn(SUBDOMAIN, "Citation Flow", "CitationFlow", GET_INDEX_ITEM_INFO)
    ),
    REFERRING_IPS_SUBDOMAIN(
            MajesticColumnNames.referringIpsColumn,
            buildLongColumn(SUBDOMAIN, MajesticColumnNames.referringIpsColumn, "RefIPs", GET_INDEX_ITEM_INFO)
    ),
    REFERRING_SUBNETS_SUBDOMAIN(
            MajesticColumnNames.referringSubnetsColumn,
            buildLongColumn(SUBDOMAIN, MajesticColumnNames.referringSubnetsColumn, "RefSubNets", GET_INDEX_ITEM_INFO)
    ),
    INDEXED_URLS_SUBDOMAIN(
            MajesticColumnNames.indexedUrlsColumn,
            buildLongColumn(SUBDOMAIN, MajesticColumnNames.indexedUrlsColumn, "IndexedURLs", GET_INDEX_ITEM_INFO)
    ),
    EXTERNAL_BACKLINKS_EDU_SUBDOMAIN(
            MajesticColumnNames.externalBacklinksEduColumn,
            buildLongColumn(SUBDOMAIN, MajesticColumnNames.externalBacklinksEduColumn, "ExtBackLinksEDU", GET_INDEX_ITEM_INFO)
    ),
    EXTERNAL_BACKLINKS_GOV_SUBDOMAIN(
            MajesticColumnNames.externalBacklinksGovColumn,
            buildLongColumn(SUBDOMAIN, MajesticColumnNames.externalBacklinksGovColumn, "ExtBackLinksGOV", GET_INDEX_ITEM_INFO)
    ),
    REFERRING_DOMAINS_EDU_SUBDOMAIN(
            MajesticColumnNames.referringDomainsEduColumn,
            buildLongColumn(SUBDOMAIN, MajesticColumnNames.referringDomainsEduColumn, "RefDomainsEDU", GET_INDEX_ITEM_INFO)
    ),
    REFERRING_DOMAINS_GOV_SUBDOMAIN(
            MajesticColumnNames.referringDomainsGovColumn,
            buildLongColumn(SUBDOMAIN, MajesticColumnNames.referringDomainsGovColumn, "RefDomainsGOV", GET_INDEX_ITEM_INFO)
    ),
    TRUST_FLOWS_TOPICS_SUBDOMAIN(
            "Trust Flow Topics",
            buildTrustFlowTopicColumns(SUBDOMAIN, GET_INDEX_ITEM_INFO)
    ),
    ANCHOR_TEXT_SUBDOMAIN(
            MajesticColumnNames.anchorTextColumn,
            buildAnchorTextColumns(SUBDOMAIN, GET_ANCHOR_TEXT)
    ),
    TOPICS_SUBDOMAIN(
            MajesticColumnNames.topicColumn,
            buildTopicColumns(SUBDOMAIN, GET_TOPICS)
    ),
    /**
     * Domain block, with the same fourteen metrics as the exact-URL and subdomain blocks.
     */
    EXTERNAL_BACKLINKS_DOMAIN(
            MajesticColumnNames.externalBacklinksColumn,
            buildLongColumn(DOMAIN, MajesticColumnNames.externalBacklinksColumn, "ExtBackLinks", GET_INDEX_ITEM_INFO)
    ),
    REFERRING_DOMAINS_DOMAIN(
            MajesticColumnNames.referringDomainsColumn,
            buildLongColumn(DOMAIN, MajesticColumnNames.referringDomainsColumn, "RefDomains", GET_INDEX_ITEM_INFO)
    ),
    TRUST_FLOW_DOMAIN(
            "Trust Flow",
            buildLongColumn(DOMAIN, "Trust Flow", "TrustFlow", GET_INDEX_ITEM_INFO)
    ),
    CITATION_FLOW_DOMAIN(
            "Citation Flow",
            buildLongColumn(DOMAIN, "Citation Flow", "CitationFlow", GET_INDEX_ITEM_INFO)
    ),
    REFERRING_IPS_DOMAIN(
            MajesticColumnNames.referringIpsColumn,
            buildLongColumn(DOMAIN, MajesticColumnNames.referringIpsColumn, "RefIPs", GET_INDEX_ITEM_INFO)
    ),
    REFERRING_SUBNETS_DOMAIN(
            MajesticColumnNames.referringSubnetsColumn,
            buildLongColumn(DOMAIN, MajesticColumnNames.referringSubnetsColumn, "RefSubNets", GET_INDEX_ITEM_INFO)
    ),
    INDEXED_URLS_DOMAIN(
            MajesticColumnNames.indexedUrlsColumn,
            buildLongColumn(DOMAIN, MajesticColumnNames.indexedUrlsColumn, "IndexedURLs", GET_INDEX_ITEM_INFO)
    ),
    EXTERNAL_BACKLINKS_EDU_DOMAIN(
            MajesticColumnNames.externalBacklinksEduColumn,
            buildLongColumn(DOMAIN, MajesticColumnNames.externalBacklinksEduColumn, "ExtBackLinksEDU", GET_INDEX_ITEM_INFO)
    ),
    EXTERNAL_BACKLINKS_GOV_DOMAIN(
            MajesticColumnNames.externalBacklinksGovColumn,
            buildLongColumn(DOMAIN, MajesticColumnNames.externalBacklinksGovColumn, "ExtBackLinksGOV", GET_INDEX_ITEM_INFO)
    ),
    REFERRING_DOMAINS_EDU_DOMAIN(
            MajesticColumnNames.referringDomainsEduColumn,
            buildLongColumn(DOMAIN, MajesticColumnNames.referringDomainsEduColumn, "RefDomainsEDU", GET_INDEX_ITEM_INFO)
    ),
    REFERRING_DOMAINS_GOV_DOMAIN(
            MajesticColumnNames.referringDomainsGovColumn,
            buildLongColumn(DOMAIN, MajesticColumnNames.referringDomainsGovColumn, "RefDomainsGOV", GET_INDEX_ITEM_INFO)
    ),
    TRUST_FLOWS_TOPICS_DOMAIN(
            "Trust Flow Topics",
            buildTrustFlowTopicColumns(DOMAIN, GET_INDEX_ITEM_INFO)
    ),
    ANCHOR_TEXT_DOMAIN(
            MajesticColumnNames.anchorTextColumn,
            buildAnchorTextColumns(DOMAIN, GET_ANCHOR_TEXT)
    ),
    TOPICS_DOMAIN(
            MajesticColumnNames.topicColumn,
            buildTopicColumns(DOMAIN, GET_TOPICS)
    ),
    /**
     * HTTP and HTTPS block. It has only the eleven single-value metrics and no trust flow topic,
     * anchor text or topic constants, so this level contributes fewer keys to
     * getAllColumnMetaData.
     */
    EXTERNAL_BACKLINS_HTTP_AND_HTTPS(
            MajesticColumnNames.externalBacklinksColumn,
            buildLongColumn(EXACT_HTTP_HTTPS_URL, MajesticColumnNames.externalBacklinksColumn, "ExtBackLinks", GET_INDEX_ITEM_INFO)
    ),
    REFERRING_DOMAINS_HTTP_AND_HTTPS(
            MajesticColumnNames.referringDomainsColumn,
            buildLongColumn(EXACT_HTTP_HTTPS_URL, MajesticColumnNames.referringDomainsColumn, "RefDomains", GET_INDEX_ITEM_INFO)
    ),
    TRUST_FLOW_HTTP_AND_HTTPS(
            "Trust Flow",
            buildLongColumn(EXACT_HTTP_HTTPS_URL, "Trust Flow", "TrustFlow", GET_INDEX_ITEM_INFO)
    ),
    CITATION_FLOW_HTTP_AND_HTTPS(
            "Citation Flow",
            buildLongColumn(EXACT_HTTP_HTTPS_URL, "Citation Flow", "CitationFlow", GET_INDEX_ITEM_INFO)
    ),
    REFERRING_IPS__HTTP_AND_HTTPS(
            MajesticColumnNames.referringIpsColumn,
            buildLongColumn(EXACT_HTTP_HTTPS_URL, MajesticColumnNames.referringIpsColumn, "RefIPs", GET_INDEX_ITEM_INFO)
    ),
    REFERRING_SUBNETS_HTTP_AND_HTTPS(
            MajesticColumnNames.referringSubnetsColumn,
            buildLongColumn(EXACT_HTTP_HTTPS_URL, MajesticColumnNames.referringSubnetsColumn, "RefSubNets", GET_INDEX_ITEM_INFO)
    ),
    INDEXED_URLS__HTTP_AND_HTTPS(
            MajesticColumnNames.indexedUrlsColumn,
            buildLongColumn(EXACT_HTTP_HTTPS_URL, MajesticColumnNames.indexedUrlsColumn, "IndexedURLs", GET_INDEX_ITEM_INFO)
    ),
    EXTERNAL_BACKLINKS_EDU_HTTP_AND_HTTPS(
            MajesticColumnNames.externalBacklinksEduColumn,
            buildLongColumn(EXACT_HTTP_HTTPS_URL, MajesticColumnNames.externalBacklinksEduColumn, "ExtBackLinksEDU", GET_INDEX_ITEM_INFO)
    ),
    EXTERNAL_BACKLINKS_GOV_HTTP_AND_HTTPS(
            MajesticColumnNames.externalBacklinksGovColumn,
            buildLongColumn(EXACT_HTTP_HTTPS_URL, MajesticColumnNames.externalBacklinksGovColumn, "ExtBackLinksGOV", GET_INDEX_ITEM_INFO)
    ),
    REFERRING_DOMAINS_EDU_HTTP_AND_HTTPS(
            MajesticColumnNames.referringDomainsEduColumn,
            buildLongColumn(EXACT_HTTP_HTTPS_URL, MajesticColumnNames.referringDomainsEduColumn, "RefDomainsEDU", GET_INDEX_ITEM_INFO)
    ),
    REFERRING_DOMAINS_GOV_HTTP_AND_HTTPS(
            MajesticColumnNames.referringDomainsGovColumn,
            buildLongColumn(EXACT_HTTP_HTTPS_URL, MajesticColumnNames.referringDomainsGovColumn, "RefDomainsGOV", GET_INDEX_ITEM_INFO)
    );


    /**
     * Shown to the user, and shared across request levels for the same metric.
     */
    private final String mUserFacingName;
    /**
     * Always non-empty for the constants declared here. All keys in one list share the same
     * request level and method, which is what lets the accessors read only the first element.
     */
    private final List<MajesticColumnKey> mColumnMetaDataList;

    /**
     * Stores the list as given, without copying. Lists from buildLongColumn are immutable, while
     * the multi-column builders return an ArrayList that this constant owns for its whole
     * lifetime.
     */
    MajesticMetricsItem(final String userFacingName, final List<MajesticColumnKey> columnMetaDataList) {
        this.mUserFacingName = userFacingName;
        this.mColumnMetaDataList = columnMetaDataList;
    }

    /**
     * The metric name as shown to the user.
     *
     * @return the user facing name of the column.
     */
    public final String getUserFacingName() {
        return mUserFacingName;
    }

    /**
     * The Majestic request level of the first column of this item.
     *
     * @return the {@link MajesticRequestLevel} column reference.
     */
    public final MajesticRequestLevel getColumn() {
        // Reads only the first key, which is correct because every builder passes one request
        // level to all the keys it creates. An empty list would make this throw
        // IndexOutOfBoundsException.
        return mColumnMetaDataList.get(0).getMajesticType();
    }

    /**
     * Returns the column meta data of all items.
     *
     * @return the list of all column meta data.
     */
    public static List<MajesticColumnKey> getAllColumnMetaData() {
        // A new list is built on every call, so callers may modify it. Keys come in constant
        // declaration order and then in each item's build order. For example, the exact-URL block
        // gives 11 + 10 + 20 + 30 = 71 keys, the subdomain and domain blocks 71 each, and the HTTP
        // and HTTPS block 11, for 224 keys in total. API keys such as "RefDomains0" repeat across
        // levels and methods.
        List<MajesticColumnKey> nameReplacementList = new ArrayList<>();
        for (MajesticMetricsItem currentMajesticMetricsItem : values()) {
            for (MajesticColumnKey currentColumnMetaData : currentMajesticMetricsItem.mColumnMetaDataList) {
                nameReplacementList.add(currentColumnMetaData);
            }
        }
        return nameReplacementList;
    }

    /**
     * Gets a column for each of the column meta data associated with the item.
     *
     * @return the list of all columns of this item.
     */
    public final List<MajesticColumn> getMetricColumns() {
        // Creates new MajesticColumn objects on each call, in the same order as the keys.
        // Stream.toList returns an unmodifiable list.
        return mColumnMetaDataList.stream()
                .map(MajesticColumn::new)
                .toList();
    }

    /**
     * Gets the Majestic method used to obtain the column information.
     *
     * @return the request method of the first column of this item.
     */
    public final MajesticMethod getRequestType() {
        // Like getColumn, this relies on every key in the list having been built with the same
        // method.
        return mColumnMetaDataList.get(0).getSource();
    }


    /**
     * Interleaves a String anchor column with a Long referring-domains column. Display numbers
     * start at 1 while API keys start at 0. For i = 0, this gives the anchor text name plus " 1"
     * with key "AnchorText0", then "Ref Domains 1" with key "RefDomains0".
     */
    private static List<MajesticColumnKey> buildAnchorTextColumns(final MajesticRequestLevel url, final MajesticMethod source) {
        final List<MajesticColumnKey> columns = new ArrayList<>();

        // Ten iterations with two keys each produce twenty keys. Changing the bound changes how
        // many anchor positions are requested and shown.
        for (int i = 0; i < 10; i++) {
            columns.add(
                    new MajesticColumnKey(
                            MajesticColumnNames.anchorTextColumn + " " + (i + 1),
                            "AnchorText" + i,
                            url, source, String.class));
            columns.add(
                    new MajesticColumnKey(
                            "Ref Domains " + (i + 1),
                            "RefDomains" + i, url, source, Long.class));
        }
        return columns;
    }

    /**
     * Unlike the anchor builder, keys are grouped by field, not by topic position. Indices 0 to 4
     * are topic names, 5 to 9 links, 10 to 14 topical trust flow, 15 to 19 links from referring
     * domains, 20 to 24 referring domains and 25 to 29 pages.
     */
    private static List<MajesticColumnKey> buildTopicColumns(final MajesticRequestLevel url, final MajesticMethod source) {
        final List<MajesticColumnKey> columns = new ArrayList<>();
        // Only this first block is String-typed; the five blocks that follow are all Long.
        for (int i = 0; i < 5; i++) {
            columns.add(
                    new MajesticColumnKey(
                            "Topic - Topic " + (i + 1),
                            "Topic" + i,
                            url, source, String.class));
        }
        for (int i = 0; i < 5; i++) {
            columns.add(
                    new MajesticColumnKey(
                            "Topic - Links " + (i + 1),
                            "Links" + i,
                            url, source, Long.class));
        }
        for (int i = 0; i < 5; i++) {
            columns.add(
                    new MajesticColumnKey(
                            "Topic - Trust Flow " + (i + 1),
                            "TopicalTrustFlow" + i,
                            url, source, Long.class));
        }
        for (int i = 0; i < 5; i++) {
            columns.add(
                    new MajesticColumnKey(
                            "Topic - Links From Ref Domains " + (i + 1),
                            "LinksFromRefDomains" + i,
                            url, source, Long.class));
        }
        // The API keys "RefDomains0" to "RefDomains4" also occur in the anchor text columns. They
        // stay distinct only through the request method, GET_TOPICS here.
        for (int i = 0; i < 5; i++) {
            columns.add(
                    new MajesticColumnKey(
                            "Topic - Ref Domains " + (i + 1),
                            "RefDomains" + i,
                            url, source, Long.class));
        }
        for (int i = 0; i < 5; i++) {
            columns.add(
                    new MajesticColumnKey(
                            "Topic - Pages " + (i + 1),
                            "Pages" + i,
                            url, source, Long.class));
        }
        return columns;
    }

    /**
     * Builds five topic positions, each with a String name key followed by a Long value key, for
     * ten keys in all. For i = 2, this gives "TopicalTrustFlow 3" with key
     * "TopicalTrustFlow_Topic_2", then "TopicalTrustFlow Value 3" with key
     * "TopicalTrustFlow_Value_2".
     */
    private static List<MajesticColumnKey> buildTrustFlowTopicColumns(final MajesticRequestLevel url, final MajesticMethod source) {
        final List<MajesticColumnKey> columns = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            columns.add(
                    new MajesticColumnKey(
                            "TopicalTrustFlow " + (i + 1),
                            "TopicalTrustFlow_Topic_" + i,
                            url, source, String.class));
            columns.add(
                    new MajesticColumnKey(
                            "TopicalTrustFlow Value " + (i + 1),
                            "TopicalTrustFlow_Value_" + i,
                            url, source, Long.class));
        }
        return columns;
    }

    /**
     * Returns an immutable one-element list. columnName is the name shown in the column, apiKey is
     * the response field, and the value type is fixed to Long.
     */
    private static List<MajesticColumnKey> buildLongColumn(final MajesticRequestLevel url, final String columnName, final String apiKey, final MajesticMethod source) {
        return List.of(new MajesticColumnKey(
                columnName,
                apiKey,
                url, source, Long.class));
    }


}
