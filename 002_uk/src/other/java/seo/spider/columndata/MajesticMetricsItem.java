/*
 * Defines the catalogue of Majestic backlink metrics a crawl can request, with each enum constant
 * pairing a display name with the column metadata that one of four static builders produces. The
 * constants fall into four scope groups: exact URL, subdomain, root domain, and exact URL over
 * both http and https. Each group repeats the same metrics and internal names, so only the scope
 * tells them apart. Callers read a constant's scope and endpoint from its first metadata entry and
 * get fresh column objects from getColumns. getAllColumnMetaData flattens every constant's
 * metadata, in declaration order, into one list.
 */
package seo.spider.columndata;

import java.util.ArrayList;
import java.util.List;

import uk.co.mivotor.seospider.api.majestic.MajesticEndpoint;
import uk.co.mivotor.seospider.api.majestic.MajesticScope;

/**
 * Declaration order is significant because values() follows it, and getAllColumnMetaData uses
 * values() to fix the order of the flattened metadata list. The builder methods are static and are
 * called while the constants are being created, so they must not read static fields of this enum,
 * which are not yet initialised at that point.
 */
public enum MajesticMetricsItem {

    // Exact URL
    EXTERNAL_BACKLINKS_EXACT(MajesticColumnNames.EXTERNAL_BACKLINKS, buildSingleColumn(MajesticScope.EXACT_URL, MajesticColumnNames.EXTERNAL_BACKLINKS, "ExtBackLinks", MajesticEndpoint.GET_INDEX_ITEM_INFO)),
    REFERRING_DOMAINS_EXACT(MajesticColumnNames.REFERRING_DOMAINS, buildSingleColumn(MajesticScope.EXACT_URL, MajesticColumnNames.REFERRING_DOMAINS, "RefDomains", MajesticEndpoint.GET_INDEX_ITEM_INFO)),
    /**
     * Trust Flow and Citation Flow pass the same literal as both the constant's display name and
     * the column's display name, while their internal names drop the space.
     */
    TRUST_FLOW_EXACT("Trust Flow", buildSingleColumn(MajesticScope.EXACT_URL, "Trust Flow", "TrustFlow", MajesticEndpoint.GET_INDEX_ITEM_INFO)),
    CITATION_FLOW_EXACT("Citation Flow", buildSingleColumn(MajesticScope.EXACT_URL, "Citation Flow", "CitationFlow", MajesticEndpoint.GET_INDEX_ITEM_INFO)),
    REFERRING_IPS_EXACT(MajesticColumnNames.REFERRING_IPS, buildSingleColumn(MajesticScope.EXACT_URL, MajesticColumnNames.REFERRING_IPS, "RefIPs", MajesticEndpoint.GET_INDEX_ITEM_INFO)),
    REFERRING_SUBNETS_EXACT(MajesticColumnNames.REFERRING_SUBNETS, buildSingleColumn(MajesticScope.EXACT_URL, MajesticColumnNames.REFERRING_SUBNETS, "RefSubNets", MajesticEndpoint.GET_INDEX_ITEM_INFO)),
    /**
     * Within this group every single-value metric uses MajesticScope.EXACT_URL and
     * GET_INDEX_ITEM_INFO, so each of these constants yields exactly one Long column.
     */
    INDEXED_URLS_EXACT(MajesticColumnNames.INDEXED_URLS, buildSingleColumn(MajesticScope.EXACT_URL, MajesticColumnNames.INDEXED_URLS, "IndexedURLs", MajesticEndpoint.GET_INDEX_ITEM_INFO)),

    // .edu and .gov linking domains
    EXTERNAL_BACKLINKS_EDU_EXACT(MajesticColumnNames.EXTERNAL_BACKLINKS_EDU, buildSingleColumn(MajesticScope.EXACT_URL, MajesticColumnNames.EXTERNAL_BACKLINKS_EDU, "ExtBackLinksEDU", MajesticEndpoint.GET_INDEX_ITEM_INFO)),
    EXTERNAL_BACKLINKS_GOV_EXACT(MajesticColumnNames.EXTERNAL_BACKLINKS_GOV, buildSingleColumn(MajesticScope.EXACT_URL, MajesticColumnNames.EXTERNAL_BACKLINKS_GOV, "ExtBackLinksGOV", MajesticEndpoint.GET_INDEX_ITEM_INFO)),
    REFERRING_DOMAINS_EDU_EXACT(MajesticColumnNames.REFERRING_DOMAINS_EDU, buildSingleColumn(MajesticScope.EXACT_URL, MajesticColumnNames.REFERRING_DOMAINS_EDU, "RefDomainsEDU", MajesticEndpoint.GET_INDEX_ITEM_INFO)),
    REFERRING_DOMAINS_GOV_EXACT(MajesticColumnNames.REFERRING_DOMAINS_GOV, buildSingleColumn(MajesticScope.EXACT_URL, MajesticColumnNames.REFERRING_DOMAINS_GOV, "RefDomainsGOV", MajesticEndpoint.GET_INDEX_ITEM_INFO)),

