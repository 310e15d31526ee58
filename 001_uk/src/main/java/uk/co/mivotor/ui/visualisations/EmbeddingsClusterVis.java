/*
 * Builds a window that samples the embedding vectors of crawled URLs and reduces them to plotted
 * coordinates through ClusterUtils.clusterEmbeddings. It can attach each URL's inlink and outlink
 * URLs, and it hands the result as a JSON response to an embedded chart page. The static show
 * method opens at most one window per URL, and setFocusUrl starts work only when embeddings are
 * enabled and a prompt exists. runUpdate and runTask both delegate to generateClusters and differ
 * only in whether links are loaded. Toolbar controls write every change into the current
 * configuration. A shared clusteringAlgorithm property, bound to the algorithm dropdown, enables
 * or disables the controls that apply only to k-means or segments.
 */
package uk.co.mivotor.ui.visualisations;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import lombok.SneakyThrows;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ColorPicker;
import javafx.scene.control.Label;
import javafx.scene.control.Spinner;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.stage.Window;

import org.apache.commons.lang3.Range;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.control.PopOver;
import org.controlsfx.glyphfont.FontAwesome;
import org.json.JSONObject;

import seo.spider.config.SegmentInfo;
import seo.spider.config.SpiderConfig;
import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import seo.spider.time.StopWatch;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.clustering.ClusterException;
import uk.co.mivotor.seospider.clustering.ClusterUtils;
import uk.co.mivotor.seospider.embeddings.clustering.sampling.ClusterSampler;
import uk.co.mivotor.seospider.embeddings.clustering.sampling.FirstNSampler;
import uk.co.mivotor.seospider.embeddings.clustering.sampling.LowRelevanceSampler;
import uk.co.mivotor.seospider.embeddings.clustering.sampling.MostRepresentativeSampler;
import uk.co.mivotor.seospider.embeddings.clustering.sampling.ReservoirSampler;
import uk.co.mivotor.seospider.embeddings.clustering.sampling.SamplerInput;
import uk.co.mivotor.seospider.embeddings.UrlCoordinates;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.ui.crawloverview.embeddings.EmbeddingPanel;
import uk.co.mivotor.ui.crawloverview.embeddings.EmbeddingPrompt;
import uk.co.mivotor.ui.visualisations.config.ClusteringAlgorithm;
import uk.co.mivotor.ui.visualisations.config.ColourPalettes;
import uk.co.mivotor.ui.visualisations.config.EmbeddingsClusterConfiguration;
import uk.co.mivotor.ui.visualisations.config.SamplingStrategy;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.colours.ColourPalette;
import uk.co.mivotor.utils.progress.InterruptibleCheck;
import uk.co.mivotor.utils.ui.ColorUtils;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.bg.controls.ColorSwatchBar;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.ui.components.DropDown;
import uk.co.mivotor.utils.bg.controls.PaletteEditorPane;
import uk.co.mivotor.utils.ui.menu.HelpMenu;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.icons.IconFonts;
import uk.co.mivotor.utils.bg.fx.controls.Spacers;
import uk.co.mivotor.utils.bg.fx.controls.SpinnerFormatting;
import uk.co.mivotor.utils.theme.ThemeStyle;
import uk.co.mivotor.utils.utils.RateLimitedMessageForwarder;
import uk.co.mivotor.utils.utils.Progress;

/**
 * A visualisation which samples URL embeddings, reduces their dimensionality using
 * {@link ClusterUtils#clusterEmbeddings} and groups the resulting points into clusters.
 */
public final class EmbeddingsClusterVis extends BaseVisualisation<EmbeddingsClusterConfiguration> implements EmbeddingPanel {

    private static final Logger LOG = LogManager.getLogger(EmbeddingsClusterVis.class);
    /**
     * Shared by every window of this class; each toolbar change is recorded as a single event
     * string built from the setting name and its new value.
     */
    private static final AnalyticsTracker tracker = new AnalyticsTracker("Embeddings Cluster Vis");

    /**
     * Read on each use rather than captured once, so sampling and the focus check see the prompt
     * currently held in the embeddings configuration. A null prompt stops setFocusUrl from
     * starting a run.
     */
    private final Supplier<EmbeddingPrompt> promptSupplier;
    /**
     * When true, handleJsonResult replaces the content title with the cluster title before
     * drawing.
     */
    private final boolean clusterMode;

    /**
     * Holds null until getToolbarItems binds it to the algorithm dropdown. After that it follows
     * the dropdown, and its listeners toggle the cluster count, cluster-before-reduction, palette
     * and unsegmented colour controls.
     */
    private final ObjectProperty<ClusteringAlgorithm> clusteringAlgorithm = new SimpleObjectProperty<>();

