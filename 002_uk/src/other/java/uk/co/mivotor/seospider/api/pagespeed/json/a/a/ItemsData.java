/*
 * Gson binds the JSON "items" array of one object to this list, read back through items().
 */
package uk.co.mivotor.seospider.api.pagespeed.json.a.a;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

public final class ItemsData {

    /**
     * Collections.emptyList() is immutable, so callers must not add to the list returned when
     * "items" is absent.
     */
    @SerializedName("items")
    @MetricKey(key = "items")
    private List<DataItem> items = Collections.emptyList();

    /**
     * Empty rather than null when the key is missing.
     */
    public final List<DataItem> items() {
        return items;
    }
}
