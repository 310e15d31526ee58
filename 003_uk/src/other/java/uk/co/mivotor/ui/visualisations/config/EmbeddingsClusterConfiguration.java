/*
 * Holds the editable settings for an embeddings cluster visualisation: how URLs are sampled and
 * how many, optional PCA, t-SNE parameters, the clustering algorithm and cluster count, and legend
 * and colour choices. Gson maps each field to JSON by its @SerializedName. Setters store values
 * unchecked. The numeric getters clamp values into the public static Range constants on read, so
 * callers see an in-range number while the field itself may hold an out-of-range one. The bare
 * constructor keeps the field initializers, and the ColourTheme constructor also takes text and
 * background colours from the theme.
 */
package uk.co.mivotor.ui.visualisations.config;

import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.Range;

import uk.co.mivotor.ui.visualisations.ColourScheme;
import uk.co.mivotor.ui.visualisations.FontStyle;
import uk.co.mivotor.ui.visualisations.FontWeightOption;
import uk.co.mivotor.utils.colour.ColourConverter;
import uk.co.mivotor.utils.colour.theme.ColourTheme;

public final class EmbeddingsClusterConfiguration implements VisConfiguration {

    //Constants
     public static final Range<Integer> maxUrlsRange = Range.of(500, 10000);
     /**
      * Each Range is inclusive at both ends, like maxUrlsRange above, and only its matching getter
      * applies it, through Range.fit. That call returns the minimum for a smaller value, the
      * maximum for a larger one and the value itself otherwise. Changing a bound changes what
      * saved settings read back as, not what is stored.
      */
     public static final Range<Integer> pcaDimensionRange = Range.of(2, 1000);
     public static final Range<Double> tsnePerplexityRange = Range.of(5.0, 50.0);
     public static final Range<Double> tsneEtaRange = Range.of(10.0, 1000.0);
     public static final Range<Integer> tsneIterationsRange = Range.of(100, 2000);
     public static final Range<Integer> nClustersRange = Range.of(2, 20);

    //Fields
    @SerializedName("samplingStrategy") private SamplingStrategy samplingStrategy = SamplingStrategy.FIRST_N;
    /**
     * The default of 1000 lies inside maxUrlsRange, so a fresh configuration reads back unchanged;
     * a default outside its range would be clamped without notice by the getter.
     */
    @SerializedName("maxUrls") private int maxUrls = 1000;
    @SerializedName("onlySampleIndexable") private boolean onlySampleIndexable = false;

    // PCA settings
    @SerializedName("pcaEnabled") private boolean pcaEnabled;
    /**
     * pcaEnabled has no initializer and so starts false; the dimension default of 50 is kept
     * either way and is clamped to 2–1000 on read.
     */
    @SerializedName("pcaDimension") private int pcaDimension = 50;

    // t-SNE settings
    @SerializedName("tsnePerplexity") private double tsnePerplexity = 20.0;
    /**
     * All three t-SNE defaults sit inside their ranges: perplexity 20.0 within 5.0–50.0, eta 200.0
     * within 10.0–1000.0, and 1000 iterations within 100–2000.
     */
    @SerializedName("tsneEta") private double tsneEta = 200.0;
    @SerializedName("tsneIterations") private int tsneIterations = 1000;

    // Clustering Settings
    @SerializedName("clusterBeforeReduction") private boolean clusterBeforeReduction = true;
    @SerializedName("clusteringAlgorithm") private ClusteringAlgorithm clusteringAlgorithm = ClusteringAlgorithm.K_MEANS;
    @SerializedName("nClusters") private int nClusters = 5;

    // Appearance
    @SerializedName("showLegend") private boolean showLegend = true;
    @SerializedName("colourScheme") private ColourScheme colourScheme = ColourScheme.PAIRED;
    /**
     * The text and background colours have no initializer, so the no-argument constructor leaves
     * both at 0; only the ColourTheme constructor fills them.
     */
    @SerializedName("textColour") private int textColour;
    @SerializedName("backgroundColour") private int backgroundColour;
    @SerializedName("inlinkColour") private int inlinkColour = 11253720;
    @SerializedName("outlinkColour") private int outlinkColour = 16747917;

    //Constructors
    public EmbeddingsClusterConfiguration() {
    }

    /**
     * Sets only the two theme-derived colours; every other field keeps its initializer, so the
     * result differs from the no-argument constructor only in textColour and backgroundColour.
     */
    public EmbeddingsClusterConfiguration(ColourTheme colourTheme) {
        this.backgroundColour = ColourConverter.toSwingColour(colourTheme.getBackgroundColourId());
        this.textColour = ColourConverter.toSwingColour(colourTheme.getTextColourId());
    }

