/*
 * Maps a TabFilter to a bare JSON string rather than an object. Write emits its key string, and
 * read wraps the next string token in a new TabFilter.
 */
package uk.co.mivotor.seospider.exports.serialisation;

import java.io.IOException;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import uk.co.mivotor.seospider.export.tasks.TabFilter;

public final class SingleValueTypeAdapter extends TypeAdapter<TabFilter> {

    @Override
    public TabFilter read(final JsonReader jsonReader) throws IOException {
        // nextString also accepts a number token as text, but throws on null, an object or an
        // array.
        var filterValue = jsonReader.nextString();
        return new TabFilter(filterValue);
    }

    @Override
    public void write(final JsonWriter jsonWriter, final TabFilter value) throws IOException {
        jsonWriter.value(value.toKeyString());
    }
}
