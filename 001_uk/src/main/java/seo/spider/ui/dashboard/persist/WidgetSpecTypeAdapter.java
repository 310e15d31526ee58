/*
 * Converts a WidgetInstance to and from a JSON object with snake_case keys. Reading resolves the
 * widget type first, because the type names the concrete config class used to read "config".
 * Writing emits the same keys and serialises the config through that same class.
 */
package seo.spider.ui.dashboard.persist;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.ui.dashboard.model.WidgetConfig;
import seo.spider.ui.dashboard.model.WidgetTypeId;
import seo.spider.ui.dashboard.model.WidgetInstance;

import uk.co.mivotor.utils.dashboard.GridSpan;

/**
 * Gson adapter that tolerantly reads widget specs: an unknown widget type or an unreadable spec
 * yields {@code null} instead of failing the whole layout.
 */
public final class WidgetSpecTypeAdapter implements JsonDeserializer<WidgetInstance>, JsonSerializer<WidgetInstance> {

    private static final Logger LOGGER = LogManager.getLogger(WidgetSpecTypeAdapter.class);

    @Override
    public WidgetInstance deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
        // Any runtime failure drops only this widget, not the whole layout. That covers a
        // non-object element or a field of the wrong JSON kind.
        try {
            var object = json.getAsJsonObject();
            var widgetType = context.<WidgetTypeId>deserialize(object.get("widget_type"), WidgetTypeId.class);
            // A type that is missing or does not deserialize gives null here; the widget is logged
            // and skipped.
            if (widgetType == null) {
                LOGGER.info("Ignoring dashboard widget of unknown type {}", object.get("widget_type"));
                return null;
            }
            return new WidgetInstance(
                    stringField(object, "instance_id"),
                    widgetType,
                    context.<GridSpan>deserialize(object.get("placement"), GridSpan.class),
                    object.get("locked") != null && !object.get("locked").isJsonNull()
                            && object.get("locked").getAsBoolean(),
                    stringField(object, "title_override"),
                    object.has("segment") ? object.get("segment").getAsInt() : 0,
                    context.<WidgetConfig>deserialize(object.get("config"), widgetType.getConfigClass()));
        } catch (RuntimeException e) {
            LOGGER.info("Ignoring unreadable dashboard widget: {}", e.getMessage());
            return null;
        }
    }

    /**
     * Absent and JSON null both yield null, matching what the writer leaves out for a null title.
     */
    private static String stringField(JsonObject object, String name) {
        var value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    @Override
    public JsonElement serialize(WidgetInstance widget, Type type, JsonSerializationContext context) {
        var object = new JsonObject();
        object.addProperty("instance_id", widget.instanceId());
        object.addProperty("widget_type", widget.widgetType().name());
        object.addProperty("locked", widget.locked());
        // A null title is not written, since this Gson does not serialise nulls; stringField reads
        // the missing key back as null.
        object.addProperty("title_override", widget.titleOverride());
        object.addProperty("segment", widget.segment());
        object.add("placement", context.serialize(widget.placement(), GridSpan.class));
        // Passing the type's config class writes that record's own fields rather than treating the
        // value as the WidgetConfig interface.
        object.add("config", context.serialize(widget.config(), widget.widgetType().getConfigClass()));
        return object;
    }
}
