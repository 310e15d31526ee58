/*
 * Turns one country summary row into the JSON object the map page receives, with an id and an
 * event count.
 */
package uk.co.mivotor.ui.javafx.countries;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.analyser.column.TableRow;
import uk.co.mivotor.analyser.db.tables.UrlSummaryTable;

final class CountryEntry {

    /**
     * These serialized names are the keys the page receives, so renaming them changes the JSON
     * sent to renderChart.
     */
    @SerializedName("id")
    private final String code;

    @SerializedName("num_events")
    private final int numEvents;

    CountryEntry(TableRow rawEntry) {
        // Resolve the country code from the entry's stored country value
        var entryName = (String) rawEntry.findColumn(UrlSummaryTable.ISO_3166_2_DIGIT_COUNTRY_CODE.getName()).getValue();
        var countryInfo = uk.co.mivotor.analyser.c.Iso3166CountryCode.forCode(entryName);
        // The id is taken from the fourth component of the lookup result, not from the stored
        // column value.
        this.code = countryInfo.fourth();
        // The value must be an Integer; null or another type throws when it is unboxed or cast.
        this.numEvents = (Integer) rawEntry.findColumn(UrlSummaryTable.NUM_EVENTS.getName()).getValue();
    }
}
