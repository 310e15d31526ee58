/*
 * Maps the AnchorText object inside DataTables, starting as an empty table so it is present even
 * when the key is missing.
 */
package uk.co.mivotor.seospider.api.majestic.anchors;

import com.google.gson.annotations.SerializedName;

class AnchorTextDataTable {
    @SerializedName("AnchorText")
    AnchorTextTable anchorText = new AnchorTextTable();

    @Override
    public String toString() {
        return "MajesticDataTable [AnchorTextTable=" + anchorText + "]";
    }
}
