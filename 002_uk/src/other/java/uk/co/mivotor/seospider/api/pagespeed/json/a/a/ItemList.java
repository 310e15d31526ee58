/*
 * Gson-mapped list of ListItem entries read from an "items" array. The field has no default, so
 * items() returns null when the key is missing.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.a.a;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.h.PropertyName;

public final class ItemList {

    @SerializedName("items")
    @PropertyName(value = "items")
    @Inject
    private List<ListItem> items;

    public final List<ListItem> items() {
        return items;
    }
}