    private EmbeddingsClusterVis(String url, DiffType diffType, CrawlSessionResults crawlResults,
                                 Supplier<EmbeddingPrompt> promptSupplier,
                                 Supplier<EmbeddingsClusterConfiguration> getter,
                                 boolean isClusterMode) {
        // The chart page draws points with tooltips only: node labels, edges, arrows and the
        // built-in legend are all switched off.
        super(url, "/visualisations/embeddings/vis.html",
                VisualisationOptions.defaults()
                        .setNodeLabels(false)
                        .setEdges(false)
                        .setArrows(false)
                        .setTooltips(true)
                        .setLegend(false),
                diffType, crawlResults, getter, false);
        this.promptSupplier = promptSupplier;
        this.clusterMode = false;
        // Adds a refresh button to the window chrome that asks the shared state to request fresh
        // JSON, which reruns the sampling and reduction pipeline.
        this.root.addExtraButton(new ButtonBuilder()
                .graphic(FontAwesome.Glyph.REFRESH)
                .compact()
                .eventHandler(e -> state.requestJson())
                .tooltip(Messages.translate("visualisations.embeddings.refresh.tooltip"))
                .build());
    }

    public static void show(Window owner,
                            Function<Window, HelpMenu> getHelpMenu,
                            String url,
                            DiffType diffType,
                            CrawlSessionResults crawlResults) {
        // The theme style is read once here and captured by the configuration getter, so each
        // fresh EmbeddingsClusterConfiguration starts from the theme in effect when the window
        // opened.
        SpiderConfig config = crawlResults.getSpiderConfig();
        ThemeStyle theme = config.getExcludeConfig().getDisplayConfig().getTheme().getStyle();
        Supplier<EmbeddingPrompt> promptSupplier =
                () -> config.getPersistableState().getEmbeddingsConfig().getEmbeddingPrompt();

        // A second call for a URL that already has a window does nothing, so the existing window
        // and its settings are kept.
        if (VisualisationWindow.find(url) == null) {
            EmbeddingsClusterVis window = new EmbeddingsClusterVis(url, diffType, crawlResults, promptSupplier,
                    () -> new EmbeddingsClusterConfiguration(theme), false);
            // Runs the enabled and prompt checks before the window is shown, so a disabled or
            // prompt-less setup opens with a status message instead of starting work.
            window.setFocusUrl("");
            VisualisationWindow.open(window, owner, url, getHelpMenu);
        }
    }

    @Override
    protected void updateView() {
    }

    /**
     * Runs the pipeline without loading links. Progress is reported through the inherited
     * throttler rather than the status forwarder passed in.
     */
    @Override
    protected void runUpdate(String url, RateLimitedMessageForwarder<Progress> status, InterruptibleCheck check,
                             Consumer<JsonResponse> done) {
        generateClusters(check, done, false);
    }

    /**
     * Same pipeline as runUpdate, but each reduced point also gets its inlink and outlink URLs
     * attached.
     */
    @Override
    protected void runTask(String url, RateLimitedMessageForwarder<Progress> status, InterruptibleCheck check,
                                     Consumer<JsonResponse> done) {
        generateClusters(check, done, true);
    }

    @Override
    public void handleJsonResult(JsonResponse response) {
        // A response without payload never reaches super. An empty message is replaced by the
        // translated no-data text, for example when the reduction returned no points, and the view
        // is reset.
        if (!response.hasPayload()) {
            String msg = response.getMessage().isEmpty()
                    ? Messages.translate("visualisations.embeddings.no_data")
                    : response.getMessage();
            setStatus(msg);
            root.resetView();
            return;
        }
        EmbeddingsClusterConfiguration config = getCurrent();

        if (this.clusterMode) {
            this.contentHolder.setTitle(Messages.translate("embedding_visualisation.cluster.title"));
        }

        // The segment names and colours must reach the chart script before super hands over the
        // points. In segments mode they come from resetAfterCancel; in every other mode two empty
        // arrays clear any segment colouring left from an earlier run.
        if (config.getClusteringAlgorithm() == ClusteringAlgorithm.SEGMENTS) {
            contentHolder.evalScript(resetAfterCancel());
        } else {
            contentHolder.evalScript("chart.setSegmentsConfig([], [])");
        }
        super.handleJsonResult(response);
    }

