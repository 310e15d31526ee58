/*
 * Defines the catalogue of backlink metrics that can be requested, with one enum constant per
 * metric and lookup scope. Each constant carries a display name and the list of MajesticColumn
 * descriptors that the metric fills. Four scopes are covered: exact URL, subdomain, domain, and
 * exact URL over both HTTP and HTTPS. The first three scopes list the same fourteen metrics and
 * the last lists eleven single-value ones. Private static builders create the column lists while
 * the constants are initialised, and give every column in a list the same mode and command, so
 * getScope and getApiMethod can read both from the first column.
 */
package seo.spider.columndata;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import uk.co.mivotor.seospider.api.majestic.MajesticCommand;
import uk.co.mivotor.seospider.api.majestic.MajesticMode;
import uk.co.mivotor.seospider.columns.BacklinksTotalColumn;

/**
 * Declaration order matters because getAllColumnMetaData walks values(), so reordering constants
 * reorders the flattened column list. Display labels repeat across scopes; for example "Trust
 * Flow" appears four times, so a column is identified by its label together with its mode. The
 * builders run while the constants are being constructed, and they read no static field of this
 * enum; such a field would still be unset at that point.
 */
public enum MajesticMetricsItem {

    // exact URL scope

    EXTERNAL_BACKLINKS_EXACT(
        MajesticColumns.EXTERNAL_BACKLINKS,
        buildSingleColumn(MajesticMode.EXACT_URL, MajesticColumns.EXTERNAL_BACKLINKS,
            "ExtBackLinks",
            MajesticCommand.GET_INDEX_ITEM_INFO)),

    REFERRING_DOMAINS_EXACT(
        MajesticColumns.REFERRING_DOMAINS,
        buildSingleColumn(MajesticMode.EXACT_URL, MajesticColumns.REFERRING_DOMAINS,
            "RefDomains",
            MajesticCommand.GET_INDEX_ITEM_INFO)),

    /**
     * The user-facing name and the column label are the same literal here, whereas the
     * neighbouring items read both from MajesticColumns.
     */
    TRUST_FLOW_EXACT(
        "Trust Flow",
        buildSingleColumn(MajesticMode.EXACT_URL, "Trust Flow",
            "TrustFlow",
            MajesticCommand.GET_INDEX_ITEM_INFO)),

    CITATION_FLOW_EXACT(
        "Citation Flow",
        buildSingleColumn(MajesticMode.EXACT_URL, "Citation Flow",
            "CitationFlow",
            MajesticCommand.GET_INDEX_ITEM_INFO)),

    REFERRING_IPS_EXACT(
        MajesticColumns.REFERRING_IPS,
        buildSingleColumn(MajesticMode.EXACT_URL, MajesticColumns.REFERRING_IPS,
            "RefIPs",
            MajesticCommand.GET_INDEX_ITEM_INFO)),

    REFERRING_SUBNETS_EXACT(
        MajesticColumns.REFERRING_SUBNETS,
        buildSingleColumn(MajesticMode.EXACT_URL, MajesticColumns.REFERRING_SUBNETS,
            "RefSubNets",
            MajesticCommand.GET_INDEX_ITEM_INFO)),

    INDEXED_URLS_EXACT(
        MajesticColumns.INDEXED_URLS,
        buildSingleColumn(MajesticMode.EXACT_URL, MajesticColumns.INDEXED_URLS,
            "IndexedURLs",
            MajesticCommand.GET_INDEX_ITEM_INFO)),

    EXTERNAL_BACKLINKS_EDU_EXACT(
        MajesticColumns.EXTERNAL_BACKLINKS_EDU,
        buildSingleColumn(MajesticMode.EXACT_URL, MajesticColumns.EXTERNAL_BACKLINKS_EDU,
            "ExtBackLinksEDU",
            MajesticCommand.GET_INDEX_ITEM_INFO)),

