/*
 * Maps the Results table inside DataTables of an index-item-info response, defaulting to an empty
 * table when the key is absent.
 */
package uk.co.mivotor.seospider.api.majestic.anchors;

import com.google.gson.annotations.SerializedName;

class IndexItemInfoDataTables {
    @SerializedName("Results")
    IndexItemInfoTable results = new IndexItemInfoTable();

    @Override
    public String toString() {
        return "MajesticDataTable [IndexItemInfoTable=" + results + "]";
    }
}