    /**
     * Lombok's SneakyThrows lets any checked exception thrown in the body, such as one from the
     * interruption checks, escape without a throws clause.
     */
    @SneakyThrows
    private void generateClusters(InterruptibleCheck check, Consumer<JsonResponse> done, boolean withLinks) {
        // result stays null in three cases: no configuration, a ClusterException, or an empty
        // reduction. Each of these ends in a message response instead of a payload.
        List<UrlCoordinates> result = null;
        String msg = "";
        EmbeddingsClusterConfiguration config = getCurrent();
        if (config != null) {
            StopWatch timer = new StopWatch();
            timer.start();

            // Interruption is checked between stages, so a cancelled run stops before sampling,
            // before reduction, after reduction and within no other step.
            check.check();
            // The sampler chosen from the configuration decides which URLs' vectors are returned,
            // capped at the configured maximum.
            ClusterSampler sampler = createSampler(config);
            var items = sampler.getVectors();

            check.check();
            // Forwarding and then flushing pushes the message out at once instead of waiting on
            // the rate limit, so it is visible during the long reduction call.
            throttler.forward(() -> new Progress("Performing dimension reduction"));
            throttler.flush();
            try {
                // The reduction gets the whole configuration, including the PCA, t-SNE and
                // clustering settings, plus the store and the sampled items. It reports its own
                // progress through the same throttler.
                List<UrlCoordinates> reduced = ClusterUtils.clusterEmbeddings(config, resultsStore, items, throttler);
                check.check();
                LOG.info("Reduced dimensions in {}", timer.snapshot());

                // For each reduced point, progress is shown as i of the total, for example 40 of
                // 200. The point's URL is then looked up in the crawl session's known-URL map, and
                // the linked URLs are appended to the point's inlinks and outlinks lists. The cast
                // requires every map value to be an AbstractLink.
                if (withLinks) {
                    IntStream.range(0, reduced.size()).forEach(i -> {
                        UrlCoordinates coords = reduced.get(i);
                        throttler.forward(() -> new Progress(
                                i, reduced.size(), Messages.translate("visualisations.embeddings.loading_links")));
                        throttler.flush();
                        Map<?, ?> links = resultsStore.getSession(DiffType.CRAWL).getUrlStore().getKnownUrls();
                        AbstractLink root = (AbstractLink) links.get(coords.getUrl());
                        coords.inlinks.addAll(GraphNode.inlinkUrls(root));
                        coords.outlinks.addAll(GraphNode.outlinkUrls(root));
                    });
                }
                result = reduced.isEmpty() ? null : reduced;
            } catch (ClusterException e) {
                // A ClusterException is logged and turned into the mismatched-dimensions message
                // instead of failing the run, so the user sees a status line.
                LOG.warn("Unable to generate content cluster diagram: {}", e.getMessage());
                msg = Messages.translate("visualisations.embeddings.mismatched_dimensions");
            }
        }
        // The caller's consumer receives exactly one response per call: either the points with an
        // empty message and zero, or just the message.
        JsonResponse response = result != null ? JsonResponse.of(result, "", 0) : JsonResponse.withMessage(msg);
        done.accept(response);
    }

    /**
     * Fills the help page template with the current background and text colours as CSS strings,
     * followed by nine translated strings. The argument order must match the template's numbered
     * placeholders {0} to {10}, and MessageFormat treats single quotes in the template as quoting
     * characters.
     */
    @Override
    protected String getTitle() {
        String bgColour = ColorUtils.rgbIntToCssString(getCurrent().getBackgroundColour());
        String txtColour = ColorUtils.rgbIntToCssString(getCurrent().getTextColour());
        String html = readResource("/visualisations/help/clusterVisHelp.html");
        return MessageFormat.format(html,
                bgColour,
                txtColour,
                Messages.translate("visualisations.content_cluster.help.intro"),
                Messages.translate("visualisations.content_cluster.help.embeddings.heading"),
                Messages.translate("visualisations.content_cluster.help.embeddings.text"),
                Messages.translate("visualisations.content_cluster.help.sampling.heading"),
                Messages.translate("visualisations.content_cluster.help.sampling.text"),
                Messages.translate("visualisations.content_cluster.help.dimension_reduction.heading"),
                Messages.translate("visualisations.content_cluster.help.dimension_reduction.text"),
                Messages.translate("visualisations.content_cluster.help.clustering.heading"),
                Messages.translate("visualisations.content_cluster.help.clustering.text")
        );
    }

    @Override
    protected String getDescription() {
        return "Embeddings Cluster (t-SNE)";
    }


    /**
     * Embeddings must be enabled and a prompt must be present. Only then is super called, always
     * with an empty URL, because the plot covers the whole crawl; otherwise only the status text
     * is set.
     */
    @Override
    protected synchronized void setFocusUrl(String url) {
        boolean enabled = resultsStore.getSpiderConfig().getPersistableState().getEmbeddingsConfig().getEnabled();
        if (enabled) {
            if (promptSupplier.get() != null) {
                super.setFocusUrl("");
            } else {
                setStatus(Messages.translate("visualisations.embeddings.no_prompt"));
            }
        } else {
            setStatus(Messages.translate("visualisations.embeddings.disabled"));
        }
    }


