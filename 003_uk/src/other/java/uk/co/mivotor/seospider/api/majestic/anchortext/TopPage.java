/*
 * Holds one row of a top-pages reply and copies its metrics into an ApiMetrics under the same
 * GET_INDEX_ITEM_INFO columns that IndexItemInfo uses. SerializedName maps each reply key onto a
 * field, and keys left out of the reply keep the boxed fields null. writeParams passes each metric
 * to putParam or putIndexedParam, which skip nulls and build keys with MajesticColumnKey.buildKey.
 * URL is kept for equals and toString but is not written out.
 */
package uk.co.mivotor.seospider.api.majestic.anchortext;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import seo.spider.columndata.MajesticColumnKey;

/**
 * One row of a top-pages reply. Any numeric field can be null when the reply leaves it out.
 */
public final class TopPage {

    @SerializedName("URL")
    private String url;

    /**
     * This is a boxed Long so that an absent key stays null and is skipped on write. A primitive
     * long would store 0 instead.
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

    /**
     * Written out under the IndexedURLs key rather than its own name, so it fills the column that
     * IndexItemInfo fills from IndexedURLs.
     */
    @SerializedName("TotalMatches")
    private Long totalMatches;

    /**
     * The Unicode escape in this name reads as the digit 0, so the reply key is
     * TopicalTrustFlow_Topic_0, the same text putIndexedParam writes for slot 0.
     */
    @SerializedName("TopicalTrustFlow_Topic_\u0030")
    private String topicalTopic0;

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
     * Copies every present metric into data under GET_INDEX_ITEM_INFO keys, so these rows share
     * columns with IndexItemInfo. Null fields are skipped, so an existing value for that key is
     * left alone. TotalMatches is stored under the "IndexedURLs" key.
     */
    public final void writeParams(uk.co.mivotor.seospider.api.metrics.ApiMetrics data) {
        // data here is the metrics ApiMetrics type, while IndexItemInfo writes to the metrics2
        // one, so the two classes write into different types even though their keys match.
        putParam(data, "ExtBackLinks", extBackLinks);
        putParam(data, "RefDomains", refDomains);
        putParam(data, "TrustFlow", trustFlow);
        putParam(data, "CitationFlow", citationFlow);
        putParam(data, "RefIPs", refIps);
        putParam(data, "RefSubNets", refSubNets);
        // With a TotalMatches of 120, the IndexedURLs key gets 120. With TotalMatches null,
        // nothing is written and any earlier IndexedURLs value in data stays.
        putParam(data, "IndexedURLs", totalMatches);
        // Topic slots 0 to 4 become keys such as "TopicalTrustFlow_Topic_0" and
        // "TopicalTrustFlow_Value_0".
        putIndexedParam(0, data, "TopicalTrustFlow_Topic_", topicalTopic0);
        putIndexedParam(0, data, "TopicalTrustFlow_Value_", topicalValue0);
        putIndexedParam(1, data, "TopicalTrustFlow_Topic_", topicalTopic1);
        putIndexedParam(1, data, "TopicalTrustFlow_Value_", topicalValue1);
        putIndexedParam(2, data, "TopicalTrustFlow_Topic_", topicalTopic2);
        putIndexedParam(2, data, "TopicalTrustFlow_Value_", topicalValue2);
        // The Unicode escape here is the int literal 3, so slot 3 is written the same way as slots
        // 0 to 2.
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
        // Throws on any hashCode call, so these rows cannot go into a HashMap or HashSet, while
        // equals still works.
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Also false for null, and the final class rules out mismatches caused by subclasses.
        if (!(obj instanceof TopPage)) {
            return false;
        }
        TopPage other = (TopPage) obj;
        // Objects.equals treats two nulls as equal, so rows that both lack a metric still match on
        // it.
        return Objects.equals(url, other.url)
                && Objects.equals(extBackLinks, other.extBackLinks)
                && Objects.equals(refDomains, other.refDomains)
                && Objects.equals(trustFlow, other.trustFlow)
                && Objects.equals(citationFlow, other.citationFlow)
                && Objects.equals(refIps, other.refIps)
                && Objects.equals(refSubNets, other.refSubNets)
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
        // Absent fields print as null through string concatenation.
        return "Data [" +
                ", URL=" + url +
                ", ExtBackLinks=" + extBackLinks +
                ", RefDomains=" + refDomains +
                ", TrustFlow=" + trustFlow +
                ", CitationFlow=" + citationFlow +
                ", RefIPs=" + refIps +
                ", RefSubNets=" + refSubNets +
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
    private static void putParam(uk.co.mivotor.seospider.api.metrics.ApiMetrics data, String paramKeyPrefix, Object value) {
        // Only null is skipped, so a count of 0 is stored like any other value.
        if (value != null) {
            data.put(MajesticColumnKey.buildKey(uk.co.mivotor.seospider.api.majestic.MajesticMethod.GET_INDEX_ITEM_INFO, paramKeyPrefix), value);
        }
    }

    /**
     * The key is the prefix with the index appended. For example, prefix "TopicalTrustFlow_Value_"
     * and index 2 give "TopicalTrustFlow_Value_2".
     */
    private static void putIndexedParam(int index, uk.co.mivotor.seospider.api.metrics.ApiMetrics data, String paramKeyPrefix, Object value) {
        // index is appended as decimal text, so the topic and value for one slot share the same
        // suffix.
        if (value != null) {
            data.put(MajesticColumnKey.buildKey(uk.co.mivotor.seospider.api.majestic.MajesticMethod.GET_INDEX_ITEM_INFO, paramKeyPrefix + index), value);
        }
    }
}
