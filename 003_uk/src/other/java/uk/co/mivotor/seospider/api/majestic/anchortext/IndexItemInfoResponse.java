/*
 * Index item info response: "DataTables" maps to a DataTable, whose "Results" table holds the
 * "Data" list that getItems returns. That list stays the empty default when those keys are absent.
 */
package uk.co.mivotor.seospider.api.majestic.anchortext;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import javax.inject.Inject;

public class IndexItemInfoResponse extends AbstractMajesticResponse {

    @Inject
    @SerializedName("DataTables")
    private DataTable dataTables = new DataTable();

    public final List<IndexItemInfo> getItems() {
        return dataTables.results.data;
    }

    @Override
    public String toString() {
        return "MajesticIndexItemInfo [" +
                super.toString() +
                ", DataTables=" + dataTables +
                ']';
    }
}
