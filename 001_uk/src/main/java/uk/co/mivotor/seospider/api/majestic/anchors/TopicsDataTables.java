/*
 * Maps the Topics table inside DataTables, defaulting to an empty table so getTopics always has a
 * list to read.
 */
package uk.co.mivotor.seospider.api.majestic.anchors;

import com.google.gson.annotations.SerializedName;

class TopicsDataTables {
    @SerializedName("Topics")
    TopicsTable topics = new TopicsTable();

    @Override
    public String toString() {
        return "DataTables [mTopics" + topics + "]";
    }
}
