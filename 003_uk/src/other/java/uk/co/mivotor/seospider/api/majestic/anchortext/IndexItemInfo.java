/*
 * Holds one row of an index item info reply and copies its metrics into an ApiMetrics. Each
 * SerializedName gives the JSON key that Gson maps onto the field, so keys absent from the reply
 * leave the boxed fields null and itemNum at 0. writeParams hands every metric to putParam or
 * putIndexedParam. Those helpers drop nulls and store the rest under MajesticColumnKey.buildKey
 * with GET_INDEX_ITEM_INFO and the same key text as the reply. ItemNum and Status stay out of the
 * output and are read through the getters.
 */
package uk.co.mivotor.seospider.api.majestic.anchortext;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import seo.spider.columndata.MajesticColumnKey;

/**
 * One result row of an index item info request. ItemNum and Status come back with each row, and
 * the metric fields can be null when the reply leaves them out.
 */
public final class IndexItemInfo {

    /**
     * Defaults to 0 when the reply leaves this field out.
     */
    @SerializedName("ItemNum")
    private int itemNum;

    /**
     * Passed back as is by getStatus, and null when the reply has no Status key.
     */
    @SerializedName("Status")
    private String status;

    /**
     * This is a boxed Long rather than a long so that a missing key stays null, which the put
     * helpers treat as "skip". A primitive long would default to 0 and be written as a real count.
     */
    @SerializedName("ExtBackLinks")
    private Long extBackLinks;

    @SerializedName("RefDomains")
    private Long refDomains;

    @SerializedName("TrustFlow")
    private Long trustFlow;

    @SerializedName("CitationFlow")
    private Long citationFlow;

    @SerializedName("RefIPs")
    private Long refIps;

    @SerializedName("RefSubNets")
    private Long refSubNets;

    @SerializedName("ExtBackLinksEDU")
    private Long extBackLinksEdu;

    @SerializedName("ExtBackLinksGOV")
    private Long extBackLinksGov;

    @SerializedName("RefDomainsEDU")
    private Long refDomainsEdu;

    @SerializedName("RefDomainsGOV")
    private Long refDomainsGov;

    /**
     * TopPage writes its TotalMatches value under this same IndexedURLs key.
     */
    @SerializedName("IndexedURLs")
    private Long indexedUrls;

    /**
     * Java reads the Unicode escape in this name as the digit 0, so the reply key is
     * TopicalTrustFlow_Topic_0, the same key text putIndexedParam builds for slot 0.
     */
    @SerializedName("TopicalTrustFlow_Topic_\u0030")
    private String topicalTopic0;

    /**
     * Pairs with topicalTopic0, but the two are written independently, so a topic can be stored
     * without its value when only one of them is present.
     */
    @SerializedName("TopicalTrustFlow_Value_\u0030")
    private Long topicalValue0;

    @SerializedName("TopicalTrustFlow_Topic_\u0031")
    private String topicalTopic1;

    @SerializedName("TopicalTrustFlow_Value_\u0031")
    private Long topicalValue1;

    @SerializedName("TopicalTrustFlow_Topic_\u0032")
    private String topicalTopic2;

    @SerializedName("TopicalTrustFlow_Value_\u0032")
    private Long topicalValue2;

    @SerializedName("TopicalTrustFlow_Topic_\u0033")
    private String topicalTopic3;

    @SerializedName("TopicalTrustFlow_Value_\u0033")
    private Long topicalValue3;

    @SerializedName("TopicalTrustFlow_Topic_\u0034")
    private String topicalTopic4;

    @SerializedName("TopicalTrustFlow_Value_\u0034")
    private Long topicalValue4;

    /**
     * Lets callers match this row to the item it answers.
     */
    public final int getItemNum() {
        return itemNum;
    }

    /**
     * writeParams never copies Status, so this getter is the only accessor callers have for it.
     */
    public final String getStatus() {
        return status;
    }
    
    /**
     * Copies every present metric into data under GET_INDEX_ITEM_INFO keys. ItemNum and Status are
     * never written. Null fields are skipped, so a value already stored under that key stays in
     * place.
     */
    public final void writeParams(uk.co.mivotor.seospider.api.metrics2.ApiMetrics data) {
        // data is the metrics2 ApiMetrics type, while TopPage writes to the metrics one. Each key
        // is the reply's own field name, so a TrustFlow of 35 ends up under
        // buildKey(GET_INDEX_ITEM_INFO, "TrustFlow") holding 35.
        putParam(data, "ExtBackLinks", extBackLinks);
        putParam(data, "RefDomains", refDomains);
        putParam(data, "TrustFlow", trustFlow);
        putParam(data, "CitationFlow", citationFlow);
        putParam(data, "RefIPs", refIps);
        putParam(data, "RefSubNets", refSubNets);
        putParam(data, "ExtBackLinksEDU", extBackLinksEdu);
        putParam(data, "ExtBackLinksGOV", extBackLinksGov);
        putParam(data, "RefDomainsEDU", refDomainsEdu);
        putParam(data, "RefDomainsGOV", refDomainsGov);
        putParam(data, "IndexedURLs", indexedUrls);
        putParam(data, "RefDomainsEDU", refDomainsEdu);
        // Topic slots 0 to 4 become keys such as "TopicalTrustFlow_Topic_0" and
        // "TopicalTrustFlow_Value_0". The same pattern appears in TopPage, so both write the same
        // columns.
        putIndexedParam(0, data, "TopicalTrustFlow_Topic_", topicalTopic0);
        putIndexedParam(0, data, "TopicalTrustFlow_Value_", topicalValue0);
        putIndexedParam(1, data, "TopicalTrustFlow_Topic_", topicalTopic1);
        putIndexedParam(1, data, "TopicalTrustFlow_Value_", topicalValue1);
        putIndexedParam(2, data, "TopicalTrustFlow_Topic_", topicalTopic2);
        putIndexedParam(2, data, "TopicalTrustFlow_Value_", topicalValue2);
        // The Unicode escape here is the int literal 3, so this writes slot 3 the same way as
        // slots 0 to 2.
        putIndexedParam(\u0033, data, "TopicalTrustFlow_Topic_", topicalTopic3);
        putIndexedParam(\u0033, data, "TopicalTrustFlow_Value_", topicalValue3);
        putIndexedParam(\u0034, data, "TopicalTrustFlow_Topic_", topicalTopic4);
        putIndexedParam(\u0034, data, "TopicalTrustFlow_Value_", topicalValue4);
    }

