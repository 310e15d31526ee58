/*
 * Maps the Matches Data array into TopPageRecord rows, defaulting to an immutable empty list when
 * Data is missing.
 */
package uk.co.mivotor.seospider.api.majestic.anchors;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

class TopPagesTable {
    @SerializedName("Data")
    List<TopPageRecord> data = Collections.emptyList();

    @Override
    public String toString() {
        return "Data [" + data + "]";
    }
}
