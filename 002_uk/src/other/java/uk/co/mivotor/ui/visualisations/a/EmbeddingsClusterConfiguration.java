/*
 * Holds settings for an embeddings cluster view: URL sampling, optional PCA, t-SNE tuning,
 * clustering and colours, with Gson field names fixed by @SerializedName. Setters store values
 * unchecked, while the getters for the numeric tuning values clamp them into the public Range
 * constants, so the raw fields that Gson writes may lie outside those bounds. The constructor sets
 * defaults and derives two colours from the given settings object.
 */
package uk.co.mivotor.ui.visualisations.a;

import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.Range;

import uk.co.mivotor.ui.visualisations.id1442529552;
import uk.co.mivotor.ui.visualisations.id1813236583;
import uk.co.mivotor.ui.visualisations.id649765253;
import uk.co.mivotor.utils.V.k.id185793919;

public final class EmbeddingsClusterConfiguration implements id284993349 {

	/**
	 * Range.of builds inclusive bounds, and fit clamps a value into them: 300 becomes 500 and
	 * 12000 becomes 10000.
	 */
	public static final Range<Integer> MAX_URLS_RANGE = Range.of(500, 10000);
	public static final Range<Integer> PCA_DIMENSION_RANGE = Range.of(2, 1000);
	/**
	 * Double bounds clamp the same way: a perplexity of 60.0 reads back as 50.0, and 2.0 as 5.0.
	 */
	public static final Range<Double> TSNE_PERPLEXITY_RANGE = Range.of(5.0, 50.0);
	public static final Range<Double> TSNE_ETA_RANGE = Range.of(10.0, 1000.0);
	public static final Range<Integer> TSNE_ITERATIONS_RANGE = Range.of(100, 2000);
	/**
	 * Bounds the cluster count read through getNClusters: 1 reads as 2 and 30 reads as 20.
	 */
	public static final Range<Integer> N_CLUSTERS_RANGE = Range.of(2, 20);
	@SerializedName("samplingStrategy")
	private id896187477 samplingStrategy;
	@SerializedName("maxUrls")
	private int maxUrls;
	@SerializedName("onlySampleIndexable")
	private boolean onlySampleIndexable;
	@SerializedName("pcaEnabled")
	private boolean pcaEnabled;
	@SerializedName("pcaDimension")
	private int pcaDimension;
	@SerializedName("tsnePerplexity")
	private double tsnePerplexity;
	@SerializedName("tsneEta")
	private double tsneEta;
	@SerializedName("tsneIterations")
	private int tsneIterations;
	@SerializedName("clusterBeforeReduction")
	private boolean clusterBeforeReduction;
	@SerializedName("clusteringAlgorithm")
	private id234677204 clusteringAlgorithm;
	@SerializedName("nClusters")
	private int nClusters;
	@SerializedName("showLegend")
	private boolean showLegend;
	@SerializedName("colourScheme")
	private id1813236583 colourScheme;
	@SerializedName("textColour")
	private int textColour;
	@SerializedName("backgroundColour")
	private int backgroundColour;

	/**
	 * Each numeric default lies inside its range: 1000 URLs, 50 PCA dimensions, perplexity 20, eta
	 * 200, 1000 iterations and 5 clusters, so the getters return them unchanged.
	 */
	public EmbeddingsClusterConfiguration(id185793919 appSettings) {
		samplingStrategy = id896187477.FIRST_N;
		maxUrls = 1000;
		onlySampleIndexable = false;
		pcaEnabled = false;
		pcaDimension = 50;
		tsnePerplexity = 20;
		tsneEta = 200;
		tsneIterations = 1000;
		clusterBeforeReduction = true;
		clusteringAlgorithm = id234677204.K_MEANS;
		nClusters = 5;
		showLegend = true;
		colourScheme = id1813236583.PAIRED;
		// Both colours go through the same helper, the background from the settings' id142006137
		// value and the text from its id185793919 value.
		backgroundColour = uk.co.mivotor.utils.V.id142006137.id142006137(appSettings.id142006137());
		textColour = uk.co.mivotor.utils.V.id142006137.id142006137(appSettings.id185793919());
	}

