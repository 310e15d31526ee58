/*
 * Gson target for the DataTables block. It holds only the AnchorText table, which is pre-created
 * so an absent key still yields an empty table.
 */
package uk.co.mivotor.seospider.api.majestic.model;

import com.google.gson.annotations.SerializedName;

final class MajesticDataTable {

    @SerializedName("AnchorText")
    MajesticAnchorTextTable anchorTextTable = new MajesticAnchorTextTable();

    @Override
    public String toString() {
        return "MajesticDataTable [AnchorTextTable=" + anchorTextTable + "]";
    }

}
