/*
 * Payload whose data element is a single JSON object, which subclasses fill through the addField
 * overloads.
 */
package uk.co.mivotor.utils.a;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

@SuppressWarnings("SameParameterValue")
public abstract class ObjectPayload extends AnalyticsPayload {
    private final JsonObject fields = new JsonObject();

    protected ObjectPayload(final String agent, final int version, final String userAgent, final boolean licenced) {
        super(agent, 1, userAgent, licenced);
    }

    @Override
    protected final JsonElement getData() {
        return fields;
    }

    /**
     * Booleans are stored as 1 or 0 rather than JSON true or false; adding a key again replaces
     * its earlier value.
     */
    protected final void addField(final boolean value, final String key) {
        fields.addProperty(key, value ? 1 : 0);
    }

    protected final void addField(final int value, final String key) {
        fields.addProperty(key, value);
    }

    protected final void addField(final String value, final String key) {
        fields.addProperty(key, value);
    }
}
