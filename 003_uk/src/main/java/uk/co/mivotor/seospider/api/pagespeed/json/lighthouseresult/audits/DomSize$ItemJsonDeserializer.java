package uk.co.mivotor.seospider.api.pagespeed.json.lighthouseresult.audits;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import uk.co.mivotor.utils.al.LogState;

public class DomSize$ItemJsonDeserializer implements JsonDeserializer<DomSize$Item> {

    /**
     * Builds the item by hand because "value" can arrive as a JSON number or as an object, which
     * field mapping alone cannot handle.
     */
    public DomSize$Item deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) {

        final JsonObject jsonObject = json.getAsJsonObject();

        DomSize$Item item;
        {
            item = new DomSize$Item();
            item.statistic = context.deserialize(jsonObject.get("statistic"), String.class);
            item.node = context.deserialize(jsonObject.get("node"), LogState.class);
            JsonElement valueJson = jsonObject.get("value");
            // A bare number is wrapped in a new DomSizeValue so callers see one shape. If "value"
            // is absent, valueJson is null and the item is left without a value.
            if (valueJson != null && valueJson.isJsonPrimitive()) {
                DomSizeValue value = new DomSizeValue();
                value.value = valueJson.getAsDouble();
                item.value = value;
            } else {
                // Object form is mapped field by field onto DomSizeValue.
                item.value = context.deserialize(valueJson, DomSizeValue.class);
            }
        }

        return item;

    }

}
