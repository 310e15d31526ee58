/*
 * Lists the ways of choosing which URLs to embed. Each constant carries a message key for a label
 * and one for a tooltip, both translated through Messages when requested. toString returns the
 * translated label for display, and getDevName returns the constant name.
 */
package uk.co.mivotor.ui.visualisations.config;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.SizeUnit;

/**
 * The criteria by which to select subset of URLs to embed
 */
public enum SamplingStrategy implements SizeUnit {
    @SerializedName("first-n")
    FIRST_N("visualisations.embeddings.sampling_strategy.first_n.label", "visualisations.embeddings.sampling_strategy.first_n.tooltip"),

    /**
     * The serialised name "reservoir" and the label key segment "cluster_reservoir" are separate
     * strings. Changing one does not change the other.
     */
    @SerializedName("reservoir")
    RESERVOIR("visualisations.embeddings.sampling_strategy.cluster_reservoir.label", "visualisations.embeddings.sampling_strategy.cluster_reservoir.tooltip"),

    @SerializedName("most-representative")
    MOST_REPRESENTATIVE("visualisations.embeddings.sampling_strategy.most_representative.label", "visualisations.embeddings.sampling_strategy.most_representative.tooltip"),

    @SerializedName("low-relevance")
    LOW_RELEVANCE("visualisations.embeddings.sampling_strategy.low_relevance.label", "visualisations.embeddings.sampling_strategy.low_relevance.tooltip");

    private final String labelKey;
    private final String tooltipKey;

    SamplingStrategy(String labelKey, String tooltipKey) {
        this.labelKey = labelKey;
        this.tooltipKey = tooltipKey;
    }

    @Override
    public final String getDevName() {
        return name();
    }

    @Override
    public final String getLocalizedName() {
        return Messages.translate(labelKey);
    }

    /**
     * Looks up the tooltip key on each call, like getLocalizedName does for the label.
     */
    public final String getLocalizedTooltip() {
        return Messages.translate(tooltipKey);
    }

    /**
     * Returns the translated label, so displaying a constant shows localised text rather than the
     * constant name.
     */
    @Override
    public final String toString() {
        return getLocalizedName();
    }
}
