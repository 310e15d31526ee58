/*
 * Gson-mapped audit that pairs a raw "score" double with an optional ItemList. Its accessors turn
 * the score into a percentage integer, and they expose the items either wrapped in an Optional or
 * rendered as text by ItemFormatter.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.a.a;

import static uk.co.mivotor.seospider.api.pagespeed.json.JsonValues.toPercent;
import static uk.co.mivotor.seospider.api.pagespeed.json.JsonValues.toPercentInt;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.h.PropertyName;
import uk.co.mivotor.seospider.api.pagespeed.ItemFormatter;

public final class ListAudit {

    @SerializedName("score")
    @PropertyName(value = "score")
    @Inject
    private Double score;

    @SerializedName("details")
    @PropertyName(value = "details")
    @Inject
    private ItemList details;

    /**
     * Converts the raw score in two steps, first with toPercent and then with toPercentInt.
     */
    public final Integer score() {
        return toPercentInt(toPercent(score));
    }

    public final Optional<ItemList> details() {
        return Optional.ofNullable(details);
    }

    /**
     * A missing "details" object and a details object whose items are null both reach the
     * formatter as an empty list, because the mapped null becomes Optional.empty().
     */
    public final String formatItems() {
        return ItemFormatter.formatItems(Optional.ofNullable(details)
                .map(ItemList::items)
                .orElse(Collections.emptyList()));
    }
}
