package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.seospider.api.pagespeed.FontResultCounter;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;

/**
 * Holds the font-size score and the optional layout entries.
 */
public record FontSizeAudit(
        @SerializedName("score") @MetricKey(key = "score") Double score,
        @SerializedName("details") @MetricKey(key = "details") LayoutEntryList fontSizeDetails
) {
    /* ---------- convenience constructors ---------- */

    public FontSizeAudit() {
        // The details stay null here, unlike other audits; go through getFontSizeDetailsAsOpt
        // instead of reading the field.
        this(null, null);
    }

    /**
     * @return audit score as integer percentage
     */
    @Nullable
    public Integer getScorePercent() {
        // A missing score gives a null percentage rather than zero.
        return PageSpeedConverter.toPercentInteger(PageSpeedConverter.asDouble(score));
    }

    /**
     * @return the font-size details, if present
     */
    public Optional<LayoutEntryList> getFontSizeDetailsAsOpt() {
        return Optional.ofNullable(fontSizeDetails);
    }


    /**
     * @return the number of font-size result entries, counted over an empty
     * list when no details are present
     */
    public @Nullable String getNumberOfFontResults() {
        // Absent details are counted as an empty list, so FontResultCounter always receives a
        // non-null list.
        final List<FontSizeItem> items = getFontSizeDetailsAsOpt()
                .map(LayoutEntryList::items)
                .orElse(Collections.emptyList());
        return FontResultCounter.count(items);
    }

}
