/*
 * Converts a FlattenedMenuNode to and from a JSON object with two string members, localizedName
 * and englishName. Reading first parses the whole object into a tree, so the order of its members
 * does not matter and any other members are skipped. Writing always emits both members in a fixed
 * order.
 */
package uk.co.mivotor.seospider.exports.serialisation;

import java.io.IOException;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import uk.co.mivotor.seospider.scheduler.display.FlattenedMenuNode;

public final class LocalizedNameEntryTypeAdapter extends TypeAdapter<FlattenedMenuNode> {

    @Override
    public FlattenedMenuNode read(final JsonReader jsonReader) {
        JsonObject jsonObject = JsonParser.parseReader(jsonReader).getAsJsonObject();

        // A missing member becomes an empty string rather than null, so {"englishName":"Title"}
        // reads as a node built with "" and "Title".
        String localizedName = jsonObject.has("localizedName") ? jsonObject.get("localizedName").getAsString() : "";
        String englishName = jsonObject.has("englishName") ? jsonObject.get("englishName").getAsString() : "";
        return new FlattenedMenuNode(localizedName, englishName);
    }

    @Override
    public void write(final JsonWriter jsonWriter, final FlattenedMenuNode value) throws IOException {
        jsonWriter.beginObject();
        jsonWriter.name("localizedName").value(value.getLocalizedName());
        // The englishName member is filled from getDevName, and read passes that member back as
        // the second constructor argument.
        jsonWriter.name("englishName").value(value.getDevName());
        jsonWriter.endObject();
    }
}
