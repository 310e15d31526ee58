/*
 * Gson-mapped list of TimingItem entries that starts as an empty list. When a response has no
 * "items" key, a lookup finds nothing and returns an empty item.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.a.a;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.h.PropertyName;

public final class TimingList {

    @SerializedName("items")
    @PropertyName(value = "items")
    @Inject
    private List<TimingItem> items = Collections.emptyList();

    /**
     * The first item whose group equals name wins. The fallback item has a null duration, so its
     * durationMs() returns null.
     */
    final TimingItem findTiming(final String name) {
        return items.stream()
                .filter(timing -> timing.group.equals(name))
                .findFirst()
                .orElse(new TimingItem()); // unknown group yields an empty timing
    }
}
