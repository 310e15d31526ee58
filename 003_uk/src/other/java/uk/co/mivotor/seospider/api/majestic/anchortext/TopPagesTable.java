/*
 * Holds the "Data" array of top page records. It is preset to an immutable empty list, which stays
 * in place when the key is missing.
 */
package uk.co.mivotor.seospider.api.majestic.anchortext;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

final class TopPagesTable {

    @SerializedName("Data")
    List<TopPage> data = Collections.emptyList();

    @Override
    public final String toString() {
        return "Data [" + data + "]";
    }
}
