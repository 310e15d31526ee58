/*
 * Holds the settings of an embeddings clustering view: how nodes are sampled and how many,
 * optional PCA reduction, t-SNE parameters, the clustering algorithm and cluster count, the legend
 * and the colours. Each numeric tuning value has a static Range. Setters store values unchecked
 * and getters clamp them with Range.fit, so a stored field may lie outside its bounds while
 * callers always read a bounded value. The theme constructor takes the background and text colours
 * from the theme. The no-arg constructor leaves both at 0.
 */
package uk.co.mivotor.ui.visualisations.config;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.apache.commons.lang3.Range;

import uk.co.mivotor.ui.visualisations.FontStyle;
import uk.co.mivotor.ui.visualisations.FontWeight2;
import uk.co.mivotor.utils.ui.ColorUtils;
import uk.co.mivotor.utils.theme.ThemeStyle;
import uk.co.mivotor.utils.colours.ColourPalette;

public class EmbeddingsClusterConfiguration implements VisConfiguration {

    /**
     * Bounds applied by getMaxUrls. A stored 200 reads back as 500 and 20000 as 10000, while the
     * default 1000 passes through unchanged.
     */
    public static final Range<Integer> maxUrlsRange = Range.of(500, 10000);
    /**
     * Bounds applied by getPcaDimension. The default 50 lies inside, and a stored 1 reads back as
     * 2.
     */
    public static final Range<Integer> pcaDimensionRange = Range.of(2, 1000);
    /**
     * Bounds applied by getTsnePerplexity, as doubles. The default 20 lies inside, and a stored
     * 60.0 reads back as 50.0.
     */
    public static final Range<Double> tsnePerplexityRange = Range.of(5d, 50d);
    /**
     * Bounds applied by getTsneEta. The default 200 lies inside, and a stored 5.0 reads back as
     * 10.0.
     */
    public static final Range<Double> tsneEtaRange = Range.of(10d, 1000d);
    /**
     * Bounds applied by getTsneIterations. The default 1000 lies inside, and a stored 5000 reads
     * back as 2000.
     */
    public static final Range<Integer> tsneIterationsRange = Range.of(100, 2000);
    private static int defaultClusterCount = 20;
    /**
     * Bounds applied by getNClusters. The default of 5 clusters lies inside, a stored 1 reads back
     * as 2 and a stored 50 as 20.
     */
    public static final Range<Integer> nClustersRange = Range.of(2, 20);

    /**
     * Criteria by which to select which nodes to embed
     */
    @SerializedName("samplingStrategy")
    private SamplingStrategy samplingStrategy = SamplingStrategy.FIRST_N;

    /**
     * Maximum number of nodes to embed
     */
    @SerializedName("maxUrls")
    private int maxUrls = 1000;

    /**
     * Only nodes which are indexable will be embedded
     */
    @SerializedName("onlySampleIndexable")
    protected boolean onlySampleIndexable = false;

    /**
     * Whether to use PCA
     */
    @SerializedName("pcaEnabled")
    protected boolean pcaEnabled;

    /**
     * Dimension to reduce to for PCA
     */
    @SerializedName("pcaDimension")
    private int pcaDimension = 50;

    /**
     * t-SNE perplexity
     */
    @SerializedName("tsnePerplexity")
    private double tsnePerplexity = 20;

    /**
     * t-SNE learning rate
     */
    @SerializedName("tsneEta")
    private double tsneEta = 200;

    /**
     * Max number of t-SNE iterations
     */
    @SerializedName("tsneIterations")
    private int tsneIterations = 1000;

    /**
     * Defaults to true. Like the other boolean flags it has no range and is returned exactly as
     * stored.
     */
    @SerializedName("clusterBeforeReduction")
    protected boolean clusterBeforeReduction = true;

    /**
     * The clustering algorithm to use
     */
    @SerializedName("clusteringAlgorithm")
    private ClusteringAlgorithm clusteringAlgorithm = ClusteringAlgorithm.K_MEANS;

    /**
     * The number of clusters
     */
    @SerializedName("nClusters")
    private int nClusters = 5;

    /**
     * Whether to show the legend
     */
    @SerializedName("showLegend")
    protected boolean showLegend = true;

    /**
     * Defaults to 0xFF0000 and is stored and returned without any check.
     */
    @SerializedName("unsegmentedColour")
    private int unsegmentedColour = 0xFF0000;

    /**
     * The initialiser calls ColourPalettes.getCategory10() each time an instance is built, so this
     * default is fixed at construction.
     */
    @SerializedName("colourPalette")
    private ColourPalette colourPalette = ColourPalettes.getCategory10();

    /**
     * Filled from ColourPalettes.getAllPalettes() at construction. The getter and setter pass this
     * list reference through unchanged.
     */
    @SerializedName("colourPaletteChoices")
    private List<ColourPalette> colourPaletteChoices = ColourPalettes.getAllPalettes();

    /**
     * Has no initialiser, so it stays 0 unless the theme constructor or the setter assigns it.
     */
    @SerializedName("textColour")
    private int textColour;

    @SerializedName("backgroundColour")
    private int backgroundColour;

    @SerializedName("inlinkColour")
    private int inlinkColour = 0xABB7D8;

    @SerializedName("outlinkColour")
    private int outlinkColour = 0xFF8D8D;

