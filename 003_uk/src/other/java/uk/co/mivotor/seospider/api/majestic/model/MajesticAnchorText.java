/*
 * Gson-mapped Majestic response whose anchor-text rows sit two levels down, under DataTables and
 * then AnchorText, and are returned as one flat list.
 */
package uk.co.mivotor.seospider.api.majestic.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import javax.inject.Inject;

public class MajesticAnchorText extends AbstractMajesticResponse {

    @SerializedName("DataTables")
    @Inject
    private MajesticDataTable dataTables = new MajesticDataTable();

    public final List<AnchorTextMetrics> getAnchorTexts() {
        // If the DataTables or AnchorText keys are absent from the JSON, the field defaults leave
        // an empty list here.
        return dataTables.anchorTextTable.data;
    }

    @Override
    public String toString() {
        return "MajesticAnchorText [" + super.toString() + ", DataTables=" + dataTables + "]";
    }

}