    // Trust Flow Topics
    TRUST_FLOWS_TOPICS_EXACT("Trust Flow Topics", buildTrustFlowTopicColumns(MajesticScope.EXACT_URL, MajesticEndpoint.GET_INDEX_ITEM_INFO)),

    // Anchor Text, using GetAnchorText API
    ANCHOR_TEXT_EXACT(MajesticColumnNames.ANCHOR_TEXT, buildAnchorTextColumns(MajesticScope.EXACT_URL, MajesticEndpoint.GET_ANCHOR_TEXT)),

    // Topics, using GetTopics API
    TOPICS_EXACT(MajesticColumnNames.TOPICS, buildTopicColumns(MajesticScope.EXACT_URL, MajesticEndpoint.GET_TOPICS)),


    // Subdomain
    EXTERNAL_BACKLINKS_SUBDOMAIN(MajesticColumnNames.EXTERNAL_BACKLINKS, buildSingleColumn(MajesticScope.SUBDOMAIN, MajesticColumnNames.EXTERNAL_BACKLINKS, "ExtBackLinks", MajesticEndpoint.GET_INDEX_ITEM_INFO)),
    /**
     * The subdomain group repeats the exact-URL display and internal names unchanged, so code that
     * keys only on a display name or internal name cannot tell a subdomain column from its
     * exact-URL twin without also checking the scope.
     */
    REFERRING_DOMAINS_SUBDOMAIN(MajesticColumnNames.REFERRING_DOMAINS, buildSingleColumn(MajesticScope.SUBDOMAIN, MajesticColumnNames.REFERRING_DOMAINS, "RefDomains", MajesticEndpoint.GET_INDEX_ITEM_INFO)),
    TRUST_FLOW_SUBDOMAIN("Trust Flow", buildSingleColumn(MajesticScope.SUBDOMAIN, "Trust Flow", "TrustFlow", MajesticEndpoint.GET_INDEX_ITEM_INFO)),
    CITATION_FLOW_SUBDOMAIN("Citation Flow", buildSingleColumn(MajesticScope.SUBDOMAIN, "Citation Flow", "CitationFlow", MajesticEndpoint.GET_INDEX_ITEM_INFO)),
    REFERRING_IPS_SUBDOMAIN(MajesticColumnNames.REFERRING_IPS, buildSingleColumn(MajesticScope.SUBDOMAIN, MajesticColumnNames.REFERRING_IPS, "RefIPs", MajesticEndpoint.GET_INDEX_ITEM_INFO)),
    REFERRING_SUBNETS_SUBDOMAIN(MajesticColumnNames.REFERRING_SUBNETS, buildSingleColumn(MajesticScope.SUBDOMAIN, MajesticColumnNames.REFERRING_SUBNETS, "RefSubNets", MajesticEndpoint.GET_INDEX_ITEM_INFO)),
    INDEXED_URLS_SUBDOMAIN(MajesticColumnNames.INDEXED_URLS, buildSingleColumn(MajesticScope.SUBDOMAIN, MajesticColumnNames.INDEXED_URLS, "IndexedURLs", MajesticEndpoint.GET_INDEX_ITEM_INFO)),

