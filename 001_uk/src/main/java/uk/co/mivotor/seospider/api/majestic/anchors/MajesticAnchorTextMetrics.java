/*
 * Holds one anchor-text row that Gson decodes from a JSON object with AnchorText and RefDomains
 * members, and copies its values into an ApiMetrics map under keys built from the anchor-text
 * command plus a row suffix. Two instances are equal when both fields match, but hashing is not
 * supported.
 */
package uk.co.mivotor.seospider.api.majestic.anchors;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import seo.spider.columndata.MajesticColumn;
import uk.co.mivotor.seospider.api.majestic.MajesticCommand;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;

public class MajesticAnchorTextMetrics {


    @SerializedName("AnchorText")
    private String anchorText;

    @SerializedName("RefDomains")
    private Long refDomains;


    private MajesticAnchorTextMetrics() {
    }

    private MajesticAnchorTextMetrics(String anchorText, long refDomains) {
        this.anchorText = anchorText;
        this.refDomains = refDomains;
    }

    /**
     * A field is written only when it is present, so a member missing from the JSON leaves its key
     * unset. The index tells rows apart: row 3 writes keys built from AnchorText3 and RefDomains3.
     */
    public final void writeColumns(final ApiMetrics m, final int index) {
        if (anchorText != null) {
            m.put(MajesticColumn.buildKey(MajesticCommand.GET_ANCHOR_TEXT, "AnchorText" + index), anchorText);
        }
        if (refDomains != null) {
            m.put(MajesticColumn.buildKey(MajesticCommand.GET_ANCHOR_TEXT, "RefDomains" + index), refDomains);
        }
    }

    @Override
    public int hashCode() {
        // Every call throws, so instances cannot serve as keys in hash-based collections even
        // though equals is defined.
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof MajesticAnchorTextMetrics)) {
            return false;
        } else {
            final MajesticAnchorTextMetrics other = (MajesticAnchorTextMetrics) obj;
            return Objects.equals(this.refDomains, other.refDomains) &&
                    Objects.equals(this.anchorText, other.anchorText);
        }
    }

    @Override
    public String toString() {
        return "MajesticAnchorTextMetrics [" +
                "AnchorText=" + anchorText +
                ", RefDomains=" + refDomains +
                ']';
    }
}
