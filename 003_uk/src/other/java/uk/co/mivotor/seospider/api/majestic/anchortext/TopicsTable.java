/*
 * Holds the "Data" array of topic entries. It is preset to an immutable empty list, so getTopics
 * returns an empty list instead of null when the key is absent.
 */
package uk.co.mivotor.seospider.api.majestic.anchortext;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

final class TopicsTable {

    @SerializedName("Data")
    List<TopicEntry> data = Collections.emptyList();

    @Override
    public final String toString() {
        return "Topics [Data=" + data + ']';
    }
}