    /**
     * Instances are not meant to be used as hash keys.
     */
    @Override
    public final int hashCode() {
        // Any HashMap or HashSet insertion, or any other hashCode call, throws here, while equals
        // still compares the rows field by field.
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // instanceof also returns false for null, and because the class is final no subclass can
        // make the comparison one-sided.
        if (!(obj instanceof IndexItemInfo)) {
            return false;
        }
        IndexItemInfo other = (IndexItemInfo) obj;
        // itemNum is compared with == because it is a primitive. Objects.equals counts two nulls
        // as equal, so two rows that both lack TrustFlow still match on that field.
        return itemNum == other.itemNum
                && Objects.equals(status, other.status)
                && Objects.equals(extBackLinks, other.extBackLinks)
                && Objects.equals(refDomains, other.refDomains)
                && Objects.equals(trustFlow, other.trustFlow)
                && Objects.equals(citationFlow, other.citationFlow)
                && Objects.equals(refIps, other.refIps)
                && Objects.equals(refSubNets, other.refSubNets)
                && Objects.equals(extBackLinksEdu, other.extBackLinksEdu)
                && Objects.equals(extBackLinksGov, other.extBackLinksGov)
                && Objects.equals(refDomainsEdu, other.refDomainsEdu)
                && Objects.equals(refDomainsGov, other.refDomainsGov)
                && Objects.equals(indexedUrls, other.indexedUrls)
                && Objects.equals(topicalTopic0, other.topicalTopic0)
                && Objects.equals(topicalValue0, other.topicalValue0)
                && Objects.equals(topicalTopic1, other.topicalTopic1)
                && Objects.equals(topicalValue1, other.topicalValue1)
                && Objects.equals(topicalTopic2, other.topicalTopic2)
                && Objects.equals(topicalValue2, other.topicalValue2)
                && Objects.equals(topicalTopic3, other.topicalTopic3)
                && Objects.equals(topicalValue3, other.topicalValue3)
                && Objects.equals(topicalTopic4, other.topicalTopic4)
                && Objects.equals(topicalValue4, other.topicalValue4)
                ;
    }

    @Override
    public final String toString() {
        // String concatenation prints absent fields as null, and the labels reuse the reply's key
        // names.
        return "Data [" +
                "ItemNum=" + itemNum +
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
                ", TopicalTrustFlow_Topic_0=" + topicalTopic0 +
                ", TopicalTrustFlow_Value_0=" + topicalValue0 +
                ", TopicalTrustFlow_Topic_1=" + topicalTopic1 +
                ", TopicalTrustFlow_Value_1=" + topicalValue1 +
                ", TopicalTrustFlow_Topic_2=" + topicalTopic2 +
                ", TopicalTrustFlow_Value_2=" + topicalValue2 +
                ", TopicalTrustFlow_Topic_3=" + topicalTopic3 +
                ", TopicalTrustFlow_Value_3=" + topicalValue3 +
                ", TopicalTrustFlow_Topic_4=" + topicalTopic4 +
                ", TopicalTrustFlow_Value_4=" + topicalValue4 +
                ']';
    }

    /**
     * Puts value into data under the plain prefix key, and only when value is non-null.
     */
    private static void putParam(uk.co.mivotor.seospider.api.metrics2.ApiMetrics data, String paramKeyPrefix, Object value) {
        // Only null is filtered out. A TrustFlow of 0 is stored as 0, while a missing TrustFlow
        // writes nothing.
        if (value != null) {
            data.put(MajesticColumnKey.buildKey(uk.co.mivotor.seospider.api.majestic.MajesticMethod.GET_INDEX_ITEM_INFO, paramKeyPrefix), value);
        }
    }

    /**
     * The key is the prefix with the index appended. For example, "TopicalTrustFlow_Topic_" and
     * index 4 give "TopicalTrustFlow_Topic_4".
     */
    private static void putIndexedParam(int index, uk.co.mivotor.seospider.api.metrics2.ApiMetrics data, String paramKeyPrefix, Object value) {
        // index is appended as decimal text; the calls in writeParams pass only 0 to 4.
        if (value != null) {
            data.put(MajesticColumnKey.buildKey(uk.co.mivotor.seospider.api.majestic.MajesticMethod.GET_INDEX_ITEM_INFO, paramKeyPrefix + index), value);
        }
    }
}