    EXTERNAL_BACKLINKS_GOV_EXACT(
        MajesticColumns.EXTERNAL_BACKLINKS_GOV,
        buildSingleColumn(MajesticMode.EXACT_URL, MajesticColumns.EXTERNAL_BACKLINKS_GOV,
            "ExtBackLinksGOV",
            MajesticCommand.GET_INDEX_ITEM_INFO)),

    REFERRING_DOMAINS_EDU_EXACT(
        MajesticColumns.REFERRING_DOMAINS_EDU,
        buildSingleColumn(MajesticMode.EXACT_URL, MajesticColumns.REFERRING_DOMAINS_EDU,
            "RefDomainsEDU",
            MajesticCommand.GET_INDEX_ITEM_INFO)),

    REFERRING_DOMAINS_GOV_EXACT(
        MajesticColumns.REFERRING_DOMAINS_GOV,
        buildSingleColumn(MajesticMode.EXACT_URL, MajesticColumns.REFERRING_DOMAINS_GOV,
            "RefDomainsGOV",
            MajesticCommand.GET_INDEX_ITEM_INFO)),

    /**
     * Topical trust flow is fetched with the same GET_INDEX_ITEM_INFO command as the single-value
     * metrics above, but it expands to ten columns rather than one.
     */
    TRUST_FLOWS_TOPICS_EXACT(
        "Trust Flow Topics",
        buildTopicalTrustFlowColumns(MajesticMode.EXACT_URL,
            MajesticCommand.GET_INDEX_ITEM_INFO)),

    // "get anchor text": ten anchor texts, each with its referring domains
    ANCHOR_TEXT_EXACT(
        MajesticColumns.ANCHOR_TEXT,
        buildAnchorAndRefColumns(MajesticMode.EXACT_URL,
            MajesticCommand.GET_ANCHOR_TEXT)),

    // "get topics": five topics, see buildTopicColumns()
    TOPICS_EXACT(
        MajesticColumns.TOPIC,
        buildTopicColumns(MajesticMode.EXACT_URL,
            MajesticCommand.GET_TOPICS)),

    // subdomain scope
    EXTERNAL_BACKLINKS_SUBDOMAIN(
        MajesticColumns.EXTERNAL_BACKLINKS,
        buildSingleColumn(MajesticMode.SUBDOMAIN, MajesticColumns.EXTERNAL_BACKLINKS,
            "ExtBackLinks",
            MajesticCommand.GET_INDEX_ITEM_INFO)),

    /**
     * The subdomain group repeats the exact-URL group item for item, changing only the mode passed
     * to each builder.
     */
    REFERRING_DOMAINS_SUBDOMAIN(
        MajesticColumns.REFERRING_DOMAINS,
        buildSingleColumn(MajesticMode.SUBDOMAIN, MajesticColumns.REFERRING_DOMAINS,
            "RefDomains",
            MajesticCommand.GET_INDEX_ITEM_INFO)),

    TRUST_FLOW_SUBDOMAIN(
        "Trust Flow",
        buildSingleColumn(MajesticMode.SUBDOMAIN, "Trust Flow",
            "TrustFlow",
            MajesticCommand.GET_INDEX_ITEM_INFO)),

    CITATION_FLOW_SUBDOMAIN(
        "Citation Flow",
        buildSingleColumn(MajesticMode.SUBDOMAIN, "Citation Flow",
            "CitationFlow",
            MajesticCommand.GET_INDEX_ITEM_INFO)),

    REFERRING_IPS_SUBDOMAIN(
        MajesticColumns.REFERRING_IPS,
        buildSingleColumn(MajesticMode.SUBDOMAIN, MajesticColumns.REFERRING_IPS,
            "RefIPs",
            MajesticCommand.GET_INDEX_ITEM_INFO)),

    REFERRING_SUBNETS_SUBDOMAIN(
        MajesticColumns.REFERRING_SUBNETS,
        buildSingleColumn(MajesticMode.SUBDOMAIN, MajesticColumns.REFERRING_SUBNETS,
            "RefSubNets",
            MajesticCommand.GET_INDEX_ITEM_INFO)),

