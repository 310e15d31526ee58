/*
 * Lists the three clustering choices. Gson serialises each one under its annotated name, such as
 * "x-means" for X_MEANS. Each constant carries a message key that getLabel passes to Messages.get,
 * and toString returns that label.
 */
package uk.co.mivotor.ui.visualisations.config;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.utils.Labeled2;

public enum ClusteringAlgorithm implements Labeled2 {

    @SerializedName("k-means")
    K_MEANS("visualisations.embeddings.clustering.algorithm.k_means.label", "k-means"),

    @SerializedName("x-means")
    X_MEANS("visualisations.embeddings.clustering.algorithm.x_means.label", "x-means"),

    @SerializedName("segments")
    SEGMENTS("visualisations.embeddings.clustering.algorithm.segments.label", "segments");


    private final String labelKey;
    private final String value;


    ClusteringAlgorithm(String labelKey, String value) {
        this.labelKey = labelKey;
        this.value = value;
    }


    /**
     * Returns the constant name, for example "K_MEANS", rather than the hyphenated JSON name, so
     * the key is independent of both the label text and the JSON form.
     */
    @Override
    public final String getKey() {
        return name();
    }


    @Override
    public final String getLabel() {
        return Messages.get(labelKey);
    }


    @Override
    public final String toString() {
        return getLabel();
    }
}
