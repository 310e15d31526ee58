/*
 * Holds one row of index-item metrics that Gson parses from the Results data, and copies its
 * non-null values into an ApiMetrics map. writeColumns turns each metric into a key built from
 * MajesticCommand.GET_INDEX_ITEM_INFO and a column name, so readers must use the same key scheme
 * to get the values back. The five topical trust flow topic/value pairs sit in numbered fields.
 * Each pair is written with its index appended to a shared prefix. equals compares the fields, but
 * hashCode refuses to run, so records can be compared but not hashed.
 */
package uk.co.mivotor.seospider.api.majestic.anchors;

import com.google.gson.annotations.SerializedName;

import seo.spider.columndata.MajesticColumn;
import uk.co.mivotor.seospider.api.majestic.MajesticCommand;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;

import java.util.Objects;

public class IndexItemInfoRecord {
    /**
     * A primitive int, so it stays 0 when the key is absent, unlike the Long metrics below.
     */
    @SerializedName("ItemNum")
    int itemNum;

    /**
     * Status text exactly as sent in the JSON and exposed through getStatus; null if the key is
     * absent.
     */
    @SerializedName("Status")
    String status;

    // null values are not written as columns
    @SerializedName("ExtBackLinks")
    Long extBackLinks;

    /**
     * The metrics are Long rather than long, so a missing one stays null and writeColumns skips it
     * instead of writing 0.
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

    @SerializedName("ExtBackLinksEDU")
    Long extBackLinksEdu;

    @SerializedName("ExtBackLinksGOV")
    Long extBackLinksGov;

    @SerializedName("RefDomainsEDU")
    Long refDomainsEdu;

    @SerializedName("RefDomainsGOV")
    Long refDomainsGov;

    @SerializedName("IndexedURLs")
    Long indexedUrls;

    /**
     * Topic names and values come in matching pairs 0 to 4. When written, a pair's index is
     * appended to the column prefix, so pair 2 becomes TopicalTrustFlow_Topic_2 and
     * TopicalTrustFlow_Value_2.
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
     * This public no-arg constructor lets Gson create the record. All fields stay null or 0 until
     * the JSON fills them.
     */
    public IndexItemInfoRecord() {
    }

    public final int getItemNum() {
        return itemNum;
    }

    public final String getStatus() {
        return status;
    }

    /**
     * Puts each non-null metric into results under a GET_INDEX_ITEM_INFO key. A metric missing
     * from the JSON triggers no put at all, so any entry already in results for that key is left
     * as it was.
     */
    public final void writeColumns(ApiMetrics results) {
        putColumn(results, "ExtBackLinks", extBackLinks);
        putColumn(results, "RefDomains", refDomains);
        putColumn(results, "TrustFlow", trustFlow);
        putColumn(results, "CitationFlow", citationFlow);
        putColumn(results, "RefIPs", refIps);
        putColumn(results, "RefSubNets", refSubNets);
        putColumn(results, "ExtBackLinksEDU", extBackLinksEdu);
        putColumn(results, "ExtBackLinksGOV", extBackLinksGov);
        putColumn(results, "RefDomainsEDU", refDomainsEdu);
        putColumn(results, "RefDomainsGOV", refDomainsGov);
        putColumn(results, "IndexedURLs", indexedUrls);
        putColumn(results, "RefDomainsEDU", refDomainsEdu);

        // For indexed columns, index 3 with prefix TopicalTrustFlow_Value_ gives the column name
        // TopicalTrustFlow_Value_3 before the key is built.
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
     * HashSet members even though equals is defined.
     */
    @Override
    public int hashCode() {
        throw new UnsupportedOperationException();
    }

    /**
     * Equal only to another IndexItemInfoRecord whose fields all match. Objects.equals treats two
     * nulls as equal, and null or any other type gives false.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        boolean equals = false;

        if (o instanceof IndexItemInfoRecord) {
            IndexItemInfoRecord r = (IndexItemInfoRecord) o;
            equals = itemNum == r.itemNum && Objects.equals(status, r.status) && Objects.equals(extBackLinks, r.extBackLinks) &&
                     Objects.equals(refDomains, r.refDomains) && Objects.equals(trustFlow, r.trustFlow) && Objects.equals(citationFlow, r.citationFlow) &&
                     Objects.equals(refIps, r.refIps) && Objects.equals(refSubNets, r.refSubNets) && Objects.equals(extBackLinksEdu, r.extBackLinksEdu) &&
                     Objects.equals(extBackLinksGov, r.extBackLinksGov) && Objects.equals(refDomainsEdu, r.refDomainsEdu) &&
                     Objects.equals(refDomainsGov, r.refDomainsGov) && Objects.equals(indexedUrls, r.indexedUrls) &&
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
     * Debug text that lists every field under its JSON name, nulls included.
     */
    @Override
    public String toString() {
        return "Data [ItemNum=" + itemNum +
                 ", Status=" + status +
                 ", ExtBackLinks=" + extBackLinks +
                 ", RefDomains=" + refDomains +
                 ", TrustFlow=" + trustFlow +
                 ", CitationFlow=" + citationFlow +
                 ", RefIPs=" + refIps +
                 ", RefSubNets=" + refSubNets +
                 ", ExtBackLinksEDU=" + extBackLinksEdu +
                 ", ExtBackLinksGOV=" + extBackLinksGov +
                 ", RefDomainsEDU=" + refDomainsEdu +
                 ", RefDomainsGOV=" + refDomainsGov +
                 ", IndexedURLs=" + indexedUrls +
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
     * Skips null values, so only metrics present in the response reach results. The column name
     * goes to MajesticColumn.buildKey unchanged.
     */
    private static void putColumn(ApiMetrics results, String columnName, Object v) {
        if (v != null) {
            results.put(MajesticColumn.buildKey(MajesticCommand.GET_INDEX_ITEM_INFO, columnName), v);
        }
    }

    /**
     * Works like putColumn but appends index to the name, so 0 and TopicalTrustFlow_Topic_ give
     * TopicalTrustFlow_Topic_0.
     */
    private static void putIndexedColumn(int index, ApiMetrics results, String columnName, Object v) {
        if (v != null) {
            results.put(MajesticColumn.buildKey(MajesticCommand.GET_INDEX_ITEM_INFO, columnName + index), v);
        }
    }
}
