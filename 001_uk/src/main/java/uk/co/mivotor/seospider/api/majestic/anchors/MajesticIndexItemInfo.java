/*
 * Parses an index-item-info response: the shared status fields plus DataTables. getIndexItems
 * returns the nested Results Data list itself, which is an empty list when no rows were parsed.
 */
package uk.co.mivotor.seospider.api.majestic.anchors;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MajesticIndexItemInfo extends AbstractMajesticResponse {

    @SerializedName("DataTables")
    private final IndexItemInfoDataTables dataTables = new IndexItemInfoDataTables();

    public MajesticIndexItemInfo() {
    }

    public final List<IndexItemInfoRecord> getIndexItems() {
        return dataTables.results.data;
    }

    @Override
    public String toString() {
        return "MajesticIndexItemInfo [" + super.toString() + ", DataTables=" + dataTables + "]";
    }
}
