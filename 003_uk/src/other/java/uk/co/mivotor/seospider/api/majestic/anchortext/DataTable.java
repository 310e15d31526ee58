/*
 * Gson wrapper for the "Results" object. The default empty table keeps the item list non-null when
 * the key is absent from the JSON.
 */
package uk.co.mivotor.seospider.api.majestic.anchortext;

import com.google.gson.annotations.SerializedName;

final class DataTable {

    @SerializedName("Results")
    IndexItemInfoTable results = new IndexItemInfoTable();

    @Override
    public final String toString() {
        return "MajesticDataTable [" +
                "IndexItemInfoTable=" + results +
                ']';
    }
}
