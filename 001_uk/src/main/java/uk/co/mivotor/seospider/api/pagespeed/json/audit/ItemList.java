/*
 * Holds a list of URL-and-byte items whose items() is never null. A missing list becomes
 * Collections.emptyList(), which is immutable, so callers must not add to it.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public record ItemList(@SerializedName("items") @MetricKey(key="items") List<UrlBytesItem> items) {

    public ItemList() {
        this(Collections.emptyList());
    }

    public ItemList(List<UrlBytesItem> items) {
        this.items = Objects.requireNonNullElse(items, Collections.emptyList());
    }

}