    /**
     * Each ControlRow pairs its nodes with a consumer that copies a configuration's values back
     * into those controls; the list order is the order the rows appear. Controls write changes
     * straight into getCurrent() and record a tracking event.
     */
    @Override
    protected List<ControlRow<EmbeddingsClusterConfiguration>> getToolbarItems() {
        List<ControlRow<EmbeddingsClusterConfiguration>> toolbarItems = new ArrayList<>();

        // URL sampling
        ControlRow<EmbeddingsClusterConfiguration> samplingHeader = createHeaderRow(
                Messages.translate("visualisations.embeddings.sampling.label"),
                Messages.translate("visualisations.embeddings.sampling.tooltip")
        );
        toolbarItems.add(samplingHeader);

        DropDown<SamplingStrategy> samplingStrategyDropdown = new DropDown<>(
                Arrays.asList(SamplingStrategy.values()),
                SamplingStrategy::getLocalizedName,
                SamplingStrategy::getLocalizedTooltip
        );
        samplingStrategyDropdown.setTooltip(Messages.translate("visualisations.embeddings.sampling_strategy.tooltip"));
        // Both the initial selection and the row's consumer take the strategy from the
        // configuration, so the dropdown shows the stored strategy when first built and whenever a
        // configuration is applied.
        samplingStrategyDropdown.setSelectedItem(getCurrent().getSamplingStrategy());
        samplingStrategyDropdown.setOnAction(s -> {
            tracker.track("Set Sampling Strategy: " + s.getDevName());
            getCurrent().setSamplingStrategy(s);
        });
        ControlRow<EmbeddingsClusterConfiguration> samplingStrategy = new ControlRow<>(
                Arrays.asList(
                        new Label(Messages.translate("visualisations.embeddings.sampling_strategy.label")),
                        samplingStrategyDropdown.getNode()
                ),
                config -> samplingStrategyDropdown.setSelectedItem(config.getSamplingStrategy())
        );
        toolbarItems.add(samplingStrategy);


        // Max URLs to collect
        Range<Integer> maxUrlsRange = EmbeddingsClusterConfiguration.maxUrlsRange;
        // Steps by 500 between the limits of maxUrlsRange, so one arrow press turns 1000 into
        // 1500, within the range limits.
        Spinner<Integer> maxUrls = new Spinner<>(maxUrlsRange.getMinimum(), maxUrlsRange.getMaximum(),
                getCurrent().getMaxUrls(), 500);
        SpinnerFormatting.setupIntegerSpinner(maxUrls);
        maxUrls.setTooltip(ControlFactory.tooltip(
                Messages.translate("visualisations.embeddings.max_number_of_urls.tooltip")));
        // A Spinner's value property also changes when the row consumer sets a value through the
        // value factory. Applying a configuration therefore writes the value back and records a
        // tracking event too.
        maxUrls.valueProperty().addListener((observable, oldV, newV) -> {
            tracker.track("Set Maximum Number of URLs: " + newV);
            getCurrent().setMaxUrls(newV);
        });
        ControlRow<EmbeddingsClusterConfiguration> maxUrlsRow = new ControlRow<>(
                Arrays.asList(
                        new Label(Messages.translate("visualisations.embeddings.max_number_of_urls.label")),
                        maxUrls
                ),
                conf -> maxUrls.getValueFactory().setValue(conf.getMaxUrls())
        );

        toolbarItems.add(maxUrlsRow);

        CheckBox onlySampleIndexable = new CheckBox();
        onlySampleIndexable.setSelected(getCurrent().isOnlySampleIndexable());
        onlySampleIndexable.setTooltip(ControlFactory.tooltip(
                Messages.translate("visualisations.embeddings.only_sample_indexable.tooltip")));
        // onAction fires on user clicks but not on setSelected, so the row consumer updates the
        // box without writing or tracking anything.
        onlySampleIndexable.setOnAction(e -> {
            boolean b = onlySampleIndexable.isSelected();
            tracker.track("Set Only Sample Indexable: " + b);
            getCurrent().setOnlySampleIndexable(b);
        });
        ControlRow<EmbeddingsClusterConfiguration> filterToIndexable = new ControlRow<>(
                List.of(
                        new Label(Messages.translate("visualisations.embeddings.only_sample_indexable.label")),
                        onlySampleIndexable
                ),
                config -> onlySampleIndexable.setSelected(config.isOnlySampleIndexable())
        );

        toolbarItems.add(filterToIndexable);
        toolbarItems.add(createSeparatorItem());

        // Dimension reduction
        ControlRow<EmbeddingsClusterConfiguration> dimensionReductionHeader = createHeaderRow(
                Messages.translate("visualisations.embeddings.dimension_reduction.label"),
                Messages.translate("visualisations.embeddings.dimension_reduction.tooltip")
        );
        toolbarItems.add(dimensionReductionHeader);

        String pcaTooltip = Messages.translate("visualisations.embeddings.pca.tooltip");

        // PCA pre-reduction
        CheckBox pcaEnabled = new CheckBox(Messages.translate("visualisations.embeddings.pca.label"));
        pcaEnabled.setSelected(getCurrent().isPcaEnabled());
        pcaEnabled.setTooltip(ControlFactory.tooltip(pcaTooltip));

        Range<Integer> pcaDimRange = EmbeddingsClusterConfiguration.pcaDimensionRange;
        Spinner<Integer> pcaDimension = new Spinner<>(pcaDimRange.getMinimum(), pcaDimRange.getMaximum(),
                getCurrent().getPcaDimension(), 1);
        SpinnerFormatting.setupIntegerSpinner(pcaDimension);
        pcaDimension.setTooltip(ControlFactory.tooltip(pcaTooltip));
        // The dimension spinner is editable only while PCA pre-reduction is ticked. The checkbox
        // action below keeps the two in step on each click.
        pcaDimension.disableProperty().setValue(!getCurrent().isPcaEnabled());
        pcaDimension.valueProperty().addListener((observable, oldV, newV) -> {
            tracker.track("Set PCA dimension: " + newV);
            getCurrent().setPcaDimension(newV);
        });

        pcaEnabled.setOnAction(e -> {
            boolean b = pcaEnabled.isSelected();
            tracker.track("Set PCA enabled: " + b);
            getCurrent().setPcaEnabled(b);
            pcaDimension.disableProperty().setValue(!b);
        });

        ControlRow<EmbeddingsClusterConfiguration> pcaControls = new ControlRow<>(
                Arrays.asList(pcaEnabled, pcaDimension),
                config -> {
                    pcaEnabled.setSelected(config.isPcaEnabled());
                    pcaDimension.getValueFactory().setValue(config.getPcaDimension());
                }
        );
        toolbarItems.add(pcaControls);

        // t-SNE neighbourhood parameter
        // t-SNE learning rate (eta)
        // t-SNE iterations

        Range<Double> perplexityRange = EmbeddingsClusterConfiguration.tsnePerplexityRange;
        // Perplexity steps by 5 within tsnePerplexityRange; the spinner is set up for doubles so
        // fractional values are kept.
        Spinner<Double> perplexity = new Spinner<>(perplexityRange.getMinimum(), perplexityRange.getMaximum(),
                getCurrent().getTsnePerplexity(), 5);
        SpinnerFormatting.setupDoubleSpinner(perplexity);
        perplexity.setTooltip(ControlFactory.tooltip(
                Messages.translate("visualisations.embeddings.tsne.perplexity.tooltip")));
        perplexity.valueProperty().addListener((observable, oldV, newV) -> {
            tracker.track("Set t-SNE Perplexity: " + newV);
            getCurrent().setTsnePerplexity(newV);
        });

        ControlRow<EmbeddingsClusterConfiguration> perplexityRow = new ControlRow<>(
                List.of(
                        new Label(Messages.translate("visualisations.embeddings.tsne.perplexity.label")),
                        perplexity
                ),
                conf -> perplexity.getValueFactory().setValue(conf.getTsnePerplexity())
        );
        toolbarItems.add(perplexityRow);

        Range<Double> eta = EmbeddingsClusterConfiguration.tsneEtaRange;
        // The learning rate steps by 100, so one press turns 200.0 into 300.0, within
        // tsneEtaRange.
        Spinner<Double> learningRate = new Spinner<>(eta.getMinimum(), eta.getMaximum(),
                getCurrent().getTsneEta(), 100);
        SpinnerFormatting.setupDoubleSpinner(learningRate);
        learningRate.setTooltip(ControlFactory.tooltip(
                Messages.translate("visualisations.embeddings.tsne.eta.tooltip")));
        learningRate.valueProperty().addListener((observable, oldV, newV) -> {
            tracker.track("Set t-SNE Learning Rate: " + newV);
            getCurrent().setTsneEta(newV);
        });

        ControlRow<EmbeddingsClusterConfiguration> learningRateRow = new ControlRow<>(
                List.of(
                        new Label(Messages.translate("visualisations.embeddings.tsne.eta.label")),
                        learningRate
                ),
                conf -> learningRate.getValueFactory().setValue(conf.getTsneEta())
        );
        toolbarItems.add(learningRateRow);

        Range<Integer> iterations = EmbeddingsClusterConfiguration.tsneIterationsRange;
        // Iterations step by 100 within tsneIterationsRange; the value is passed unchanged to the
        // reduction through the configuration.
        Spinner<Integer> tsneIterations = new Spinner<>(iterations.getMinimum(), iterations.getMaximum(),
                getCurrent().getTsneIterations(), 100);
        SpinnerFormatting.setupIntegerSpinner(tsneIterations);
        tsneIterations.setTooltip(ControlFactory.tooltip(
                Messages.translate("visualisations.embeddings.tsne.iterations.tooltip")));
        tsneIterations.valueProperty().addListener((observable, oldV, newV) -> {
            tracker.track("Set t-SNE Iterations: " + newV);
            getCurrent().setTsneIterations(newV);
        });

        ControlRow<EmbeddingsClusterConfiguration> iterationsRow = new ControlRow<>(
                List.of(
                        new Label(Messages.translate("visualisations.embeddings.tsne.iterations.label")),
                        tsneIterations
                ),
                conf -> tsneIterations.getValueFactory().setValue(conf.getTsneIterations())
        );
        toolbarItems.add(iterationsRow);


        // Clustering
        toolbarItems.add(createSeparatorItem());
        ControlRow<EmbeddingsClusterConfiguration> clusterHeader = createHeaderRow(Messages.translate("visualisations.embeddings.clustering.label"),
                Messages.translate("visualisations.embeddings.clustering.tooltip"));
        toolbarItems.add(clusterHeader);

        // Algorithm choice dropdown
        DropDown<ClusteringAlgorithm> algorithmDropdown = new DropDown<>(Arrays.asList(ClusteringAlgorithm.values()));
        algorithmDropdown.setSelectedItem(getCurrent().getClusteringAlgorithm());
        algorithmDropdown.setOnAction(s -> {
            tracker.track("Set Clustering Algorithm: " + s.getDevName());
            getCurrent().setClusteringAlgorithm(s);
        });
        // From here clusteringAlgorithm follows the dropdown's value, so the listeners registered
        // below react to every selection, whether it comes from the user or from a configuration
        // being applied.
        this.clusteringAlgorithm.bind(algorithmDropdown.valueProperty());

        ControlRow<EmbeddingsClusterConfiguration> algorithm = new ControlRow<>(
                Arrays.asList(
                        new Label(Messages.translate("visualisations.embeddings.clustering.algorithm.label")),
                        algorithmDropdown.getNode()
                ),
                config -> algorithmDropdown.setSelectedItem(config.getClusteringAlgorithm())
        );
        toolbarItems.add(algorithm);

        // Number of clusters setting (only used for k-means)
        Range<Integer> nClustersRange = EmbeddingsClusterConfiguration.nClustersRange;
        Spinner<Integer> nClusters = new Spinner<>(nClustersRange.getMinimum(), nClustersRange.getMaximum(),
                getCurrent().getNClusters(), 1);
        SpinnerFormatting.setupIntegerSpinner(nClusters);
        nClusters.valueProperty().addListener((observable, oldV, newV) -> {
            tracker.track("Set Number of Clusters: " + newV);
            getCurrent().setNClusters(newV);
        });
        // The initial disabled state comes from the property's current value, which is the stored
        // algorithm set on the dropdown above. The listener keeps the spinner enabled only while
        // k-means is selected.
        nClusters.disableProperty().setValue(clusteringAlgorithm.getValue() != ClusteringAlgorithm.K_MEANS);
        clusteringAlgorithm.addListener((observableValue, oldValue, newValue) -> {
            nClusters.disableProperty().setValue(newValue != ClusteringAlgorithm.K_MEANS);
        });

        ControlRow<EmbeddingsClusterConfiguration> nClustersRow = new ControlRow<>(
                Arrays.asList(
                        new Label(Messages.translate("visualisations.embeddings.number_of_clusters.label")),
                        nClusters
                ),
                conf -> nClusters.getValueFactory().setValue(conf.getNClusters())
        );
        toolbarItems.add(nClustersRow);

        // Whether to cluster before or after dimension reduction
        CheckBox clusterBeforeReduction = new CheckBox();
        clusterBeforeReduction.setSelected(getCurrent().isClusterBeforeReduction());
        clusterBeforeReduction.setTooltip(ControlFactory.tooltip(
                Messages.translate("visualisations.embeddings.clustering.cluster_before_reduction.tooltip")));
        clusterBeforeReduction.setOnAction(e -> {
            boolean b = clusterBeforeReduction.isSelected();
            tracker.track("Set Cluster Before Reduction: " + b);
            getCurrent().setClusterBeforeReduction(b);
        });

        // Disabled whenever the algorithm is SEGMENTS; every other algorithm leaves the option
        // editable.
        clusterBeforeReduction.disableProperty().setValue(
                clusteringAlgorithm.getValue() == ClusteringAlgorithm.SEGMENTS);
        clusteringAlgorithm.addListener((observableValue, oldValue, newValue) -> {
            clusterBeforeReduction.disableProperty().setValue(newValue == ClusteringAlgorithm.SEGMENTS);
        });
        ControlRow<EmbeddingsClusterConfiguration> clusterBeforeReductionRow = new ControlRow<>(
                List.of(
                        new Label(Messages.translate("visualisations.embeddings.clustering.cluster_before_reduction.label")),
                        clusterBeforeReduction
                ),
                conf -> clusterBeforeReduction.setSelected(conf.isClusterBeforeReduction())
        );
        toolbarItems.add(clusterBeforeReductionRow);

        // Whether to display a cluster legend
        CheckBox showLegend = new CheckBox();
        showLegend.setSelected(getCurrent().isShowLegend());
        showLegend.setTooltip(ControlFactory.tooltip(
                Messages.translate("visualisations.embeddings.clustering.show_legend.tooltip")));
        showLegend.setOnAction(e -> {
            boolean b = showLegend.isSelected();
            tracker.track("Set Show Cluster Legend: " + b);
            getCurrent().setShowLegend(b);
            // Unlike most settings, the legend change is also applied to the chart at once instead
            // of waiting for the next run.
            contentHolder.showLegend(b);
        });

        ControlRow<EmbeddingsClusterConfiguration> showLegendRow = new ControlRow<>(
                List.of(
                        new Label(Messages.translate("visualisations.embeddings.clustering.show_legend.label")),
                        showLegend
                ),
                conf -> showLegend.setSelected(conf.isShowLegend())
        );
        toolbarItems.add(showLegendRow);

        // Colours
        toolbarItems.add(createSeparatorItem());

        ColorSwatchBar colourSwatches = new ColorSwatchBar(getCurrent().getColourPalette().getColours(), 20, 8);

        Button paletteButton = ControlFactory.iconButton(FontAwesome.Glyph.COG,
                Messages.translate("visualisations.colour_scheme.edit_button.tooltip"), null);
        // Each click builds a new popover and palette editor from the current palette and its
        // saved choices. Picking a palette goes through applyPalette, and edited custom palettes
        // are stored in the configuration. The swatch bar is refreshed only when the popover
        // hides.
        paletteButton.setOnAction(e -> {
            tracker.track("Edit colour scheme");
            uk.co.mivotor.utils.ui.components.PopOver pop = new uk.co.mivotor.utils.ui.components.PopOver();

            var editor = new PaletteEditorPane(getCurrent().getColourPaletteChoices(), ColourPalettes.getAllPalettes(),
                    getCurrent().getColourPalette(), this::applyPalette, customPalettes -> getCurrent().setColourPaletteChoices(customPalettes),
                    16747917, 20);

            pop.setArrowLocation(PopOver.ArrowLocation.RIGHT_CENTER);
            pop.setContentNode(editor.getNode());
            pop.show(paletteButton);
            pop.setOnHiding(evt -> colourSwatches.setColors(getCurrent().getColourPalette().getColours()));
        });
        // In segments mode the chart takes its colours from the segment configuration, so palette
        // editing is switched off. The swatch bar greys out in step through the binding below.
        paletteButton.disableProperty().bind(clusteringAlgorithm.isEqualTo(ClusteringAlgorithm.SEGMENTS));

        colourSwatches.greyedProperty().bind(paletteButton.disableProperty());
        HBox colourHBox = new HBox(5);
        // Minimum width: the edit button plus a fixed allowance for the swatches
        colourHBox.minWidthProperty().bind(paletteButton.widthProperty().add(165));
        colourHBox.getChildren().addAll(
                paletteButton,
                colourSwatches.getNode()
        );
        ControlRow<EmbeddingsClusterConfiguration> swatches = new ControlRow<>(Arrays.asList(
                new Label(Messages.translate("visualisations.colour_scheme.label")),
                colourHBox
        ), config -> {
            colourSwatches.setColors(config.getColourPalette().getColours());
        });
        toolbarItems.add(swatches);


        // The inherited picker helper takes a setter for the configuration, a getter for the
        // stored RGB int, and a callback that applies the colour to the chart.
        ColorPicker unsegmented = createColorPicker(
                c -> getCurrent().setUnsegmentedColour(c),
                () -> getCurrent().getUnsegmentedColour(),
                contentHolder::setUnsegmentedColour);

        // The unsegmented colour applies only to segments mode, so the picker is enabled only
        // while SEGMENTS is selected, the reverse of the palette button.
        unsegmented.disableProperty().setValue(clusteringAlgorithm.getValue() != ClusteringAlgorithm.SEGMENTS);
        clusteringAlgorithm.addListener((observableValue, oldValue, newValue) -> {
            unsegmented.disableProperty().setValue(newValue != ClusteringAlgorithm.SEGMENTS);
        });
        ControlRow<EmbeddingsClusterConfiguration> unsegmentedRow = new ControlRow<>(Arrays.asList(
                new Label(Messages.translate("visualisations.unsegmented_colour.label")),
                unsegmented
        ), config -> unsegmented.setValue(ColorUtils.colorFromRgbInt(config.getUnsegmentedColour())));
        toolbarItems.add(unsegmentedRow);

        // Inlink and outlink colours stay editable in every mode; generateClusters fills the link
        // lists only on runTask.
        ColorPicker inlink = createColorPicker(
                c -> getCurrent().setInlinkColour(c),
                () -> getCurrent().getInlinkColour(),
                contentHolder::setInlinkColour);
        ControlRow<EmbeddingsClusterConfiguration> inlinkRow = new ControlRow<>(Arrays.asList(
                new Label(Messages.translate("visualisations.inlink_colour.label")),
                inlink
        ), config -> inlink.setValue(ColorUtils.colorFromRgbInt(config.getInlinkColour())));
        toolbarItems.add(inlinkRow);


        ColorPicker outlink = createColorPicker(
                c -> getCurrent().setOutlinkColour(c),
                () -> getCurrent().getOutlinkColour(),
                contentHolder::setOutlinkColour);
        ControlRow<EmbeddingsClusterConfiguration> outlinkRow = new ControlRow<>(Arrays.asList(
                new Label(Messages.translate("visualisations.outlink_colour.label")),
                outlink
        ), config -> outlink.setValue(ColorUtils.colorFromRgbInt(config.getOutlinkColour())));
        toolbarItems.add(outlinkRow);

        // Background and text colours are also read by getTitle to colour the help page.
        ColorPicker background = createColorPicker(
                c -> getCurrent().setBackgroundColour(c),
                () -> getCurrent().getBackgroundColour(),
                contentHolder::setBackgroundColour);
        ControlRow<EmbeddingsClusterConfiguration> backgroundRow = new ControlRow<>(Arrays.asList(
                new Label(Messages.translate("visualisations.background_colour.label")),
                background
        ), config -> background.setValue(ColorUtils.colorFromRgbInt(config.getBackgroundColour())));
        toolbarItems.add(backgroundRow);

        // Text colour
        ColorPicker text = createColorPicker(
                c -> getCurrent().setTextColour(c),
                () -> getCurrent().getTextColour(),
                contentHolder::setTextColour);
        ControlRow<EmbeddingsClusterConfiguration> textRow = new ControlRow<>(Arrays.asList(
                new Label(Messages.translate("visualisations.text_colour.label")),
                text
        ), config -> text.setValue(ColorUtils.colorFromRgbInt(config.getTextColour())));
        toolbarItems.add(textRow);

        toolbarItems.add(createSeparatorItem());

        return toolbarItems;
    }

