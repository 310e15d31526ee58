/*
 * Gson wrapper for the "Topics" object. It defaults to an empty table, so the topic list stays
 * non-null when the key is missing.
 */
package uk.co.mivotor.seospider.api.majestic.anchortext;

import com.google.gson.annotations.SerializedName;

final class DataTables {

    @SerializedName("Topics")
    TopicsTable topics = new TopicsTable();

    @Override
    public final String toString() {
        return "DataTables [" +
                "mTopics" + topics +
                ']';
    }
}
