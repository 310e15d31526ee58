/*
 * Base for events whose data section is a flat JSON object that subclasses fill through the add
 * helpers during populate; AnalyticsEvent.build then attaches that object under "data".
 */
package uk.co.mivotor.utils.analytics;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public abstract class AnalyticsDataEvent extends AnalyticsEvent {

    private final JsonObject data = new JsonObject();

    protected AnalyticsDataEvent(String eventName, int version, String userAgent, boolean licensed) {
        super(eventName, 1, userAgent, licensed);
    }

    @Override
    protected final JsonElement getData() {
        return data;
    }

    protected final void addTotal() {
        addNumber(1, "total");
    }

    /**
     * Booleans are stored as the numbers 1 or 0, not as JSON true or false.
     */
    protected final void addFlag(boolean flag, String name) {
        data.addProperty(name, flag ? 1 : 0);
    }

    /**
     * Reusing a name replaces the earlier value, because Gson's JsonObject keeps one member per
     * key.
     */
    protected final void addNumber(int value, String name) {
        data.addProperty(name, value);
    }

    protected final void addString(String value, String name) {
        data.addProperty(name, value);
    }

    protected final void addObject(JsonObject value, String name) {
        data.add(name, value);
    }
}
