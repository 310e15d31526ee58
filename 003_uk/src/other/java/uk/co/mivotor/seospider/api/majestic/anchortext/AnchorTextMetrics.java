/*
 * One anchor text row read from JSON by Gson, with its referring domain count. writeParams copies
 * it into a metrics map under keys numbered by the row's position.
 */
package uk.co.mivotor.seospider.api.majestic.anchortext;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import seo.spider.columndata.MajesticColumnKey;

public final class AnchorTextMetrics {

    @SerializedName("AnchorText")
    private String anchorText;

    @SerializedName("RefDomains")
    private Long refDomains;

    /**
     * Each present field goes under a key built from the GET_ANCHOR_TEXT method and the field name
     * with the index appended, so index 2 gives "AnchorText2" and "RefDomains2". Null fields are
     * left out of data instead of being stored.
     */
    public final void writeParams(uk.co.mivotor.seospider.api.metrics.ApiMetrics data, final int index) {
        if (anchorText != null) {
            data.put(MajesticColumnKey.buildKey(uk.co.mivotor.seospider.api.majestic.MajesticMethod.GET_ANCHOR_TEXT, "AnchorText" + index), anchorText);
        }
        if (refDomains != null) {
            data.put(MajesticColumnKey.buildKey(uk.co.mivotor.seospider.api.majestic.MajesticMethod.GET_ANCHOR_TEXT, "RefDomains" + index), refDomains);
        }
    }

    /**
     * Always throws, so instances cannot be used as keys in hash-based collections, even though
     * equals compares both fields.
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
        if (!(obj instanceof AnchorTextMetrics)) {
            return false;
        }
        AnchorTextMetrics other = (AnchorTextMetrics) obj;
        return Objects.equals(refDomains, other.refDomains)
                && Objects.equals(anchorText, other.anchorText);
    }

    @Override
    public final String toString() {
        return "MajesticAnchorTextMetrics [" +
                "AnchorText=" + anchorText +
                ", RefDomains=" + refDomains +
                ']';
    }
}
