/*
 * Converts a CustomSummaryExportColumn to and from a JSON object holding localizedName and
 * englishName strings. It parses the whole object into a tree before reading members, and writes
 * both members in a fixed order.
 */
package uk.co.mivotor.seospider.exports.serialisation;

import java.io.IOException;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import uk.co.mivotor.seospider.scheduler.display.CustomSummaryExportColumn;

public final class LocalizedNameTypeAdapter extends TypeAdapter<CustomSummaryExportColumn> {

    @Override
    public CustomSummaryExportColumn read(final JsonReader jsonReader) {
        JsonObject jsonObject = JsonParser.parseReader(jsonReader).getAsJsonObject();

        // An absent member reads as an empty string, so an empty object {} yields a column built
        // from two empty strings.
        String localizedName = jsonObject.has("localizedName") ? jsonObject.get("localizedName").getAsString() : "";
        String englishName = jsonObject.has("englishName") ? jsonObject.get("englishName").getAsString() : "";
        return new CustomSummaryExportColumn(localizedName, englishName);
    }

    @Override
    public void write(final JsonWriter jsonWriter, final CustomSummaryExportColumn value) throws IOException {
        jsonWriter.beginObject();
        jsonWriter.name("localizedName").value(value.getLocalizedName());
        // This writes the same key that read looks up, so a written column reads back with the
        // same two names.
        jsonWriter.name("englishName").value(value.getEnglishName());
        jsonWriter.endObject();
    }
}