    INDEXED_URLS_SUBDOMAIN(
        MajesticColumns.INDEXED_URLS,
        buildSingleColumn(MajesticMode.SUBDOMAIN, MajesticColumns.INDEXED_URLS,
            "IndexedURLs",
            MajesticCommand.GET_INDEX_ITEM_INFO)),

    EXTERNAL_BACKLINKS_EDU_SUBDOMAIN(
        MajesticColumns.EXTERNAL_BACKLINKS_EDU,
        buildSingleColumn(MajesticMode.SUBDOMAIN, MajesticColumns.EXTERNAL_BACKLINKS_EDU,
            "ExtBackLinksEDU",
            MajesticCommand.GET_INDEX_ITEM_INFO)),

    EXTERNAL_BACKLINKS_GOV_SUBDOMAIN(
        MajesticColumns.EXTERNAL_BACKLINKS_GOV,
        buildSingleColumn(MajesticMode.SUBDOMAIN, MajesticColumns.EXTERNAL_BACKLINKS_GOV,
            "ExtBackLinksGOV",
            MajesticCommand.GET_INDEX_ITEM_INFO)),

    REFERRING_DOMAINS_EDU_SUBDOMAIN(
        MajesticColumns.REFERRING_DOMAINS_EDU,
        buildSingleColumn(MajesticMode.SUBDOMAIN, MajesticColumns.REFERRING_DOMAINS_EDU,
            "RefDomainsEDU",
            MajesticCommand.GET_INDEX_ITEM_INFO)),

    REFERRING_DOMAINS_GOV_SUBDOMAIN(
        MajesticColumns.REFERRING_DOMAINS_GOV,
        buildSingleColumn(MajesticMode.SUBDOMAIN, MajesticColumns.REFERRING_DOMAINS_GOV,
            "RefDomainsGOV",
            MajesticCommand.GET_INDEX_ITEM_INFO)),

    TRUST_FLOWS_TOPICS_SUBDOMAIN(
        "Trust Flow Topics",
        buildTopicalTrustFlowColumns(MajesticMode.SUBDOMAIN,
            MajesticCommand.GET_INDEX_ITEM_INFO)),

    // "get anchor text": ten anchor texts, each with its referring domains
    ANCHOR_TEXT_SUBDOMAIN(
        MajesticColumns.ANCHOR_TEXT,
        buildAnchorAndRefColumns(MajesticMode.SUBDOMAIN,
            MajesticCommand.GET_ANCHOR_TEXT)),

    // "get topics": five topics, see buildTopicColumns()
    TOPICS_SUBDOMAIN(
        MajesticColumns.TOPIC,
        buildTopicColumns(MajesticMode.SUBDOMAIN,
            MajesticCommand.GET_TOPICS)),

    // domain scope
    EXTERNAL_BACKLINKS_DOMAIN(
        MajesticColumns.EXTERNAL_BACKLINKS,
        buildSingleColumn(MajesticMode.DOMAIN, MajesticColumns.EXTERNAL_BACKLINKS,
            "ExtBackLinks",
            MajesticCommand.GET_INDEX_ITEM_INFO)),

    /**
     * The domain group holds the same fourteen items again, each built with MajesticMode.DOMAIN.
     */
    REFERRING_DOMAINS_DOMAIN(
        MajesticColumns.REFERRING_DOMAINS,
        buildSingleColumn(MajesticMode.DOMAIN, MajesticColumns.REFERRING_DOMAINS,
            "RefDomains",
            MajesticCommand.GET_INDEX_ITEM_INFO)),

    TRUST_FLOW_DOMAIN(
        "Trust Flow",
        buildSingleColumn(MajesticMode.DOMAIN, "Trust Flow",
            "TrustFlow",
            MajesticCommand.GET_INDEX_ITEM_INFO)),
    