    // .edu and .gov linking domains
    EXTERNAL_BACKLINKS_EDU_SUBDOMAIN(MajesticColumnNames.EXTERNAL_BACKLINKS_EDU, buildSingleColumn(MajesticScope.SUBDOMAIN, MajesticColumnNames.EXTERNAL_BACKLINKS_EDU, "ExtBackLinksEDU", MajesticEndpoint.GET_INDEX_ITEM_INFO)),
    EXTERNAL_BACKLINKS_GOV_SUBDOMAIN(MajesticColumnNames.EXTERNAL_BACKLINKS_GOV, buildSingleColumn(MajesticScope.SUBDOMAIN, MajesticColumnNames.EXTERNAL_BACKLINKS_GOV, "ExtBackLinksGOV", MajesticEndpoint.GET_INDEX_ITEM_INFO)),
    REFERRING_DOMAINS_EDU_SUBDOMAIN(MajesticColumnNames.REFERRING_DOMAINS_EDU, buildSingleColumn(MajesticScope.SUBDOMAIN, MajesticColumnNames.REFERRING_DOMAINS_EDU, "RefDomainsEDU", MajesticEndpoint.GET_INDEX_ITEM_INFO)),
    REFERRING_DOMAINS_GOV_SUBDOMAIN(MajesticColumnNames.REFERRING_DOMAINS_GOV, buildSingleColumn(MajesticScope.SUBDOMAIN, MajesticColumnNames.REFERRING_DOMAINS_GOV, "RefDomainsGOV", MajesticEndpoint.GET_INDEX_ITEM_INFO)),

    // Trust Flow Topics
    TRUST_FLOWS_TOPICS_SUBDOMAIN("Trust Flow Topics", buildTrustFlowTopicColumns(MajesticScope.SUBDOMAIN, MajesticEndpoint.GET_INDEX_ITEM_INFO)),

    // Anchor Text, using GetAnchorText API
    ANCHOR_TEXT_SUBDOMAIN(MajesticColumnNames.ANCHOR_TEXT, buildAnchorTextColumns(MajesticScope.SUBDOMAIN, MajesticEndpoint.GET_ANCHOR_TEXT)),

    // Topics, using GetTopics API
    TOPICS_SUBDOMAIN(MajesticColumnNames.TOPICS, buildTopicColumns(MajesticScope.SUBDOMAIN, MajesticEndpoint.GET_TOPICS)),

    //Root Domain
    EXTERNAL_BACKLINKS_DOMAIN(MajesticColumnNames.EXTERNAL_BACKLINKS, buildSingleColumn(MajesticScope.DOMAIN, MajesticColumnNames.EXTERNAL_BACKLINKS, "ExtBackLinks", MajesticEndpoint.GET_INDEX_ITEM_INFO)),
    /**
     * The root-domain group mirrors the subdomain group entry for entry, with MajesticScope.DOMAIN
     * as the only difference.
     */
    REFERRING_DOMAINS_DOMAIN(MajesticColumnNames.REFERRING_DOMAINS, buildSingleColumn(MajesticScope.DOMAIN, MajesticColumnNames.REFERRING_DOMAINS, "RefDomains", MajesticEndpoint.GET_INDEX_ITEM_INFO)),
    TRUST_FLOW_DOMAIN("Trust Flow", buildSingleColumn(MajesticScope.DOMAIN, "Trust Flow", "TrustFlow", MajesticEndpoint.GET_INDEX_ITEM_INFO)),
    CITATION_FLOW_DOMAIN("Citation Flow", buildSingleColumn(MajesticScope.DOMAIN, "Citation Flow", "CitationFlow", MajesticEndpoint.GET_INDEX_ITEM_INFO)),
    REFERRING_IPS_DOMAIN(MajesticColumnNames.REFERRING_IPS, buildSingleColumn(MajesticScope.DOMAIN, MajesticColumnNames.REFERRING_IPS, "RefIPs", MajesticEndpoint.GET_INDEX_ITEM_INFO)),
    REFERRING_SUBNETS_DOMAIN(MajesticColumnNames.REFERRING_SUBNETS, buildSingleColumn(MajesticScope.DOMAIN, MajesticColumnNames.REFERRING_SUBNETS, "RefSubNets", MajesticEndpoint.GET_INDEX_ITEM_INFO)),
    INDEXED_URLS_DOMAIN(MajesticColumnNames.INDEXED_URLS, buildSingleColumn(MajesticScope.DOMAIN, MajesticColumnNames.INDEXED_URLS, "IndexedURLs", MajesticEndpoint.GET_INDEX_ITEM_INFO)),

