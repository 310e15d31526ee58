/*
 * Holds one topic row from a topics response and writes its non-null fields into ApiMetrics under
 * GET_TOPICS keys. The caller passes the row's index, which is appended to every column name, so
 * several topics can sit side by side without their keys clashing. equals checks all six fields,
 * and hashing is refused.
 */
package uk.co.mivotor.seospider.api.majestic.anchors;

import com.google.gson.annotations.SerializedName;

import seo.spider.columndata.MajesticColumn;
import uk.co.mivotor.seospider.api.majestic.MajesticCommand;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;

import java.util.Objects;

public class TopicRecord {
    @SerializedName("Topic")
    String topic;

    /**
     * The counts are Long, so a missing value stays null and writeColumns skips it.
     */
    @SerializedName("Links")
    Long links;

    @SerializedName("TopicalTrustFlow")
    Long topicalTrustFlow;

    @SerializedName("LinksFromRefDomains")
    Long linksFromRefDomains;

    @SerializedName("RefDomains")
    Long refDomains;

    @SerializedName("Pages")
    Long pages;

    /**
     * For index 2 with topic Arts, 40 links and no Pages value, this puts Topic2 and Links2 and
     * skips Pages2.
     */
    public final void writeColumns(ApiMetrics results, int index) {
        putIndexedColumn(index, results, "Topic", topic);
        putIndexedColumn(index, results, "Links", links);
        putIndexedColumn(index, results, "TopicalTrustFlow", topicalTrustFlow);
        putIndexedColumn(index, results, "LinksFromRefDomains", linksFromRefDomains);
        putIndexedColumn(index, results, "RefDomains", refDomains);
        putIndexedColumn(index, results, "Pages", pages);
    }

    @Override
    public int hashCode() {
        // Please don't try to use this as a key.
        throw new UnsupportedOperationException();
    }

    /**
     * Null or any other type gives false. Fields compare with Objects.equals, so two nulls match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        boolean equals = false;

        if (o instanceof TopicRecord) {
            TopicRecord r = (TopicRecord) o;
            equals = Objects.equals(topic, r.topic) && Objects.equals(links, r.links) &&
                     Objects.equals(topicalTrustFlow, r.topicalTrustFlow) && Objects.equals(linksFromRefDomains, r.linksFromRefDomains) &&
                     Objects.equals(refDomains, r.refDomains) && Objects.equals(pages, r.pages);
        }

        return equals;
    }

    @Override
    public String toString() {
        return "Data [" +
                 "Topic=" + topic +
                 ", Links=" + links +
                 ", TopicalTrustFlow=" + topicalTrustFlow +
                 ", LinksFromRefDomains=" + linksFromRefDomains +
                 ", RefDomains=" + refDomains +
                 ", Pages=" + pages + "]";
    }

    /**
     * Appends index to the name before building the GET_TOPICS key, so index 0 gives Topic0,
     * RefDomains0 and so on.
     */
    private static void putIndexedColumn(int index, ApiMetrics results, String columnName, Object v) {
        if (v != null) {
            results.put(MajesticColumn.buildKey(MajesticCommand.GET_TOPICS, columnName + index), v);
        }
    }
}
