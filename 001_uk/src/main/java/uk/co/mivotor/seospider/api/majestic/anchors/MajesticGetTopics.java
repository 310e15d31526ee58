/*
 * Parses a topics response: the shared status fields plus DataTables. getTopics returns the nested
 * Topics Data list itself, which is an empty list when no rows were parsed.
 */
package uk.co.mivotor.seospider.api.majestic.anchors;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MajesticGetTopics extends AbstractMajesticResponse {

    @SerializedName("DataTables")
    private final TopicsDataTables dataTables = new TopicsDataTables();

    public MajesticGetTopics() {
    }

    public final List<TopicRecord> getTopics() {
        return dataTables.topics.data;
    }

    @Override
    public String toString() {
        return "MajesticGetTopics [" + super.toString() + ", DataTables=" + dataTables + "]";
    }
}
