/*
 * Maps the Results Data array into IndexItemInfoRecord rows, defaulting to an immutable empty list
 * when Data is missing.
 */
package uk.co.mivotor.seospider.api.majestic.anchors;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

class IndexItemInfoTable {
    @SerializedName("Data")
    List<IndexItemInfoRecord> data = Collections.emptyList();

    @Override
    public String toString() {
        return "MajesticIndexItemInfoTable [Data=" + data + "]";
    }
}
