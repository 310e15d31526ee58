/*
 * Payload whose data element is a JSON array; subclasses append items with addObject and fill each
 * object it returns.
 */
package uk.co.mivotor.utils.a;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public abstract class ArrayPayload extends AnalyticsPayload {
    private final JsonArray items = new JsonArray();

    protected ArrayPayload(final String agent, final int version, final String userAgent, final boolean licenced) {
        super(agent, 1, userAgent, true);
    }

    @Override
    protected final JsonElement getData() {
        return items;
    }

    /**
     * The object is already in the array, so fields added to it afterwards still appear in the
     * built payload.
     */
    protected final JsonObject addObject() {
        final JsonObject item = new JsonObject();
        items.add(item);
        return item;
    }
}