    // .edu and .gov linking domains
    EXTERNAL_BACKLINKS_EDU_DOMAIN(MajesticColumnNames.EXTERNAL_BACKLINKS_EDU, buildSingleColumn(MajesticScope.DOMAIN, MajesticColumnNames.EXTERNAL_BACKLINKS_EDU, "ExtBackLinksEDU", MajesticEndpoint.GET_INDEX_ITEM_INFO)),
    EXTERNAL_BACKLINKS_GOV_DOMAIN(MajesticColumnNames.EXTERNAL_BACKLINKS_GOV, buildSingleColumn(MajesticScope.DOMAIN, MajesticColumnNames.EXTERNAL_BACKLINKS_GOV, "ExtBackLinksGOV", MajesticEndpoint.GET_INDEX_ITEM_INFO)),
    REFERRING_DOMAINS_EDU_DOMAIN(MajesticColumnNames.REFERRING_DOMAINS_EDU, buildSingleColumn(MajesticScope.DOMAIN, MajesticColumnNames.REFERRING_DOMAINS_EDU, "RefDomainsEDU", MajesticEndpoint.GET_INDEX_ITEM_INFO)),
    REFERRING_DOMAINS_GOV_DOMAIN(MajesticColumnNames.REFERRING_DOMAINS_GOV, buildSingleColumn(MajesticScope.DOMAIN, MajesticColumnNames.REFERRING_DOMAINS_GOV, "RefDomainsGOV", MajesticEndpoint.GET_INDEX_ITEM_INFO)),

    // Trust Flow Topics
    TRUST_FLOWS_TOPICS_DOMAIN("Trust Flow Topics", buildTrustFlowTopicColumns(MajesticScope.DOMAIN, MajesticEndpoint.GET_INDEX_ITEM_INFO)),

    // Anchor Text, using GetAnchorText API
    ANCHOR_TEXT_DOMAIN(MajesticColumnNames.ANCHOR_TEXT, buildAnchorTextColumns(MajesticScope.DOMAIN, MajesticEndpoint.GET_ANCHOR_TEXT)),

    // Topics, using GetTopics API
    TOPICS_DOMAIN(MajesticColumnNames.TOPICS, buildTopicColumns(MajesticScope.DOMAIN, MajesticEndpoint.GET_TOPICS)),


    // Exact URL, both http and https
    EXTERNAL_BACKLINS_HTTP_AND_HTTPS(MajesticColumnNames.EXTERNAL_BACKLINKS, buildSingleColumn(MajesticScope.EXACT_HTTP_HTTPS_URL, MajesticColumnNames.EXTERNAL_BACKLINKS, "ExtBackLinks", MajesticEndpoint.GET_INDEX_ITEM_INFO)),
    /**
     * The http-and-https group holds only the eleven single-value metrics; it has no Trust Flow
     * Topics, anchor text or topics constants, so it adds 11 metadata entries compared with 71 for
     * each of the other groups.
     */
    REFERRING_DOMAINS_HTTP_AND_HTTPS(MajesticColumnNames.REFERRING_DOMAINS, buildSingleColumn(MajesticScope.EXACT_HTTP_HTTPS_URL, MajesticColumnNames.REFERRING_DOMAINS, "RefDomains", MajesticEndpoint.GET_INDEX_ITEM_INFO)),
    TRUST_FLOW_HTTP_AND_HTTPS("Trust Flow", buildSingleColumn(MajesticScope.EXACT_HTTP_HTTPS_URL, "Trust Flow", "TrustFlow", MajesticEndpoint.GET_INDEX_ITEM_INFO)),
    CITATION_FLOW_HTTP_AND_HTTPS("Citation Flow", buildSingleColumn(MajesticScope.EXACT_HTTP_HTTPS_URL, "Citation Flow", "CitationFlow", MajesticEndpoint.GET_INDEX_ITEM_INFO)),
    REFERRING_IPS__HTTP_AND_HTTPS(MajesticColumnNames.REFERRING_IPS, buildSingleColumn(MajesticScope.EXACT_HTTP_HTTPS_URL, MajesticColumnNames.REFERRING_IPS, "RefIPs", MajesticEndpoint.GET_INDEX_ITEM_INFO)),
    REFERRING_SUBNETS_HTTP_AND_HTTPS(MajesticColumnNames.REFERRING_SUBNETS, buildSingleColumn(MajesticScope.EXACT_HTTP_HTTPS_URL, MajesticColumnNames.REFERRING_SUBNETS, "RefSubNets", MajesticEndpoint.GET_INDEX_ITEM_INFO)),
    INDEXED_URLS__HTTP_AND_HTTPS(MajesticColumnNames.INDEXED_URLS, buildSingleColumn(MajesticScope.EXACT_HTTP_HTTPS_URL, MajesticColumnNames.INDEXED_URLS, "IndexedURLs", MajesticEndpoint.GET_INDEX_ITEM_INFO)),

