package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

/**
 * Универсальный контейнер-«сырьё» для аудитов, которые обнаружили конкретные элементы,
 * но не требуют отдельного парсинга полей.
 * Поэтому список items оставлен как List<Map<String, Object>>.
 */
public final class RawItemsDetails {

    /**
     * Each item stays an untyped map, so numbers are parsed as Double by Gson's default handling.
     */
    @SerializedName("items")
    @MetricKey(key = "items")
    @Inject
    private List<Map<String, Object>> items = Collections.emptyList();

    public RawItemsDetails() {
        // no-op
    }

    /**
     * Returns the shared immutable empty list when "items" is absent.
     */
    public final List<Map<String, Object>> getItems() {
        return items;
    }

}
