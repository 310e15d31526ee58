/*
 * Holds the items array of the font-size audit as FontSizeItem entries. The list has no default,
 * so getItems returns null when the key is absent.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

/**
 * Список проблемных шрифтов.
 *
 */
public final class FontSizeDetails {

    /** Массив текстовых блоков с мелким шрифтом. */
    @SerializedName("items")
    @MetricKey(key = "items")
    @Inject
    private List<FontSizeItem> items;

    public final List<FontSizeItem> getItems() {
        return items;
    }

}
