/*
 * Builds an analytics record as a JSON properties object with version, user agent and licence
 * fields, wrapped in AnalyticsData under the event name. Subclasses supply populate and getData,
 * and build calls them in that order.
 */
package uk.co.mivotor.utils.analytics;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.file.Path;

import uk.co.mivotor.utils.machine.MachineId;

public abstract class AnalyticsEvent {

    private final JsonObject properties = new JsonObject();
    private final AnalyticsData analyticsData;

    protected AnalyticsEvent(String eventName, int version, String userAgent, boolean licensed) {
        properties.addProperty("version", version);
        properties.addProperty("user_agent", userAgent);
        properties.addProperty("licenced", licensed);
        analyticsData = new AnalyticsData(eventName, properties);
    }

    /**
     * populate must run before getData is attached so that the fields added there are included; a
     * second build repeats both steps and replaces the "data" member rather than adding another.
     */
    public final AnalyticsData build() {
        populate();
        properties.add("data", getData());
        return analyticsData;
    }

    protected final void addMachineId(Path dir) {
        properties.addProperty(
                "analytics_machine_id",
                MachineId.loadOrCreate(dir.resolve("analytics-machine-id.txt").toFile()));
    }

    protected abstract JsonElement getData();

    protected abstract void populate();
}
