/*
 * Maps the Topics Data array into TopicRecord rows, defaulting to an immutable empty list when
 * Data is missing.
 */
package uk.co.mivotor.seospider.api.majestic.anchors;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

class TopicsTable {
    @SerializedName("Data")
    List<TopicRecord> data = Collections.emptyList();

    @Override
    public String toString() {
        return "Topics [Data=" + data + "]";
    }
}