    CITATION_FLOW_DOMAIN(
        "Citation Flow",
        buildSingleColumn(MajesticMode.DOMAIN, "Citation Flow",
            "CitationFlow",
            MajesticCommand.GET_INDEX_ITEM_INFO)),

    REFERRING_IPS_DOMAIN(
        MajesticColumns.REFERRING_IPS,
        buildSingleColumn(MajesticMode.DOMAIN, MajesticColumns.REFERRING_IPS,
            "RefIPs",
            MajesticCommand.GET_INDEX_ITEM_INFO)),

    REFERRING_SUBNETS_DOMAIN(
        MajesticColumns.REFERRING_SUBNETS,
        buildSingleColumn(MajesticMode.DOMAIN, MajesticColumns.REFERRING_SUBNETS,
            "RefSubNets",
            MajesticCommand.GET_INDEX_ITEM_INFO)),

    INDEXED_URLS_DOMAIN(
        MajesticColumns.INDEXED_URLS,
        buildSingleColumn(MajesticMode.DOMAIN, MajesticColumns.INDEXED_URLS,
            "IndexedURLs",
            MajesticCommand.GET_INDEX_ITEM_INFO)),

    EXTERNAL_BACKLINKS_EDU_DOMAIN(
        MajesticColumns.EXTERNAL_BACKLINKS_EDU,
        buildSingleColumn(MajesticMode.DOMAIN, MajesticColumns.EXTERNAL_BACKLINKS_EDU,
            "ExtBackLinksEDU",
            MajesticCommand.GET_INDEX_ITEM_INFO)),

    EXTERNAL_BACKLINKS_GOV_DOMAIN(
        MajesticColumns.EXTERNAL_BACKLINKS_GOV,
        buildSingleColumn(MajesticMode.DOMAIN, MajesticColumns.EXTERNAL_BACKLINKS_GOV,
            "ExtBackLinksGOV",
            MajesticCommand.GET_INDEX_ITEM_INFO)),

    REFERRING_DOMAINS_EDU_DOMAIN(
        MajesticColumns.REFERRING_DOMAINS_EDU,
        buildSingleColumn(MajesticMode.DOMAIN, MajesticColumns.REFERRING_DOMAINS_EDU,
            "RefDomainsEDU",
            MajesticCommand.GET_INDEX_ITEM_INFO)),

    REFERRING_DOMAINS_GOV_DOMAIN(
        MajesticColumns.REFERRING_DOMAINS_GOV,
        buildSingleColumn(MajesticMode.DOMAIN, MajesticColumns.REFERRING_DOMAINS_GOV,
            "RefDomainsGOV",
            MajesticCommand.GET_INDEX_ITEM_INFO)),

    TRUST_FLOWS_TOPICS_DOMAIN(
        "Trust Flow Topics",
        buildTopicalTrustFlowColumns(MajesticMode.DOMAIN,
            MajesticCommand.GET_INDEX_ITEM_INFO)),

    // "get anchor text": ten anchor texts, each with its referring domains
    ANCHOR_TEXT_DOMAIN(
        MajesticColumns.ANCHOR_TEXT,
        buildAnchorAndRefColumns(MajesticMode.DOMAIN,
            MajesticCommand.GET_ANCHOR_TEXT)),

    // "get topics": five topics, see buildTopicColumns()
    TOPICS_DOMAIN(
        MajesticColumns.TOPIC,
        buildTopicColumns(MajesticMode.DOMAIN,
            MajesticCommand.GET_TOPICS)),

    // exact URL scope over both HTTP and HTTPS
    EXTERNAL_BACKLINS_HTTP_AND_HTTPS(
        MajesticColumns.EXTERNAL_BACKLINKS,
        buildSingleColumn(MajesticMode.EXACT_HTTP_HTTPS_URL,
            MajesticColumns.EXTERNAL_BACKLINKS, "ExtBackLinks",
            MajesticCommand.GET_INDEX_ITEM_INFO)),

