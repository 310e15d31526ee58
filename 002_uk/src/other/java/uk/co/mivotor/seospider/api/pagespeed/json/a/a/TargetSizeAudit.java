/*
 * Models the target size audit, whose score depends only on whether the details list has any
 * items, and which turns those items into display text through DetailsFormatter.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.a.a;

import static uk.co.mivotor.seospider.api.pagespeed.DetailsFormatter.format;
import static uk.co.mivotor.seospider.api.pagespeed.json.ValueConverter.toDouble;
import static uk.co.mivotor.seospider.api.pagespeed.json.ValueConverter.toScore;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

/**
 * Target size audit.
 */
public final class TargetSizeAudit {

    @SerializedName("details")
    @Inject
    @MetricKey(key = "details")
    private TargetSizeDetails details;

    /**
     * Yields 1.0 when details is null, its items are null or the list is empty, and 0.0 otherwise;
     * with two items listed the raw score is 0.0 before toScore converts it.
     */
    public Integer getScore() {
        Double contentWidthScore = Optional
                .ofNullable(details)
                .map(TargetSizeDetails::getItems)
                .orElseGet(Collections::emptyList).isEmpty() ? 1. : 0.;
        return toScore(toDouble(contentWidthScore));
    }

    /**
     * Wraps the field so callers must handle a response with no details key.
     */
    public Optional<TargetSizeDetails> getDetails() {
        return Optional.ofNullable(details);
    }

    /**
     * A missing details object or item list is replaced with an empty list, so format always
     * receives a non-null list.
     */
    public String getDetailsText() {
        List<TargetSizeItem> items = Optional
                .ofNullable(details)
                .map(TargetSizeDetails::getItems)
                .orElseGet(Collections::emptyList);
        return format(items);
    }

}
