/*
 * Topics response whose "DataTables" object maps to DataTables and then to its "Topics" table.
 * getTopics returns that table's "Data" list, which is empty when the JSON lacks these keys.
 */
package uk.co.mivotor.seospider.api.majestic.anchortext;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import javax.inject.Inject;

public class GetTopicsResponse extends AbstractMajesticResponse {

    @Inject
    @SerializedName("DataTables")
    private DataTables dataTables = new DataTables();

    public final List<TopicEntry> getTopics() {
        return dataTables.topics.data;
    }

    @Override
    public String toString() {
        return "MajesticGetTopics [" +
                super.toString() +
                ", DataTables=" + dataTables + ']';
    }
}
