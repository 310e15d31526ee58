package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter;

/**
 * Детали оценки возможной экономии по optimisation-аудитам.
 */
public final class SavingsDetails {

    /** Список проблемных ресурсов/элементов группы (css/js/img и т.п.). */
    @SerializedName("items")
    @MetricKey(key = "items")
    @Inject
    private List<ResourceItem> items = Collections.emptyList();

    /** Потенциальная экономия времени в мс при оптимизации всех ресурсов группы. */
    @SerializedName("overallSavingsMs")
    @MetricKey(key = "overallSavingsMs")
    @Inject
    private Double overallSavingsMs;

    /** Потенциальная экономия объёма в байтах при применении рекомендаций. */
    @SerializedName("overallSavingsBytes")
    @MetricKey(key = "overallSavingsBytes")
    @Inject
    private Double overallSavingsBytes;

    /**
     * Gson needs this no-argument constructor to keep the items default of an empty list.
     */
    public SavingsDetails() {
        // default constructor
    }

    /**
     * Savings arrive as Double and pass through toInteger; a missing key reaches the converter as
     * null.
     */
    public final Integer getOverallSavingsMs() {
        return PageSpeedConverter.asInteger(overallSavingsMs);
    }

    public final Integer getOverallSavingsBytes() {
        return PageSpeedConverter.asInteger(overallSavingsBytes);
    }

    /**
     * Returns the list itself, uncopied; without "items" it is the shared immutable empty list,
     * which cannot be modified.
     */
    public final List<ResourceItem> getItems() {
        return items;
    }

}