    /**
     * In segments mode the identifier is the same script text sent to the chart, so it reflects
     * the current segment names and colours. In every other mode it is null.
     */
    @Override
    protected String getIdentifier() {
        String id = null;
        EmbeddingsClusterConfiguration current = getCurrent();
        if (current.getClusteringAlgorithm() == ClusteringAlgorithm.SEGMENTS) {
            id = resetAfterCancel();
        }
        return id;
    }

    @Override
    public Node getNode() {
        return root.root;
    }

    @Override
    public void dispose() {
        // Cancelling the throttler stops pending progress messages from being forwarded after the
        // panel is disposed.
        this.throttler.cancel();
    }

    /**
     * Builds a script call that passes two parallel arrays to the chart: segment names and CSS
     * colours. Position i in one matches position i in the other. The NONE segment is added to the
     * configured segments, and the whole list is sorted by index. For example, segments with
     * indexes 3 and 1 come out as index 1 then 3, with NONE placed by its own index. Colours are
     * wrapped in single quotes.
     */
    private String resetAfterCancel() {
        List<SegmentInfo> colourList = new ArrayList<>();
        colourList.add(SegmentInfo.NONE_SEGMENT);
        colourList.addAll(resultsStore.getSpiderConfig().getSegmentsConfig().getSegments());
        colourList.sort(Comparator.comparing(SegmentInfo::getIdx));

        String nameList = toJsonArray(colourList);
        String colourStrings = "[" + colourList.stream()
                .map(SegmentInfo::getRgbColour)
                .map(c -> "'" + ColorUtils.rgbIntToCssString(c) + "'")
                .collect(Collectors.joining(", ")) + "]";
        return "chart.setSegmentsConfig(%s, %s);".formatted(nameList, colourStrings);
    }

