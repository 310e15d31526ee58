/*
 * Converts a GA4 report JSON object into ReportRow objects, one per entry in its rows array, each
 * holding the dimension and metric value strings in response order. The constructor does all
 * parsing once. The getters return the stored results, and describeHeaders formats the raw header
 * objects as text.
 */
package uk.co.mivotor.seospider.api.ga4.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import uk.co.mivotor.seospider.api.ga4.data.QuotaStatus;
import uk.co.mivotor.seospider.api.ga4.data.report.ReportRow;
import uk.co.mivotor.utils.json.JsonUtils;

public final class ReportResponse {
    /**
     * Row total read from the response body, which can differ from the number of rows parsed here;
     * compare getLoadedRowCount.
     */
    private final int rowCount;

    private final List<ReportRow> rows;

    private final List<JsonElement> dimensionHeaders;

    private final List<JsonElement> metricHeaders;

    private final QuotaStatus metadata;

    private final long timestamp;

    public ReportResponse(JsonElement responseBody, long timestamp) {
        JsonObject responseObject = responseBody.getAsJsonObject();
        rowCount = JsonUtils.getInt(responseObject, "rowCount", 0);

        List<ReportRow> rowsList = new ArrayList<>();
        JsonArray rowsArray = JsonUtils.getJsonArray(responseObject, "rows");
        for (JsonElement row : rowsArray) {
            List<String> dimensionValues = new ArrayList<>();
            List<String> metricsValues = new ArrayList<>();
            JsonObject rowObject = row.getAsJsonObject();
            JsonArray dimensionsArray = JsonUtils.getJsonArray(rowObject, "dimensionValues");
            for (JsonElement dimension : dimensionsArray) {
                // A dimension entry with no primitive value field becomes an empty string, while a
                // metric entry in the same state becomes null. For example, {} in dimensionValues
                // yields "" but in metricValues yields null.
                dimensionValues.add(getStringValue(dimension, "value", ""));
            }
            JsonArray metricsArray = JsonUtils.getJsonArray(rowObject, "metricValues");
            for (JsonElement metric : metricsArray) {
                metricsValues.add(getStringValue(metric, "value", null));
            }
            rowsList.add(new ReportRow(dimensionValues, metricsValues));
        }
        rows = rowsList;

        dimensionHeaders = JsonUtils.getJsonArray(responseObject, "dimensionHeaders").asList();
        metricHeaders = JsonUtils.getJsonArray(responseObject, "metricHeaders").asList();
        metadata = new QuotaStatus(responseObject);
        this.timestamp = timestamp;
    }

    public final List<ReportRow> getRows() {
        return rows;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    /**
     * Size of the parsed rows list, e.g. 100 for a page of 100 rows even when getRowCount reports
     * 250.
     */
    public final int getLoadedRowCount() {
        return rows.size();
    }

    public final int getRowCount() {
        return rowCount;
    }

    public final QuotaStatus getMetadata() {
        return metadata;
    }

    /**
     * Metric headers print name and type, dimension headers name only. A missing or non-primitive
     * field prints as the text null, because StringBuilder appends a null String that way.
     */
    public final String describeHeaders() {
        final StringBuilder buf = new StringBuilder();
        buf.append("\n");
        buf.append("Metric headers:\n");
        for (JsonElement header : metricHeaders) {
            buf.append("{\n");
            buf.append("\t").append(getStringValue(header, "name", null)).append("\n");
            buf.append("\t").append(getStringValue(header, "type", null)).append("\n");

            buf.append("}\n");
        }
        buf.append("\n");
        buf.append("Dimension headers:\n");
        for (JsonElement header : dimensionHeaders) {
            buf.append("{\n");
            buf.append("\t").append(getStringValue(header, "name", null)).append("\n");
            buf.append("}\n");
        }
        return buf.toString();
    }

    /**
     * Returns defaultValue unless gson is an object whose fieldName member is a JSON primitive.
     * Arrays, nested objects and JSON null all fall back, while a number such as 42 comes back as
     * "42".
     */
    @Nullable
    private static String getStringValue(JsonElement gson,
                                         String fieldName,
                                         @Nullable String defaultValue) {
        String result = defaultValue;
        if (gson.isJsonObject()) {
            JsonElement value = gson.getAsJsonObject().get(fieldName);
            if (value != null
                    && value.isJsonPrimitive()) {
                result = value.getAsString();
            }
        }
        return result;
    }
}
