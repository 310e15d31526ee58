/*
 * Parses an anchor-text response: the shared status fields plus DataTables. getAnchorTexts returns
 * the nested AnchorText Data list itself, which is an empty list when no rows were parsed.
 */
package uk.co.mivotor.seospider.api.majestic.anchors;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MajesticAnchorText extends AbstractMajesticResponse {

    @SerializedName("DataTables")
    private final AnchorTextDataTable dataTables = new AnchorTextDataTable();

    public MajesticAnchorText() {
    }

    public final List<MajesticAnchorTextMetrics> getAnchorTexts() {
        return dataTables.anchorText.data;
    }

    @Override
    public String toString() {
        return "MajesticAnchorText [" + super.toString() + ", DataTables=" + dataTables + "]";
    }
}
