/*
 * Lists the ways embeddings URLs can be sampled; each constant carries message keys for its label
 * and tooltip plus a value string. Gson writes each constant under its @SerializedName, which
 * matches that value string, so the JSON keeps names like "reservoir" apart from the Java constant
 * names. getKey returns the constant name instead, and toString returns the localized label looked
 * up through Messages.
 */
package uk.co.mivotor.ui.visualisations.config;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.utils.LabeledItem;

public enum SamplingStrategy implements LabeledItem {
    @SerializedName("first-n") FIRST_N(
        "visualisations.embeddings.sampling_strategy.first_n.label",
        "visualisations.embeddings.sampling_strategy.first_n.tooltip",
        "first-n"
        ),
    @SerializedName("reservoir") RESERVOIR(
        "visualisations.embeddings.sampling_strategy.cluster_reservoir.label",
        "visualisations.embeddings.sampling_strategy.cluster_reservoir.tooltip",
        "reservoir"
        ),
    @SerializedName("most-representative") MOST_REPRESENTATIVE(
        "visualisations.embeddings.sampling_strategy.most_representative.label",
        "visualisations.embeddings.sampling_strategy.most_representative.tooltip",
        "most-representative"
        ),
    @SerializedName("low-relevance") LOW_RELEVANCE(
        "visualisations.embeddings.sampling_strategy.low_relevance.label",
        "visualisations.embeddings.sampling_strategy.low_relevance.tooltip",
        "low-relevance"
        );

    private final String labelKey;
    private final String tooltipKey;
    private final String value;

    SamplingStrategy(String labelKey, String tooltipKey, String value) {
        this.labelKey = labelKey;
        this.tooltipKey = tooltipKey;
        this.value = value;
    }

    @Override
    public final String getKey() {
        // Gives the Java constant name, for example FIRST_N, not the JSON name first-n; renaming a
        // constant changes this key but not the saved JSON.
        return name();
    }

    @Override
    public final String getLabel() {
        return Messages.get(labelKey);
    }

    public final String getTooltip() {
        return Messages.get(tooltipKey);
    }

    @Override
    public final String toString() {
        return this.getLabel();
    }

}