    //****Getters and Setters//

    @Override
    public final String getFont() {
        return null;
    }

    @Override
    public final void setFont(String value) { }

    @Override
    public final FontWeightOption getFontWeight() {
        return null;
    }

    @Override
    public final void setFontWeight(FontWeightOption fontWeight) { }

    @Override
    public final FontStyle getFontStyle() {
        return null;
    }

    @Override
    public final void setFontStyle(FontStyle fontStyle) { }

    @Override
    public final String getTypeName() {
        return "EmbeddingsClusterConfiguration";
    }

    @Override
    public final VisConfiguration copy() {
        return null;
    }

    public final SamplingStrategy getSamplingStrategy() {
        return this.samplingStrategy;
    }

    public final void setSamplingStrategy(SamplingStrategy samplingStrategy) {
        this.samplingStrategy = samplingStrategy;
    }

    public final int getMaxUrls() {
        // Clamps on every read without writing back: with maxUrls set to 20000 this returns 10000,
        // and with 100 it returns 500, while the field still holds 20000 or 100.
        return maxUrlsRange.fit(this.maxUrls);
    }

    public final void setMaxUrls(int maxUrls) {
        // No check is made here; an out-of-range value is kept and serialized as given, and only
        // getMaxUrls corrects it.
        this.maxUrls = maxUrls;
    }

    public final boolean isOnlySampleIndexable() {
        return this.onlySampleIndexable;
    }

    public final void setOnlySampleIndexable(boolean onlySampleIndexable) {
        this.onlySampleIndexable = onlySampleIndexable;
    }

    public final boolean isPcaEnabled() {
        return this.pcaEnabled;
    }

    public final void setPcaEnabled(boolean pcaEnabled) {
        this.pcaEnabled = pcaEnabled;
    }

    public final int getPcaDimension() {
        return pcaDimensionRange.fit(this.pcaDimension);
    }

    public final void setPcaDimension(int pcaDimension) {
        this.pcaDimension = pcaDimension;
    }

    public final double getTsnePerplexity() {
        return tsnePerplexityRange.fit(this.tsnePerplexity);
    }

    public final void setTsnePerplexity(double tsnePerplexity) {
        this.tsnePerplexity = tsnePerplexity;
    }

    public final double getTsneEta() {
        // Works on doubles the same way: an eta of 5.0 reads as 10.0, and 1500.0 reads as 1000.0.
        return tsneEtaRange.fit(this.tsneEta);
    }

    public final void setTsneEta(double tsneEta) {
        this.tsneEta = tsneEta;
    }

    public final int getTsneIterations() {
        return tsneIterationsRange.fit(this.tsneIterations);
    }

    public final void setTsneIterations(int tsneIterations) {
        this.tsneIterations = tsneIterations;
    }

    public final boolean isClusterBeforeReduction() {
        return this.clusterBeforeReduction;
    }

    public final void setClusterBeforeReduction(boolean clusterBeforeReduction) {
        this.clusterBeforeReduction = clusterBeforeReduction;
    }

    public final ClusteringAlgorithm getClusteringAlgorithm() {
        return this.clusteringAlgorithm;
    }

    public final void setClusteringAlgorithm(ClusteringAlgorithm clusteringAlgorithm) {
        this.clusteringAlgorithm = clusteringAlgorithm;
    }

    public final int getNClusters() {
        // A stored count of 1 reads back as 2, and 25 reads back as 20, so callers of this getter
        // never get fewer than two or more than twenty clusters.
        return nClustersRange.fit(this.nClusters);
    }

    public final void setNClusters(int nClusters) {
        this.nClusters = nClusters;
    }

    public final boolean isShowLegend() {
        return this.showLegend;
    }

    public final void setShowLegend(boolean showLegend) {
        this.showLegend = showLegend;
    }

    public final ColourScheme getColourScheme() {
        return this.colourScheme;
    }

    public final void setColourScheme(ColourScheme colourScheme) {
        this.colourScheme = colourScheme;
    }

    public final int getTextColour() {
        return this.textColour;
    }

    public final void setTextColour(int textColour) {
        this.textColour = textColour;
    }

    public final int getBackgroundColour() {
        return this.backgroundColour;
    }

    public final void setBackgroundColour(int backgroundColour) {
        this.backgroundColour = backgroundColour;
    }

    public final int getInlinkColour() {
        return this.inlinkColour;
    }

    public final void setInlinkColour(int inlinkColour) {
        this.inlinkColour = inlinkColour;
    }

    public final int getOutlinkColour() {
        return this.outlinkColour;
    }

    public final void setOutlinkColour(int outlinkColour) {
        this.outlinkColour = outlinkColour;
    }

}
