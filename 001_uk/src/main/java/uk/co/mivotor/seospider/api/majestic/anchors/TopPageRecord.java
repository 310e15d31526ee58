/*
 * Holds one top-page row that Gson parses from the Matches Data array, and copies its non-null
 * metrics into an ApiMetrics map. Keys are built with MajesticCommand.GET_INDEX_ITEM_INFO and the
 * same column names IndexItemInfoRecord uses, so a top page's values fill those same columns.
 * TotalMatches is written under IndexedURLs. equals compares fields one by one, while hashCode
 * throws, so records can be compared but not hashed.
 */
package uk.co.mivotor.seospider.api.majestic.anchors;

import com.google.gson.annotations.SerializedName;

import seo.spider.columndata.MajesticColumn;
import uk.co.mivotor.seospider.api.majestic.MajesticCommand;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;

import java.util.Objects;

public class TopPageRecord {
    /**
     * The page URL is never written as a column; only equals and toString use it.
     */
    @SerializedName("URL")
    String url;

    // null values are not written as columns
    @SerializedName("ExtBackLinks")
    Long extBackLinks;

    /**
     * Long rather than long keeps a missing metric null, so putColumn skips it instead of writing
     * 0.
     */
    @SerializedName("RefDomains")
    Long refDomains;

    @SerializedName("TrustFlow")
    Long trustFlow;

    @SerializedName("CitationFlow")
    Long citationFlow;

    @SerializedName("RefIPs")
    Long refIps;

    @SerializedName("RefSubNets")
    Long refSubNets;

    /**
     * Read from the TotalMatches key but written under the IndexedURLs column name.
     */
    @SerializedName("TotalMatches")
    Long totalMatches;

    /**
     * Topic names and values pair up by index 0 to 4. The index is appended to the prefix when
     * written, so pair 1 becomes TopicalTrustFlow_Topic_1 and TopicalTrustFlow_Value_1.
     */
    @SerializedName("TopicalTrustFlow_Topic_0")
    String topicalTrustFlowTopic0;

    @SerializedName("TopicalTrustFlow_Value_0")
    Long topicalTrustFlowValue0;

    @SerializedName("TopicalTrustFlow_Topic_1")
    String topicalTrustFlowTopic1;

    @SerializedName("TopicalTrustFlow_Value_1")
    Long topicalTrustFlowValue1;

    @SerializedName("TopicalTrustFlow_Topic_2")
    String topicalTrustFlowTopic2;

    @SerializedName("TopicalTrustFlow_Value_2")
    Long topicalTrustFlowValue2;

    @SerializedName("TopicalTrustFlow_Topic_3")
    String topicalTrustFlowTopic3;

    @SerializedName("TopicalTrustFlow_Value_3")
    Long topicalTrustFlowValue3;

    @SerializedName("TopicalTrustFlow_Topic_4")
    String topicalTrustFlowTopic4;

    @SerializedName("TopicalTrustFlow_Value_4")
    Long topicalTrustFlowValue4;

    /**
     * Puts each non-null metric into results. For a row with TrustFlow 30 and no CitationFlow,
     * only the TrustFlow key is put, and any CitationFlow entry already in results is kept.
     */
    public final void writeColumns(ApiMetrics results) {
        putColumn(results, "ExtBackLinks", extBackLinks);
        putColumn(results, "RefDomains", refDomains);
        putColumn(results, "TrustFlow", trustFlow);
        putColumn(results, "CitationFlow", citationFlow);
        putColumn(results, "RefIPs", refIps);
        putColumn(results, "RefSubNets", refSubNets);
        // TotalMatches goes under the IndexedURLs column, so it uses the same key as
        // IndexItemInfoRecord's IndexedURLs.
        putColumn(results, "IndexedURLs", totalMatches);

        // Index 0 with prefix TopicalTrustFlow_Topic_ gives the column name
        // TopicalTrustFlow_Topic_0.
        putIndexedColumn(0, results, "TopicalTrustFlow_Topic_", topicalTrustFlowTopic0);
        putIndexedColumn(0, results, "TopicalTrustFlow_Value_", topicalTrustFlowValue0);
        putIndexedColumn(1, results, "TopicalTrustFlow_Topic_", topicalTrustFlowTopic1);
        putIndexedColumn(1, results, "TopicalTrustFlow_Value_", topicalTrustFlowValue1);
        putIndexedColumn(2, results, "TopicalTrustFlow_Topic_", topicalTrustFlowTopic2);
        putIndexedColumn(2, results, "TopicalTrustFlow_Value_", topicalTrustFlowValue2);
        putIndexedColumn(3, results, "TopicalTrustFlow_Topic_", topicalTrustFlowTopic3);
        putIndexedColumn(3, results, "TopicalTrustFlow_Value_", topicalTrustFlowValue3);
        putIndexedColumn(4, results, "TopicalTrustFlow_Topic_", topicalTrustFlowTopic4);
        putIndexedColumn(4, results, "TopicalTrustFlow_Value_", topicalTrustFlowValue4);
    }

