/*
 * Top pages response: "DataTables" maps to a MatchesTable, whose "Matches" holds a TopPagesTable.
 * getTopPages walks that chain down to the "Data" list.
 */
package uk.co.mivotor.seospider.api.majestic.anchortext;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetTopPagesResponse extends AbstractMajesticResponse {

    @SerializedName("DataTables")
    private MatchesTable dataTables = new MatchesTable();

    public final List<TopPage> getTopPages() {
        return dataTables.matches.data;
    }

    @Override
    public String toString() {
        return "MajesticGetTopPages [" +
                super.toString() +
                ", DataTables=" + dataTables +
                ']';
    }
}