    /**
     * Names are passed through JSONObject.quote, so quotes or backslashes inside a segment name
     * are escaped before joining. An empty list gives "[]".
     */
    private static String toJsonArray(List<SegmentInfo> segments) {
        return "[" + segments.stream()
                .map(SegmentInfo::getName)
                .map(JSONObject::quote)
                .collect(Collectors.joining(", ")) +
                "]";

    }

    private ClusterSampler createSampler(EmbeddingsClusterConfiguration config) {
        // A configuration without a strategy falls back to reservoir sampling.
        SamplingStrategy strategy = Objects.requireNonNullElse(config.getSamplingStrategy(),
                SamplingStrategy.RESERVOIR);
        // Every sampler gets the same input: the URL cap, the indexable-only flag, the crawl
        // session, the current prompt and the throttler for progress.
        SamplerInput input = new SamplerInput(config.getMaxUrls(), config.isOnlySampleIndexable(),
                this.resultsStore.getSession(DiffType.CRAWL),
                this.promptSupplier.get(),
                throttler);
        // The switch expression has no default, so adding a SamplingStrategy constant stops
        // compilation here until a sampler is mapped for it.
        return switch (strategy) {
            case FIRST_N -> new FirstNSampler(input);
            case RESERVOIR -> new ReservoirSampler(input);
            case MOST_REPRESENTATIVE -> new MostRepresentativeSampler(input);
            case LOW_RELEVANCE -> new LowRelevanceSampler(input);
        };
    }

    private void applyPalette(ColourPalette palette) {
        // A null palette leaves both the configuration and the chart unchanged. Otherwise the
        // palette is stored and pushed to the chart at once.
        if (palette != null) {
            getCurrent().setColourPalette(palette);
            contentHolder.colourPalette(palette);
        }
    }

    /**
     * Builds a section heading: a styled label with an info icon, a spacer that stretches the row
     * across the full width, 10 pixels of bottom padding, and a tooltip installed on the whole
     * row. Its consumer does nothing, because the header holds no configuration value.
     */
    private static ControlRow<EmbeddingsClusterConfiguration> createHeaderRow(String labelText, String labelTooltip) {
        Label label = new Label(labelText);
        label.getStyleClass().add("vis-config-label");
        label.setGraphic(IconFonts.iconOf(Icon.INFO_CIRCLE));
        HBox header = new HBox(
                label,
                Spacers.hgrowSpacer(Priority.ALWAYS)
        );
        header.setPadding(new Insets(0, 0, 10, 0));
        Tooltip.install(header, ControlFactory.tooltip(labelTooltip));
        return new ControlRow<>(List.of(header), conf -> {
        });
    }
}