    // .edu and .gov linking domains
    EXTERNAL_BACKLINKS_EDU_HTTP_AND_HTTPS(MajesticColumnNames.EXTERNAL_BACKLINKS_EDU, buildSingleColumn(MajesticScope.EXACT_HTTP_HTTPS_URL, MajesticColumnNames.EXTERNAL_BACKLINKS_EDU, "ExtBackLinksEDU", MajesticEndpoint.GET_INDEX_ITEM_INFO)),
    EXTERNAL_BACKLINKS_GOV_HTTP_AND_HTTPS(MajesticColumnNames.EXTERNAL_BACKLINKS_GOV, buildSingleColumn(MajesticScope.EXACT_HTTP_HTTPS_URL, MajesticColumnNames.EXTERNAL_BACKLINKS_GOV, "ExtBackLinksGOV", MajesticEndpoint.GET_INDEX_ITEM_INFO)),
    REFERRING_DOMAINS_EDU_HTTP_AND_HTTPS(MajesticColumnNames.REFERRING_DOMAINS_EDU, buildSingleColumn(MajesticScope.EXACT_HTTP_HTTPS_URL, MajesticColumnNames.REFERRING_DOMAINS_EDU, "RefDomainsEDU", MajesticEndpoint.GET_INDEX_ITEM_INFO)),
    REFERRING_DOMAINS_GOV_HTTP_AND_HTTPS(MajesticColumnNames.REFERRING_DOMAINS_GOV, buildSingleColumn(MajesticScope.EXACT_HTTP_HTTPS_URL, MajesticColumnNames.REFERRING_DOMAINS_GOV, "RefDomainsGOV", MajesticEndpoint.GET_INDEX_ITEM_INFO)),
    /**
     * This lone semicolon ends the constant list; it is required because fields and methods
     * follow.
     */
    ;

    /**
     * Display name for the whole metric; the same value repeats across scope groups, so it is not
     * unique among constants.
     */
    private final String mUserFacingName;
    /**
     * Never empty, because every builder adds at least one entry, and getScope and getRequestType
     * depend on that when they read index 0.
     */
    private final List<MajesticColumnMetaData> mColumnMetaDataList;

    /**
     * The builder's list is stored as is, without a copy; for single-column metrics it is the
     * immutable list from List.of.
     */
    MajesticMetricsItem(String userFacingName, List<MajesticColumnMetaData> columnMetaDataList) {
        mUserFacingName = userFacingName;
        mColumnMetaDataList = columnMetaDataList;
    }

    public final String getUserFacingName() {
        return mUserFacingName;
    }

    /**
     * Every entry of a constant was built with the same scope argument, so the first entry stands
     * for all of them.
     */
    public final MajesticScope getScope() {
        return mColumnMetaDataList.get(0).getScope();
    }

    /**
     * The result is a new mutable list, so callers may change it without affecting any constant.
     * As a worked count, each of the three full groups gives 11 + 10 + 20 + 30 = 71 entries and
     * the http-and-https group gives 11, for 224 in total.
     */
    public static List<MajesticColumnMetaData> getAllColumnMetaData() {
        List<MajesticColumnMetaData> allColumnMetaData = new ArrayList<>();
        for (MajesticMetricsItem majesticMetricsItem : values()) {
            for (MajesticColumnMetaData columnMetaData : majesticMetricsItem.mColumnMetaDataList) {
                allColumnMetaData.add(columnMetaData);
            }
        }

        return allColumnMetaData;
    }

    /**
     * Each call wraps every metadata entry in a new MajesticColumn, so column objects from two
     * calls are distinct instances. Stream.toList returns an unmodifiable list whose order matches
     * the builder's order.
     */
    public final List<MajesticColumn> getColumns() {
        return mColumnMetaDataList.stream().map(MajesticColumn::new).toList();
    }

    public final MajesticEndpoint getRequestType() {
        // all metadata items of one metric share the same request type
        return mColumnMetaDataList.get(0).getRequestType();
    }

