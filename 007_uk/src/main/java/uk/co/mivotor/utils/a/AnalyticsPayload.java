package uk.co.mivotor.utils.a;

import uk.co.mivotor.utils.analytics.AnalyticsData;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Base class that builds the container necessary to hold the {@link com.google.gson.JsonObject}s or {@link com.google.gson.JsonArray}s that
 * need to be sent to the Analytics Server.
 * <p/>
 * Builds an {@link AnalyticsData} with common properties of:
 * <ul>
 * <li>{@code agent}</li>
 * <li>{@code version}</li>
 * <li>{@code user_agent}</li>
 * <li>{@code licenced}</li>
 * <li>{@code data}</li>
 * </ul>
 * <em>The {@link #addFields()} and {@link #getData()} template methods should be overridden by subclasses </em>
 */
public abstract class AnalyticsPayload {
    /**
     * The envelope is held by the message, so properties added after construction appear in what
     * build() returns.
     */
    private final JsonObject envelope = new JsonObject();
    private final AnalyticsData message;

    protected AnalyticsPayload(final String agent, final int version, final String userAgent, final boolean licenced) {
        envelope.addProperty("version", version);
        envelope.addProperty("user_agent", userAgent);
        envelope.addProperty("licenced", licenced);

        message = new AnalyticsData(agent, envelope);
    }

    /**
     * Assemble the base properties, invoke the {@link #addFields()} method and add the type specific
     * {@code "data"} using the {@link #getData()} method.
     */
    public final AnalyticsData build() {
        // addFields runs before getData, so a subclass may fill its data there.
        addFields();
        // A second build() replaces "data" and runs addFields again on the same message.
        envelope.add("data", getData());
        return message;
    }

    /**
     * Returns the data element of the payload envelope.
     */
    protected abstract JsonElement getData();

    /**
     * Implement to add subclass specific fields
     */
    protected abstract void addFields();
}
