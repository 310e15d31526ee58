/*
 * One topic row from the topics response, holding a name and five counts read by Gson. writeParams
 * copies each non-null value into a metrics map under numbered keys through the shared
 * putIndexedParam helper.
 */
package uk.co.mivotor.seospider.api.majestic.anchortext;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import seo.spider.columndata.MajesticColumnKey;

public final class TopicEntry {

    @SerializedName("Topic")
    private String topic;

    @SerializedName("Links")
    private Long links;

    @SerializedName("TopicalTrustFlow")
    private Long topicalTrustFlow;

    @SerializedName("LinksFromRefDomains")
    private Long linksFromRefDomains;

    @SerializedName("RefDomains")
    private Long refDomains;

    @SerializedName("Pages")
    private Long pages;

    /**
     * Writes up to six entries. For index 0 the keys are built from GET_TOPICS and names such as
     * "Topic0" and "Pages0", and a field missing from the JSON adds nothing.
     */
    public final void writeParams(uk.co.mivotor.seospider.api.metrics.ApiMetrics data, final int index) {
        putIndexedParam(index, data, "Topic", topic);
        putIndexedParam(index, data, "Links", links);
        putIndexedParam(index, data, "TopicalTrustFlow", topicalTrustFlow);
        putIndexedParam(index, data, "LinksFromRefDomains", linksFromRefDomains);
        putIndexedParam(index, data, "RefDomains", refDomains);
        putIndexedParam(index, data, "Pages", pages);
    }
    
    /**
     * Always throws, so entries cannot be used in hash-based collections, although equals compares
     * all six fields.
     */
    @Override
    public final int hashCode() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TopicEntry)) {
            return false;
        }
        return Objects.equals(topic, ((TopicEntry) obj).topic)
                && Objects.equals(links, ((TopicEntry) obj).links)
                && Objects.equals(topicalTrustFlow, ((TopicEntry) obj).topicalTrustFlow)
                && Objects.equals(linksFromRefDomains, ((TopicEntry) obj).linksFromRefDomains)
                && Objects.equals(refDomains, ((TopicEntry) obj).refDomains)
                && Objects.equals(pages, ((TopicEntry) obj).pages);
    }

    @Override
    public final String toString() {
        return "Data [" +
                "Topic=" + topic +
                ", Links=" + links +
                ", TopicalTrustFlow=" + topicalTrustFlow +
                ", LinksFromRefDomains=" + linksFromRefDomains +
                ", RefDomains=" + refDomains +
                ", Pages=" + pages +
                ']';
    }

    /**
     * Null values are skipped, so fields absent from the JSON add no key at all. The key joins the
     * prefix and the index, so "Links" and 3 give "Links3", which keeps each row's values apart.
     */
    private static void putIndexedParam(int index, uk.co.mivotor.seospider.api.metrics.ApiMetrics data, String paramKeyPrefix, Object value) {
        if (value != null) {
            data.put(MajesticColumnKey.buildKey(uk.co.mivotor.seospider.api.majestic.MajesticMethod.GET_TOPICS, paramKeyPrefix + index), value);
        }
    }
}