    /**
     * Always throws UnsupportedOperationException, so these records cannot be HashMap keys or
     * HashSet members.
     */
    @Override
    public int hashCode() {
        throw new UnsupportedOperationException();
    }

    /**
     * Equal only to another TopPageRecord whose URL, metrics and topic pairs match under
     * Objects.equals, with nulls matching nulls. totalMatches is not among the compared fields.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        boolean equals = false;

        if (o instanceof TopPageRecord) {
            TopPageRecord r = (TopPageRecord) o;

            equals = Objects.equals(url, r.url) && Objects.equals(extBackLinks, r.extBackLinks) &&
                     Objects.equals(refDomains, r.refDomains) && Objects.equals(trustFlow, r.trustFlow) && Objects.equals(citationFlow, r.citationFlow) &&
                     Objects.equals(refIps, r.refIps) && Objects.equals(refSubNets, r.refSubNets) &&
                     Objects.equals(topicalTrustFlowTopic0, r.topicalTrustFlowTopic0) &&
                     Objects.equals(topicalTrustFlowValue0, r.topicalTrustFlowValue0) &&
                     Objects.equals(topicalTrustFlowTopic1, r.topicalTrustFlowTopic1) &&
                     Objects.equals(topicalTrustFlowValue1, r.topicalTrustFlowValue1) &&
                     Objects.equals(topicalTrustFlowTopic2, r.topicalTrustFlowTopic2) &&
                     Objects.equals(topicalTrustFlowValue2, r.topicalTrustFlowValue2) &&
                     Objects.equals(topicalTrustFlowTopic3, r.topicalTrustFlowTopic3) &&
                     Objects.equals(topicalTrustFlowValue3, r.topicalTrustFlowValue3) &&
                     Objects.equals(topicalTrustFlowTopic4, r.topicalTrustFlowTopic4) &&
                     Objects.equals(topicalTrustFlowValue4, r.topicalTrustFlowValue4);
        }

        return equals;
    }

    /**
     * Debug text listing the URL, metrics and topic pairs by JSON name; totalMatches is not shown.
     */
    @Override
    public String toString() {
        return "Data [" +
                 ", URL=" + url +
                 ", ExtBackLinks=" + extBackLinks +
                 ", RefDomains=" + refDomains +
                 ", TrustFlow=" + trustFlow +
                 ", CitationFlow=" + citationFlow +
                 ", RefIPs=" + refIps +
                 ", RefSubNets=" + refSubNets +
                 ", TopicalTrustFlow_Topic_0=" + topicalTrustFlowTopic0 +
                 ", TopicalTrustFlow_Value_0=" + topicalTrustFlowValue0 +
                 ", TopicalTrustFlow_Topic_1=" + topicalTrustFlowTopic1 +
                 ", TopicalTrustFlow_Value_1=" + topicalTrustFlowValue1 +
                 ", TopicalTrustFlow_Topic_2=" + topicalTrustFlowTopic2 +
                 ", TopicalTrustFlow_Value_2=" + topicalTrustFlowValue2 +
                 ", TopicalTrustFlow_Topic_3=" + topicalTrustFlowTopic3 +
                 ", TopicalTrustFlow_Value_3=" + topicalTrustFlowValue3 +
                 ", TopicalTrustFlow_Topic_4=" + topicalTrustFlowTopic4 +
                 ", TopicalTrustFlow_Value_4=" + topicalTrustFlowValue4 + "]";
    }

    /**
     * Skips null values and builds the key from GET_INDEX_ITEM_INFO and the unchanged column name.
     */
    private static void putColumn(ApiMetrics results, String columnName, Object v) {
        if (v != null) {
            results.put(MajesticColumn.buildKey(MajesticCommand.GET_INDEX_ITEM_INFO, columnName), v);
        }
    }

    /**
     * Appends index to the name, so 4 and TopicalTrustFlow_Value_ give TopicalTrustFlow_Value_4.
     */
    private static void putIndexedColumn(int index, ApiMetrics results, String columnName, Object v) {
        if (v != null) {
            results.put(MajesticColumn.buildKey(MajesticCommand.GET_INDEX_ITEM_INFO, columnName + index), v);
        }
    }
}