    /**
     * The field initialisers still run, so every default applies except the text and background
     * colours, which stay 0.
     */
    public EmbeddingsClusterConfiguration() {
    }
    /**
     * Converts the theme colours to ints with ColorUtils.rgbIntFromColor. All other fields keep
     * their initialiser defaults.
     */
    public EmbeddingsClusterConfiguration(ThemeStyle theme) {
        this.backgroundColour = ColorUtils.rgbIntFromColor(theme.backgroundColor());
        this.textColour = ColorUtils.rgbIntFromColor(theme.textColor());
    }
    @Override
    public final VisConfiguration copy() {
        return null;
    }

    @Override
    public final String getFont() {
        return null;
    }

    @Override
    public final void setFont(String font) {

    }

    @Override
    public final FontWeight2 getFontWeight() {
        return null;
    }

    @Override
    public final void setFontWeight(FontWeight2 fontWeight) {

    }

    @Override
    public final FontStyle getFontStyle() {
        return null;
    }

    @Override
    public final void setFontStyle(FontStyle fontStyle) {

    }
    @Override
    public final String getConfigName() {
        return "EmbeddingsClusterConfiguration";
    }

    public final SamplingStrategy getSamplingStrategy() {
        return samplingStrategy;
    }

    public final void setSamplingStrategy(SamplingStrategy samplingStrategy) {
        this.samplingStrategy = samplingStrategy;
    }

    /**
     * The clamp happens here, on read, so setMaxUrls(100) leaves 100 in the field but this returns
     * 500.
     */
    public final int getMaxUrls() {
        return maxUrlsRange.fit(maxUrls);
    }

    /**
     * Unchecked, and the value is serialised as stored. Bounds apply only when getMaxUrls reads it
     * back.
     */
    public final void setMaxUrls(int maxUrls) {
        this.maxUrls = maxUrls;
    }

    public final boolean isOnlySampleIndexable() {
        return onlySampleIndexable;
    }

    public final void setOnlySampleIndexable(boolean onlySampleIndexable) {
        this.onlySampleIndexable = onlySampleIndexable;
    }

    public final boolean isPcaEnabled() {
        return pcaEnabled;
    }

    public final void setPcaEnabled(boolean pcaEnabled) {
        this.pcaEnabled = pcaEnabled;
    }

    /**
     * Clamped on read to 2..1000, whatever value setPcaDimension stored.
     */
    public final int getPcaDimension() {
        return pcaDimensionRange.fit(pcaDimension);
    }

    public final void setPcaDimension(int pcaDimension) {
        this.pcaDimension = pcaDimension;
    }

    /**
     * Clamped on read to 5.0..50.0, so a stored 3.5 reads back as 5.0.
     */
    public final double getTsnePerplexity() {
        return tsnePerplexityRange.fit(tsnePerplexity);
    }

    public final void setTsnePerplexity(double tsnePerplexity) {
        this.tsnePerplexity = tsnePerplexity;
    }

    /**
     * Clamped on read to 10.0..1000.0.
     */
    public final double getTsneEta() {
        return tsneEtaRange.fit(tsneEta);
    }

    public final void setTsneEta(double tsneEta) {
        this.tsneEta = tsneEta;
    }

    /**
     * Clamped on read to 100..2000, so a stored 50 reads back as 100.
     */
    public final int getTsneIterations() {
        return tsneIterationsRange.fit(tsneIterations);
    }

    public final void setTsneIterations(int tsneIterations) {
        this.tsneIterations = tsneIterations;
    }

    public final boolean isClusterBeforeReduction() {
        return clusterBeforeReduction;
    }

    public final void setClusterBeforeReduction(boolean clusterBeforeReduction) {
        this.clusterBeforeReduction = clusterBeforeReduction;
    }

    public final ClusteringAlgorithm getClusteringAlgorithm() {
        return clusteringAlgorithm;
    }

    public final void setClusteringAlgorithm(ClusteringAlgorithm clusteringAlgorithm) {
        this.clusteringAlgorithm = clusteringAlgorithm;
    }

    /**
     * Clamped on read to 2..20, so a stored 0 reads back as 2.
     */
    public final int getNClusters() {
        return nClustersRange.fit(nClusters);
    }

    public final void setNClusters(int nClusters) {
        this.nClusters = nClusters;
    }

    public final boolean isShowLegend() {
        return showLegend;
    }

    public final void setShowLegend(boolean showLegend) {
        this.showLegend = showLegend;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it change this configuration.
     */
    public final List<ColourPalette> getColourPaletteChoices() {
        return colourPaletteChoices;
    }

    public final void setColourPaletteChoices(List<ColourPalette> colourPaletteChoices) {
        this.colourPaletteChoices = colourPaletteChoices;
    }

    public final ColourPalette getColourPalette() {
        return colourPalette;
    }

    public final void setColourPalette(ColourPalette colourPalette) {
        this.colourPalette = colourPalette;
    }

    public final int getUnsegmentedColour() {
        return unsegmentedColour;
    }

    public final void setUnsegmentedColour(int unsegmentedColour) {
        this.unsegmentedColour = unsegmentedColour;
    }

    public final int getTextColour() {
        return textColour;
    }

    public final void setTextColour(int textColour) {
        this.textColour = textColour;
    }

    public final int getBackgroundColour() {
        return backgroundColour;
    }

    public final void setBackgroundColour(int backgroundColour) {
        this.backgroundColour = backgroundColour;
    }

    public final int getInlinkColour() {
        return inlinkColour;
    }

    public final void setInlinkColour(int inlinkColour) {
        this.inlinkColour = inlinkColour;
    }

    public final int getOutlinkColour() {
        return outlinkColour;
    }

    public final void setOutlinkColour(int outlinkColour) {
        this.outlinkColour = outlinkColour;
    }
}