    /**
     * The HTTP-and-HTTPS group holds only the eleven single-column metrics and defines no topical
     * trust flow, anchor text or topics items.
     */
    REFERRING_DOMAINS_HTTP_AND_HTTPS(
        MajesticColumns.REFERRING_DOMAINS,
        buildSingleColumn(MajesticMode.EXACT_HTTP_HTTPS_URL,
            MajesticColumns.REFERRING_DOMAINS, "RefDomains",
            MajesticCommand.GET_INDEX_ITEM_INFO)),

    TRUST_FLOW_HTTP_AND_HTTPS(
        "Trust Flow",
        buildSingleColumn(MajesticMode.EXACT_HTTP_HTTPS_URL, "Trust Flow", "TrustFlow",
            MajesticCommand.GET_INDEX_ITEM_INFO)),

    CITATION_FLOW_HTTP_AND_HTTPS(
        "Citation Flow",
        buildSingleColumn(MajesticMode.EXACT_HTTP_HTTPS_URL, "Citation Flow", "CitationFlow",
            MajesticCommand.GET_INDEX_ITEM_INFO)),

    REFERRING_IPS__HTTP_AND_HTTPS(
        MajesticColumns.REFERRING_IPS,
        buildSingleColumn(MajesticMode.EXACT_HTTP_HTTPS_URL,
            MajesticColumns.REFERRING_IPS, "RefIPs",
            MajesticCommand.GET_INDEX_ITEM_INFO)),

    REFERRING_SUBNETS_HTTP_AND_HTTPS(
        MajesticColumns.REFERRING_SUBNETS,
        buildSingleColumn(MajesticMode.EXACT_HTTP_HTTPS_URL,
            MajesticColumns.REFERRING_SUBNETS, "RefSubNets",
            MajesticCommand.GET_INDEX_ITEM_INFO)),

    INDEXED_URLS__HTTP_AND_HTTPS(
        MajesticColumns.INDEXED_URLS,
        buildSingleColumn(MajesticMode.EXACT_HTTP_HTTPS_URL,
            MajesticColumns.INDEXED_URLS, "IndexedURLs",
            MajesticCommand.GET_INDEX_ITEM_INFO)),

    EXTERNAL_BACKLINKS_EDU_HTTP_AND_HTTPS(
        MajesticColumns.EXTERNAL_BACKLINKS_EDU,
        buildSingleColumn(MajesticMode.EXACT_HTTP_HTTPS_URL,
            MajesticColumns.EXTERNAL_BACKLINKS_EDU, "ExtBackLinksEDU",
            MajesticCommand.GET_INDEX_ITEM_INFO)),

    EXTERNAL_BACKLINKS_GOV_HTTP_AND_HTTPS(
        MajesticColumns.EXTERNAL_BACKLINKS_GOV,
        buildSingleColumn(MajesticMode.EXACT_HTTP_HTTPS_URL,
            MajesticColumns.EXTERNAL_BACKLINKS_GOV, "ExtBackLinksGOV",
            MajesticCommand.GET_INDEX_ITEM_INFO)),

    REFERRING_DOMAINS_EDU_HTTP_AND_HTTPS(
        MajesticColumns.REFERRING_DOMAINS_EDU,
        buildSingleColumn(MajesticMode.EXACT_HTTP_HTTPS_URL,
            MajesticColumns.REFERRING_DOMAINS_EDU, "RefDomainsEDU",
            MajesticCommand.GET_INDEX_ITEM_INFO)),

    REFERRING_DOMAINS_GOV_HTTP_AND_HTTPS(
        MajesticColumns.REFERRING_DOMAINS_GOV,
        buildSingleColumn(MajesticMode.EXACT_HTTP_HTTPS_URL,
            MajesticColumns.REFERRING_DOMAINS_GOV, "RefDomainsGOV",
            MajesticCommand.GET_INDEX_ITEM_INFO));

