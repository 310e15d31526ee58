/*
 * Parses a top-pages response: the shared status fields plus DataTables. getTopPages returns the
 * nested Matches Data list itself, which is an empty list when no rows were parsed.
 */
package uk.co.mivotor.seospider.api.majestic.anchors;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MajesticGetTopPages extends AbstractMajesticResponse {

    @SerializedName("DataTables")
    private TopPagesMatches dataTables = new TopPagesMatches();

    public MajesticGetTopPages() {
    }

    public final List<TopPageRecord> getTopPages() {
        return dataTables.matches.data;
    }

    @Override
    public String toString() {
        return "MajesticGetTopPages [" + super.toString() + ", DataTables=" + dataTables + "]";
    }
}