	@Override
	public id284993349 D_() {
		return null;
	}

	@Override
	public String id896187477() {
		return null;
	}

	@Override
	public void id1986286646(String value) {

	}

	@Override
	public id1442529552 id945878610() {
		return null;
	}

	@Override
	public void id1986286646(id1442529552 value) {

	}

	@Override
	public id649765253 id2017611188() {
		return null;
	}

	@Override
	public void id1986286646(id649765253 value) {

	}

	@Override
	public String E_() {
		// Returns "EmbeddingsClusterConfiguration".
		return EmbeddingsClusterConfiguration.class.getSimpleName();
	}

	public id896187477 getSamplingStrategy() {
		return samplingStrategy;
	}

	public void setSamplingStrategy(id896187477 strategy) {
		this.samplingStrategy = strategy;
	}

	public int getMaxUrls() {
		// Clamps on every read; a stored 100 returns 500.
		return MAX_URLS_RANGE.fit(maxUrls);
	}

	public void setMaxUrls(int maxUrls) {
		// Stores the value as given; only getMaxUrls applies the bounds.
		this.maxUrls = maxUrls;
	}

	public boolean isOnlySampleIndexable() {
		return onlySampleIndexable;
	}

	public void setOnlySampleIndexable(boolean onlySampleIndexable) {
		this.onlySampleIndexable = onlySampleIndexable;
	}

	public boolean isPcaEnabled() {
		return pcaEnabled;
	}

	public void setPcaEnabled(boolean pcaEnabled) {
		this.pcaEnabled = pcaEnabled;
	}

	public int getPcaDimension() {
		// A stored 1 returns 2, and 5000 returns 1000.
		return PCA_DIMENSION_RANGE.fit(pcaDimension);
	}

	public void setPcaDimension(int pcaDimension) {
		this.pcaDimension = pcaDimension;
	}

	public double getTsnePerplexity() {
		// Clamped on read, so a stored 0 returns 5.0.
		return TSNE_PERPLEXITY_RANGE.fit(tsnePerplexity);
	}

	public void setTsnePerplexity(double tsnePerplexity) {
		this.tsnePerplexity = tsnePerplexity;
	}

	public double getTsneEta() {
		// A stored 5.0 returns 10.0, and 2000.0 returns 1000.0.
		return TSNE_ETA_RANGE.fit(tsneEta);
	}

	public void setTsneEta(double tsneEta) {
		this.tsneEta = tsneEta;
	}

	public int getTsneIterations() {
		// A stored 50 returns 100, and 3000 returns 2000.
		return TSNE_ITERATIONS_RANGE.fit(tsneIterations);
	}

	public void setTsneIterations(int tsneIterations) {
		this.tsneIterations = tsneIterations;
	}

	public boolean isClusterBeforeReduction() {
		return clusterBeforeReduction;
	}

	public void setClusterBeforeReduction(boolean clusterBeforeReduction) {
		this.clusterBeforeReduction = clusterBeforeReduction;
	}

	public id234677204 getClusteringAlgorithm() {
		return clusteringAlgorithm;
	}

	public void setClusteringAlgorithm(id234677204 clusteringAlgorithm) {
		this.clusteringAlgorithm = clusteringAlgorithm;
	}

	public int getNClusters() {
		return N_CLUSTERS_RANGE.fit(nClusters);
	}

	public void setNClusters(int nClusters) {
		this.nClusters = nClusters;
	}

	public boolean isShowLegend() {
		return showLegend;
	}

	public void setShowLegend(boolean showLegend) {
		this.showLegend = showLegend;
	}

	public id1813236583 getColourScheme() {
		return colourScheme;
	}

	public void setColourScheme(id1813236583 colourScheme) {
		this.colourScheme = colourScheme;
	}

	public int getTextColour() {
		return textColour;
	}

	public void setTextColour(int textColour) {
		this.textColour = textColour;
	}

	public int getBackgroundColour() {
		return backgroundColour;
	}

	public void setBackgroundColour(int backgroundColour) {
		this.backgroundColour = backgroundColour;
	}
}
