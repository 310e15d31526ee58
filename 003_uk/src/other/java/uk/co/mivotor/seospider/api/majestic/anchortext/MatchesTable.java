/*
 * Gson wrapper that maps the "Matches" key to the top pages table. It is preset to an empty table
 * for a missing key.
 */
package uk.co.mivotor.seospider.api.majestic.anchortext;

import com.google.gson.annotations.SerializedName;

final class MatchesTable {

    @SerializedName("Matches")
    TopPagesTable matches = new TopPagesTable();

    @Override
    public final String toString() {
        return "Matches [" + matches + ']';
    }
}