    /**
     * Display name for the whole item, kept apart from the column labels, which carry numbered
     * suffixes for multi-column items.
     */
    private final String mUserFacingName;
    /**
     * This list is never empty, since every builder adds at least one column, and getScope and
     * getApiMethod depend on that. Single-column items hold an immutable List.of list; the others
     * hold a mutable ArrayList.
     */
    private final List<MajesticColumn> mColumnMetaDataList;

    /**
     * Stores the list as given without copying it, so the list a builder returns is the one this
     * constant keeps.
     */
    MajesticMetricsItem(String userFacingName, List<MajesticColumn> colMetaDataList) {
        mUserFacingName = userFacingName;
        mColumnMetaDataList = colMetaDataList;
    }

    public final String getUserFacingName() {
        return mUserFacingName;
    }

    public final MajesticMode getScope() {
        // Reads the mode from the first column only, which is correct because each builder passes
        // a single mode to every column it creates; for example, ANCHOR_TEXT_DOMAIN yields DOMAIN
        // from its AnchorText0 column.
        return mColumnMetaDataList.get(0).getMode();
    }

    /**
     * Get the column metadata of every item, in declaration order.
     */
    public static List<MajesticColumn> getAllColumnMetaData() {
        // A fresh list is built on each call, so callers may modify it without touching the
        // constants. The first three scopes each give 11 single columns plus 10 + 20 + 30 from the
        // builders, or 71 columns; the HTTP-and-HTTPS scope adds eleven single columns. That makes
        // 3 × 71 + 11 = 224 entries.
        List<MajesticColumn> colList = new ArrayList<>();

        for (MajesticMetricsItem item : values()) {
            // addAll appends in each item's own list order, so an item's columns stay contiguous
            // in the result.
            colList.addAll(item.mColumnMetaDataList);
        }

        return colList;
    }

    /**
     * Get an unmodifiable view of this item's column metadata.
     */
    public final List<MajesticColumn> getColumnMetaDataList() {
        // The view stops callers from altering the ArrayList-backed lists of multi-column items, a
        // change that every later call would otherwise see.
        return Collections.unmodifiableList(mColumnMetaDataList);
    }

    public final List<BacklinksTotalColumn> getColumns() {
        // Builds new BacklinksTotalColumn wrappers on every call, one per metadata entry and in
        // the same order; Stream.toList returns an unmodifiable list.
        return mColumnMetaDataList.stream()
            .map(BacklinksTotalColumn::new)
            .toList();
    }

    public final MajesticCommand getApiMethod() {
        // Like getScope, this relies on all columns of an item sharing one command, which each
        // builder ensures by passing the same metric to every column.
        return mColumnMetaDataList.get(0).getMetric();
    }

    /**
     * Returns twenty columns interleaved as anchor text, ref domains, anchor text, ref domains, so
     * each text sits right before its count.
     */
    private static List<MajesticColumn> buildAnchorAndRefColumns(final MajesticMode mode,
                                                                 final MajesticCommand metric) {
        List<MajesticColumn> colMd = new ArrayList<>();

        // ten anchor text values and ref domains for each
        for (int i = 0; i < 10; i++) {
            // Display numbers are one-based and machine names are zero-based: for i = 2 the labels
            // end in 3, but the keys are AnchorText2 and RefDomains2.
            colMd.add(new MajesticColumn(
                MajesticColumns.ANCHOR_TEXT + " " + (i + 1),
                "AnchorText" + i,
                mode,
                metric,
                String.class
            ));

            // The machine names RefDomains0 to RefDomains4 are also produced by buildTopicColumns;
            // there they are built with GET_TOPICS instead of GET_ANCHOR_TEXT.
            colMd.add(new MajesticColumn(
                "Ref Domains " + (i + 1),
                "RefDomains" + i,
                mode,
                metric,
                Long.class
            ));
        }

        return colMd;
    }

