/*
 * Parses a GA4 report JSON reply into rows, each holding its dimension and metric values as
 * strings in the order the reply gives them. It also keeps the reported total row count, the raw
 * dimension and metric header arrays, quota information built from the whole reply object, and a
 * caller-given timestamp. The header arrays are used only to build the debug listing.
 */
package uk.co.mivotor.seospider.api.ga4.service;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import uk.co.mivotor.seospider.api.ga4.data.QuotaStatus;
import uk.co.mivotor.seospider.api.ga4.reporting.data.ReportRow;

public final class ReportResponse {
    /**
     * Total the API reports for the query, which can differ from size(); 0 when the field is
     * absent.
     */
    private final int rowCount;
    private final List<ReportRow> rows;
    private final List<JsonElement> dimensionHeaders;
    private final List<JsonElement> metricHeaders;
    private final QuotaStatus metadata;
    private final long timestamp;

    /**
     * Throws if dimensionHeaders or metricHeaders is absent; a response with no rowCount or rows
     * array gives an empty report.
     */
    public ReportResponse(JsonElement jsonElement, long timestamp) {
        JsonObject jObj = jsonElement.getAsJsonObject();
        rowCount = jObj.has("rowCount") ? jObj.get("rowCount").getAsInt() : 0;

        List<ReportRow> rows = new ArrayList<>();
        // A missing rows key iterates a new, empty JsonArray, so rows stays empty and no row
        // parsing runs.
        for (JsonElement rowElement : jObj.has("rows") ? jObj.get("rows").getAsJsonArray() : new JsonArray()) {
            List<String> dimensionValues = new ArrayList<>();
            List<String> metricValues = new ArrayList<>();

            JsonObject rowObj = rowElement.getAsJsonObject();

            // Each entry is an object such as {"value": "Organic Search"}, and only its value
            // string is kept. Metrics therefore stay as text too, for example "1234".
            for (JsonElement dimensionElement : rowObj.get("dimensionValues").getAsJsonArray()) {
                dimensionValues.add(dimensionElement.getAsJsonObject().get("value").getAsString());
            }
            for (JsonElement metricElement : rowObj.get("metricValues").getAsJsonArray()) {
                metricValues.add(metricElement.getAsJsonObject().get("value").getAsString());
            }

            rows.add(new ReportRow(dimensionValues, metricValues));
        }
        this.rows = rows;

        // Read after the rows: if either header array is missing, get returns null and the call on
        // it throws, even when rows parsed fine.
        this.dimensionHeaders = jObj.get("dimensionHeaders").getAsJsonArray().asList();
        this.metricHeaders = jObj.get("metricHeaders").getAsJsonArray().asList();
        // QuotaStatus receives the whole reply object rather than a sub-field.
        metadata = new QuotaStatus(jObj);
        this.timestamp = timestamp;
    }

    public final List<ReportRow> getRows() {
        return rows;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    /**
     * Counts the rows parsed from this reply, as opposed to getRowCount, which is the API's
     * reported total.
     */
    public final int size() {
        return rows.size();
    }

    public final int getRowCount() {
        return rowCount;
    }

    public final QuotaStatus getMetadata() {
        return metadata;
    }

    /**
     * Lists metric headers with name and type, then dimension headers with name only. A header
     * lacking one of those string fields makes get return null and the call on it throw.
     */
    public final String toDebugString() {
        StringBuilder builder = new StringBuilder();

        builder.append("\n");
        builder.append("Metric headers:\n");
        for (JsonElement h : metricHeaders) {
            JsonObject o = h.getAsJsonObject();
            builder.append("{\n");
            builder.append("\t").append(o.get("name").getAsString()).append("\n");
            builder.append("\t").append(o.get("type").getAsString()).append("\n");
            builder.append("}\n");
        }

        builder.append("\n");
        builder.append("Dimension headers:\n");
        for (JsonElement h : dimensionHeaders) {
            JsonObject o = h.getAsJsonObject();
            builder.append("{\n");
            builder.append("\t").append(o.get("name").getAsString()).append("\n");
            builder.append("}\n");
        }

        return builder.toString();
    }
}
