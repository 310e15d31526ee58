/*
 * Lists the clustering choices for the embeddings view, each tied to a message key. Gson stores
 * them as "k-means", "x-means" or "segments", and the screen text comes from translating the key.
 */
package uk.co.mivotor.ui.visualisations.config;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.SizeUnit;

public enum ClusteringAlgorithm implements SizeUnit
{
	@SerializedName("k-means") K_MEANS("visualisations.embeddings.clustering.algorithm.k_means.label"),
	@SerializedName("x-means") X_MEANS("visualisations.embeddings.clustering.algorithm.x_means.label"),
	@SerializedName("segments") SEGMENTS("visualisations.embeddings.clustering.algorithm.segments.label");

	private final String label;

	ClusteringAlgorithm(final String label)
	{
		this.label = label;
	}

	@Override
	public final String getDevName()
	{
		return name();
	}

	@Override
	public final String getLocalizedName()
	{
		return Messages.translate(label);
	}

	/**
	 * Returns the translated label, so the result changes with locale. Persist getDevName() or the
	 * serialised name, never this.
	 */
	@Override
	public final String toString()
	{
		return getLocalizedName();
	}
}