    /**
     * Five columns each for topic, links, topical trust flow, links from ref domains,
     * ref domains and pages.
     */
    private static List<MajesticColumn> buildTopicColumns(final MajesticMode mode,
                                                          final MajesticCommand metric) {
        // Unlike the other multi-column builders, this one groups columns by field rather than by
        // topic, thirty columns in all: indexes 0 to 4 are the five topic names, 5 to 9 their link
        // counts, 10 to 14 their trust flow, and so on. Index 12, labelled Topic - Trust Flow 3,
        // therefore belongs to the topic name at index 2.
        List<MajesticColumn> colList = new ArrayList<>();

        // the actual topic
        for(int i = 0; i < 5; i++) {
            // Only the topic names are strings; the five groups that follow are all Long counts.
            colList.add(new MajesticColumn(
                "Topic - Topic " + (i + 1),
                "Topic" + i,
                mode,
                metric,
                String.class
            ));
        }

        // Links
        for(int i = 0; i < 5; i++) {
            colList.add(new MajesticColumn(
                "Topic - Links " + (i + 1),
                "Links" + i,
                mode,
                metric,
                Long.class
            ));
        }

        // TopicalTrustFlow
        for(int i = 0; i < 5; i++) {
            // These are keyed TopicalTrustFlow0 to TopicalTrustFlow4, a different key pattern from
            // the TopicalTrustFlow_Value_ keys made by buildTopicalTrustFlowColumns, so the two
            // sets never share a name.
            colList.add(new MajesticColumn(
                "Topic - Trust Flow " + (i + 1),
                "TopicalTrustFlow" + i,
                mode,
                metric,
                Long.class
            ));
        }

        // Links From Ref Domains
        for(int i = 0; i < 5; i++) {
            colList.add(new MajesticColumn(
                "Topic - Links From Ref Domains " + (i + 1),
                "LinksFromRefDomains" + i,
                mode,
                metric,
                Long.class
            ));
        }

        // Ref Domains
        for(int i = 0; i < 5; i++) {
            colList.add(new MajesticColumn(
                "Topic - Ref Domains " + (i + 1),
                "RefDomains" + i,
                mode,
                metric,
                Long.class
            ));
        }

        // Pages
        for(int i = 0; i < 5; i++) {
            colList.add(new MajesticColumn(
                "Topic - Pages " + (i + 1),
                "Pages" + i,
                mode,
                metric,
                Long.class
            ));
        }

        return colList;
    }

    private static List<MajesticColumn> buildTopicalTrustFlowColumns(final MajesticMode mode,
                                                                     final MajesticCommand metric) {
        // Ten columns, each String topic followed at once by its Long value; for example,
        // TopicalTrustFlow_Topic_0 and then TopicalTrustFlow_Value_0, both displayed with the
        // number 1.
        List<MajesticColumn> colList = new ArrayList<>();

        // five topic / value pairs
        for (int i = 0; i < 5; i++) {
            colList.add(new MajesticColumn(
                "TopicalTrustFlow " + (i + 1),
                "TopicalTrustFlow_Topic_" + i,
                mode,
                metric,
                String.class
            ));
            colList.add(new MajesticColumn(
                "TopicalTrustFlow Value " + (i + 1),
                "TopicalTrustFlow_Value_" + i,
                mode,
                metric,
                Long.class
            ));
        }

        return colList;
    }

    /**
     * Builds the one-column list used by every scalar metric; the value type is always Long, so a
     * scalar metric holding text would need a different builder.
     */
    private static List<MajesticColumn> buildSingleColumn(final MajesticMode mode,
                                                          final String labelSingular,
                                                          final String labelMachineReadable,
                                                          final MajesticCommand metric) {
        // List.of gives an immutable list, so this item's metadata cannot be altered even without
        // the unmodifiable view.
        return List.of(
            new MajesticColumn(
                labelSingular,
                labelMachineReadable,
                mode,
                metric,
                Long.class
            )
        );
    }

}
