/*
 * Maps the Matches table inside a top-pages response's DataTables, defaulting to an empty table
 * when absent.
 */
package uk.co.mivotor.seospider.api.majestic.anchors;

import com.google.gson.annotations.SerializedName;

class TopPagesMatches {

    @SerializedName("Matches")
    TopPagesTable matches = new TopPagesTable();

    @Override
    public String toString() {
        return "Matches [" + matches + "]";
    }
}
