/*
 * Holds the "Data" array of index item records. It starts as an immutable empty list, so readers
 * see an empty list instead of null when the key is absent.
 */
package uk.co.mivotor.seospider.api.majestic.anchortext;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

final class IndexItemInfoTable {

    @SerializedName("Data")
    List<IndexItemInfo> data = Collections.emptyList();

    @Override
    public final String toString() {
        return "MajesticIndexItemInfoTable [Data=" + data + ']';
    }
}
