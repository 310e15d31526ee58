package uk.co.mivotor.utils.analytics;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * One analytics record: the server path it is sent to and its JSON payload (the envelope with its
 * "data" element). Records for the same path are buffered in one file and merged before sending.
 */
public final class AnalyticsData {

    /**
     * A buffered file holds {"path": ..., "payload": {...}}.
     */
    private static final String PATH = "path";
    private static final String PAYLOAD = "payload";

    private final String path;
    private final JsonObject payload;

    public AnalyticsData(String path, JsonObject payload) {
        this.path = path;
        this.payload = payload;
    }

    public String getPath() {
        return path;
    }

    public JsonObject payload() {
        return payload;
    }

    /**
     * Merges a later record for the same path into this one: the later envelope is kept, and its
     * "data" is combined with this record's, arrays by appending and objects by adding numbers
     * (other values take the later one).
     */
    public AnalyticsData merge(AnalyticsData later) {
        // A copy of the later payload, so neither record changes; the result keeps this record's
        // path.
        final JsonObject merged = later.payload.deepCopy();
        final JsonElement data = payload.get("data");
        final JsonElement laterData = later.payload.get("data");
        // If either side lacks "data", or their kinds differ, the later data stands unmerged, e.g.
        // {"a":2,"b":"x"} with {"a":3,"b":"y"} gives {"a":5,"b":"y"}.
        if (data != null && laterData != null) {
            if (data.isJsonArray() && laterData.isJsonArray()) {
                final var combined = data.getAsJsonArray().deepCopy();
                // This record's elements come first, so [1] merged with [2] gives [1,2].
                combined.addAll(laterData.getAsJsonArray());
                merged.add("data", combined);
            } else if (data.isJsonObject() && laterData.isJsonObject()) {
                final JsonObject combined = data.getAsJsonObject().deepCopy();
                for (Map.Entry<String, JsonElement> entry : laterData.getAsJsonObject().entrySet()) {
                    // Keys found only in this record keep their values.
                    final JsonElement current = combined.get(entry.getKey());
                    if (isNumber(current) && isNumber(entry.getValue())) {
                        // Summed as longs, so a fraction is cut: 1.5 plus 2 gives 3.
                        combined.addProperty(entry.getKey(),
                                current.getAsLong() + entry.getValue().getAsLong());
                    } else {
                        combined.add(entry.getKey(), entry.getValue());
                    }
                }
                merged.add("data", combined);
            }
        }
        return new AnalyticsData(path, merged);
    }

    public static AnalyticsData readFromFile(Path file) {
        try {
            // Only I/O errors become UncheckedIOException; content that is not a JSON object with
            // a "path" fails with its own unchecked exception.
            final JsonObject json = JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8))
                    .getAsJsonObject();
            return new AnalyticsData(json.get(PATH).getAsString(), json.getAsJsonObject(PAYLOAD));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void writeToFile(Path file, AnalyticsData data) {
        final JsonObject json = new JsonObject();
        json.addProperty(PATH, data.path);
        json.add(PAYLOAD, data.payload);
        try {
            // Replaces any existing file in full.
            Files.writeString(file, json.toString(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static boolean isNumber(JsonElement element) {
        return element != null && element.isJsonPrimitive() && element.getAsJsonPrimitive().isNumber();
    }

    @Override
    public String toString() {
        return path + " " + payload;
    }
}