    /**
     * Entries are interleaved pairs: text, then referring-domain count, for each of ten ranks,
     * giving 20 entries. Display numbers are 1-based while internal suffixes are 0-based; for
     * example, i = 0 yields ANCHOR_TEXT + " 1" with internal name "AnchorText0", then "Ref Domains
     * 1" with "RefDomains0".
     */
    private static List<MajesticColumnMetaData> buildAnchorTextColumns(MajesticScope scope, MajesticEndpoint requestType) {
        List<MajesticColumnMetaData> columns = new ArrayList<>();
        // Ten is hard-wired here, so any code that reads these columns by position expects exactly
        // 20 entries in this text/count order.
        for (int i = 0; i < 10; i++) {
            columns.add(new MajesticColumnMetaData(MajesticColumnNames.ANCHOR_TEXT + " " + (i + 1), "AnchorText" + i, scope, requestType, String.class));
            columns.add(new MajesticColumnMetaData("Ref Domains " + (i + 1), "RefDomains" + i, scope, requestType, Long.class));
        }
        return columns;
    }

    /**
     * Unlike the anchor-text builder, this groups entries by field rather than by rank: six blocks
     * of five give 30 entries. Positions 0 to 4 are topic names, 5 to 9 are link counts, and so
     * on. For example, i = 2 in the third loop yields "Topic - Trust Flow 3" with internal name
     * "TopicalTrustFlow2".
     */
    private static List<MajesticColumnMetaData> buildTopicColumns(MajesticScope scope, MajesticEndpoint requestType) {
        List<MajesticColumnMetaData> columns = new ArrayList<>();
        // Only the topic names are String; the five following blocks are all Long.
        for (int i = 0; i < 5; i++) {
            columns.add(new MajesticColumnMetaData("Topic - Topic " + (i + 1), "Topic" + i, scope, requestType, String.class));
        }
        for (int i = 0; i < 5; i++) {
            columns.add(new MajesticColumnMetaData("Topic - Links " + (i + 1), "Links" + i, scope, requestType, Long.class));
        }
        for (int i = 0; i < 5; i++) {
            columns.add(new MajesticColumnMetaData("Topic - Trust Flow " + (i + 1), "TopicalTrustFlow" + i, scope, requestType, Long.class));
        }
        for (int i = 0; i < 5; i++) {
            columns.add(new MajesticColumnMetaData("Topic - Links From Ref Domains " + (i + 1), "LinksFromRefDomains" + i, scope, requestType, Long.class));
        }
        for (int i = 0; i < 5; i++) {
            // These internal names ("RefDomains0" to "RefDomains4") are the same as those the
            // anchor-text builder produces, so only the endpoint (GET_TOPICS rather than
            // GET_ANCHOR_TEXT) separates them.
            columns.add(new MajesticColumnMetaData("Topic - Ref Domains " + (i + 1), "RefDomains" + i, scope, requestType, Long.class));
        }
        for (int i = 0; i < 5; i++) {
            columns.add(new MajesticColumnMetaData("Topic - Pages " + (i + 1), "Pages" + i, scope, requestType, Long.class));
        }
        return columns;
    }

    /**
     * Builds five interleaved pairs, giving 10 entries: a String topic label and its Long value.
     * For example, i = 4 yields "TopicalTrustFlow 5" with "TopicalTrustFlow_Topic_4", then
     * "TopicalTrustFlow Value 5" with "TopicalTrustFlow_Value_4".
     */
    private static List<MajesticColumnMetaData> buildTrustFlowTopicColumns(MajesticScope scope, MajesticEndpoint requestType) {
        List<MajesticColumnMetaData> columns = new ArrayList<>();
        // The caller passes GET_INDEX_ITEM_INFO, so these topic columns come from the same
        // endpoint as the single-value metrics, not from GET_TOPICS.
        for (int i = 0; i < 5; i++) {
            columns.add(new MajesticColumnMetaData("TopicalTrustFlow " + (i + 1), "TopicalTrustFlow_Topic_" + i, scope, requestType, String.class));
            columns.add(new MajesticColumnMetaData("TopicalTrustFlow Value " + (i + 1), "TopicalTrustFlow_Value_" + i, scope, requestType, Long.class));
        }
        return columns;
    }

    /**
     * Always produces a one-element immutable list typed Long, so every metric built here is
     * numeric, Trust Flow and Citation Flow included.
     */
    private static List<MajesticColumnMetaData> buildSingleColumn(MajesticScope scope, String userFacingName, String internalName, MajesticEndpoint requestType) {
        return List.of(new MajesticColumnMetaData(userFacingName, internalName, scope, requestType, Long.class));
    }

}
