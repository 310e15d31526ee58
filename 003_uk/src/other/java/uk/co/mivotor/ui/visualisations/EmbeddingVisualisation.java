/*
 * Turns the embeddings of crawled URLs into a 2-D scatter chart shown in a web view, with the
 * chart's settings in a side panel. `open` makes at most one window per title. `load` checks that
 * embeddings are enabled and a prompt exists before handing over to the base class. Both build
 * overrides run `runAnalysis`: it samples URLs, projects them to coordinates, optionally attaches
 * link lists, and passes the Gson JSON on. `handleJsonResult` then shows an empty-state status or
 * prepares the legend before the base handler draws. `getActions` builds settings rows whose
 * controls edit the configuration returned by `getContext()`.
 */
package uk.co.mivotor.ui.visualisations;

import com.google.gson.Gson;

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

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ColorPicker;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.Spinner;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.stage.Window;

import org.apache.commons.lang3.Range;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.glyphfont.FontAwesome;
import org.json.JSONObject;

import seo.spider.config.SegmentInfo;
import seo.spider.config.SpiderConfig;
import seo.spider.results.CrawlStorageType;
import seo.spider.results.ResultsManager;
import seo.spider.time.StopWatch;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.embeddings.analysis.Clustering;
import uk.co.mivotor.seospider.semantic.clustering.sampling.ClusterSampler;
import uk.co.mivotor.seospider.semantic.clustering.sampling.FirstNSampler;
import uk.co.mivotor.seospider.semantic.clustering.sampling.LowRelevanceSampler;
import uk.co.mivotor.seospider.semantic.clustering.sampling.MostRepresentativeSampler;
import uk.co.mivotor.seospider.semantic.clustering.sampling.ReservoirSampler;
import uk.co.mivotor.seospider.semantic.clustering.sampling.SamplerConfig;
import uk.co.mivotor.seospider.semantic.UrlCoordinate;
import uk.co.mivotor.ui.crawloverview.embeddings.EmbeddingPrompt;
import uk.co.mivotor.ui.crawloverview.embeddings.RefreshablePane;
import uk.co.mivotor.ui.visualisations.config.ClusteringAlgorithm;
import uk.co.mivotor.ui.visualisations.config.EmbeddingsClusterConfiguration;
import uk.co.mivotor.ui.visualisations.config.SamplingStrategy;
import uk.co.mivotor.utils.functions.InterruptibleAction;
import uk.co.mivotor.utils.logging.Logger2;
import uk.co.mivotor.utils.ui.ColourConverter;
import uk.co.mivotor.utils.ui.controls.ButtonBuilder;
import uk.co.mivotor.utils.ui.controls.Controls;
import uk.co.mivotor.utils.ui.controls.DropdownSelector;
import uk.co.mivotor.utils.glyph.GlyphFonts;
import uk.co.mivotor.utils.glyph.Icon;
import uk.co.mivotor.utils.ui.layout.util.Spacers;
import uk.co.mivotor.utils.ui.layout.util.SpinnerHelper;
import uk.co.mivotor.utils.V.licence.MenuProvider;
import uk.co.mivotor.utils.ui.theme.ThemeColourScheme;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.RateLimitedConsumer;

public final class EmbeddingVisualisation extends AbstractVisualisation<EmbeddingsClusterConfiguration> implements RefreshablePane {

    private static final Logger logger = LogManager.getLogger(EmbeddingVisualisation.class);

    /**
     * Read each time it is needed (in `load` and in `createSampler`), not once. With the supplier
     * built in `open`, a prompt later set in the AI config is therefore picked up without
     * rebuilding the visualisation.
     */
    private final Supplier<EmbeddingPrompt> promptSupplier;
    /**
     * Starts as null and only gets a value once `getActions` binds it to the algorithm dropdown.
     * The clusters spinner watches it, so its enabled state follows the selector rather than the
     * stored configuration.
     */
    private final ObjectProperty<ClusteringAlgorithm> algorithmProperty = new SimpleObjectProperty<>(null);

    private final boolean clusterBeforeReduction = false;

    /**
     * Private; instances come only from `open`. The last base argument and the node and link
     * options are passed as fixed values.
     */
    private EmbeddingVisualisation(String title, CrawlStorageType storageType, ResultsManager resultsManager, Supplier<EmbeddingPrompt> promptSupplier, Supplier<EmbeddingsClusterConfiguration> contextSupplier, boolean allowEditTitle) {
        super(title, "/visualisations/embeddings/vis.html", VisOptions.create()
                .disableNodeLabels(false)
                .disableLinkLabels(false)
                .disableNodeSizes(false)
                .enableNodeColors(true)
                .disableLinkArrows(false), storageType,  resultsManager, contextSupplier, false);

        this.promptSupplier = promptSupplier;

        // The refresh button asks the shared state for new JSON through `state.requestJson()`, so
        // the current settings are applied again without reopening the window.
        ButtonBuilder buttonBuilder = new ButtonBuilder()
                .withGlyph(FontAwesome.Glyph.REFRESH)
                .asConfirm()
                .withActionHandler(event -> state.requestJson())
                .withTooltip(Messages.get("visualisations.embeddings.refresh.tooltip"));

        presenter.setButton(buttonBuilder.build());
    }

    /**
     * The title acts as the window key. If `findWindow` already finds a window with this title,
     * nothing is created, loaded or shown.
     */
    public static void open(Window owner, Function<Window, MenuProvider> menuSupplier, String title, CrawlStorageType storageType, ResultsManager resultsManager) {
        SpiderConfig config = resultsManager.getConfig();
        // The colour scheme is captured once here. Each configuration the context supplier creates
        // later uses the theme palette as it was when `open` ran.
        ThemeColourScheme colourScheme = config.getUi().getTheme().getPalette().getColourScheme();

        // Reads the prompt from the live config on every call instead of copying it, so `load`
        // sees the current value.
        Supplier<EmbeddingPrompt> promptSupplier = () -> config.getAi().getEmbeddings().getPrompt();

        if (VisualisationWindow.findWindow(title) == null) {
            EmbeddingVisualisation vis = new EmbeddingVisualisation(title, storageType, resultsManager, promptSupplier, () -> new EmbeddingsClusterConfiguration(colourScheme), false);
            // `load` ignores its argument, so the empty string is only a placeholder call to start
            // loading before the window is shown.
            vis.load("");

            VisualisationWindow.open(vis, owner, title, menuSupplier);
        }
    }

    @Override
    protected void onStart() {
    }

    @Override
    protected void buildVisualisation(String title, RateLimitedConsumer<Progress> progressConsumer, InterruptibleAction action, Consumer<ExportResult> dataConsumer) {
        // Passes false, so no link lookups are done and the points are serialised without inlink
        // or outlink data being added.
        runAnalysis(action, dataConsumer, false);
    }

    @Override
    protected void buildAndRun(String title, RateLimitedConsumer<Progress> progressConsumer, InterruptibleAction action, Consumer<ExportResult> dataConsumer) {
        // Passes true, so every projected point also gets its inlink and outlink URLs, at the cost
        // of one link lookup per point.
        runAnalysis(action, dataConsumer, true);
    }

    @Override
    public void handleJsonResult(ExportResult result) {
        // `"[]"` is what `runAnalysis` sends when there is no context, and also what Gson gives
        // for an empty point list. In that case the chart is cleared and the base handler is not
        // called. For example, a sample of zero URLs shows the no-data status and draws nothing.
        if ("[]".equals(result.getJson())) {
            setStatus(Messages.get("visualisations.embeddings.no_data"));
            presenter.clear();
        } else {
            EmbeddingsClusterConfiguration config = getContext();

            if (clusterBeforeReduction) {
                jsBridge.setTitle(Messages.get("embedding_visualisation.cluster.title"));
            }

            // Uses the same condition as `getTemplate`, so the segment legend is applied both when
            // the template is built and each time new JSON arrives. Any other algorithm, or the
            // legend turned off, goes to `reset`.
            if (config.isShowLegend() && config.getClusteringAlgorithm() == ClusteringAlgorithm.SEGMENTS) {
                jsBridge.execute(createLegendScript());
            } else {
                jsBridge.reset();
            }

            // Runs only after the legend or reset step, so the base drawing happens on a bridge
            // already set up for this result.
            super.handleJsonResult(result);
        }
    }

    /**
     * Sends exactly one `ExportResult` per call. When `getContext()` is null the JSON stays `"[]"`
     * and no sampling is done.
     */
    private void runAnalysis(InterruptibleAction action, Consumer<ExportResult> dataConsumer, boolean buildGraph) {
        String json = "[]";

        EmbeddingsClusterConfiguration config = getContext();
        if (config != null) {
            StopWatch stopWatch = new StopWatch();
            stopWatch.start();

            // The `check` calls sit between the costly stages (sampling, projection, link
            // loading), so a stopped run is noticed before the next stage begins.
            action.check();

            // The sampler is chosen from the configured strategy and draws up to `maxUrls` points.
            // Its list goes straight into the projection step.
            ClusterSampler sampler = createSampler(config);
            List loadedPoints = sampler.sample();

            action.check();

            // `flush` right after `submit` pushes this message out at once, so the user sees it
            // before the projection step, which may be long.
            debouncer.submit(() -> new Progress("Performing dimension reduction"));
            debouncer.flush();
            // The projection reads the PCA and t-SNE settings from `config` and reports progress
            // through the same debouncer. It returns one `UrlCoordinate` per projected point, and
            // the rest of this method works on that list.
            List<UrlCoordinate> points = Clustering.projectPoints(config, crawl, loadedPoints, debouncer);

            action.check();

            // The stopwatch started before sampling, so this time covers both sampling and
            // projection, not just the reduction.
            logger.info("Reduced dimensions in {}", stopWatch.getElapsed());

            if (buildGraph) {
                // Builds the in/out links data
                IntStream.range(0, points.size()).forEach(i -> {
                    UrlCoordinate point = points.get(i);
                    debouncer.submit(() -> new Progress(i, points.size(), Messages.get("visualisations.embeddings.loading_links")));
                    debouncer.flush();

                    Map<String, AbstractCacheableData> links = crawl.getStore(CrawlStorageType.CRAWL).getLinks().getRecords();
                    AbstractCacheableData record = links.get(point.getUrl());

                    point.inlinks.addAll(GraphNode.inlinkUrls(record));
                    point.outlinks.addAll(GraphNode.outlinkUrls(record));
                });
            }

            // Gson serialises the whole point list, including the link lists just filled in, and
            // this string becomes the chart data.
            json = new Gson().toJson(points);
        }

        dataConsumer.accept(new ExportResult(json, "", 0));
    }

    /**
     * Returns help HTML rather than a plain title, so the info panel can use the chart's own
     * colours. The argument order 0–10 must match the `{n}` placeholders in `clusterVisHelp.html`.
     * Because this goes through `MessageFormat`, a single quote in that file is read as an escape
     * and must be doubled to appear.
     */
    @Override
    protected String getTitle() {
        EmbeddingsClusterConfiguration context = this.getContext();

        String background = ColourConverter.toHex(context.getBackgroundColour());
        String text = ColourConverter.toHex(context.getTextColour());

        String help = loadResource("/visualisations/help/clusterVisHelp.html");
        return MessageFormat.format(
                help,
                background, // [0]
                text, // [1]
                Messages.get("visualisations.content_cluster.help.intro"), // [2]
                Messages.get("visualisations.content_cluster.help.embeddings.heading"), // [3]
                Messages.get("visualisations.content_cluster.help.embeddings.text"), // [4]
                Messages.get("visualisations.content_cluster.help.sampling.heading"), // [5]
                Messages.get("visualisations.content_cluster.help.sampling.text"), // [6]
                Messages.get("visualisations.content_cluster.help.dimension_reduction.heading"), // [7]
                Messages.get("visualisations.content_cluster.help.dimension_reduction.text"), // [8]
                Messages.get("visualisations.content_cluster.help.clustering.heading"), // [9]
                Messages.get("visualisations.content_cluster.help.clustering.text") // [10]
        );
    }

    @Override
    protected String getScriptName() {
        // Fixed name, whatever the settings are. It stays the same even when PCA or other options
        // change.
        return "Embeddings Cluster (t-SNE)";
    }

    /**
     * The `data` argument is not used, and the base `load` gets an empty string. The enabled check
     * comes first, so the prompt supplier is only asked when embeddings are on. If either check
     * fails, only a status message is set and nothing is built.
     */
    @Override
    protected synchronized void load(String data) {
        boolean embeddingsEnabled = crawl.getConfig().getAi().getEmbeddings().isEnabled();

        if (embeddingsEnabled) {
            EmbeddingPrompt prompt = promptSupplier.get();
            if (prompt != null) {
                super.load("");
            } else {
                setStatus(Messages.get("visualisations.embeddings.no_prompt"));
            }
        } else {
            setStatus(Messages.get("visualisations.embeddings.disabled"));
        }
    }

    /**
     * Rows appear in this order: sampling, dimension reduction, clustering and colours, split by
     * separator rows. Each control calls `getContext()` when its event fires, so edits go to
     * whichever configuration is current at that moment. The second argument of each `SettingRow`
     * copies a given configuration back into that row's controls.
     */
    @Override
    protected List<SettingRow<EmbeddingsClusterConfiguration>> getActions() {
        List<SettingRow<EmbeddingsClusterConfiguration>> displayRows = new ArrayList<>();

        displayRows.add(createHeaderRow(
                Messages.get("visualisations.embeddings.sampling.label"),
                Messages.get("visualisations.embeddings.sampling.tooltip")));

        //region Sampling strategy
        {
            // The dropdown gets label and tooltip functions for each strategy. `enableItem` is
            // used both to set the starting selection and in the row's copy-back callback.
            DropdownSelector<SamplingStrategy> samplingSelector = new DropdownSelector<>(Arrays.asList(SamplingStrategy.values()), SamplingStrategy::getLabel, SamplingStrategy::getTooltip);
            samplingSelector.setTooltipText(Messages.get("visualisations.embeddings.sampling_strategy.tooltip"));
            samplingSelector.enableItem(getContext().getSamplingStrategy());
            // A strategy stored here is read by `createSampler` on the next run. A null value
            // there falls back to `RESERVOIR`.
            samplingSelector.setOnSelectionChanged(s -> {
                Logger2.info(s.getKey());
                getContext().setSamplingStrategy(s);
            });

            displayRows.add(new SettingRow<>(Arrays.asList(
                    new Label(Messages.get("visualisations.embeddings.sampling_strategy.label")),
                    samplingSelector.getNode()),
                    visSettings -> samplingSelector.enableItem(visSettings.getSamplingStrategy())
            ));
        }
        //endregion

        //region Max urls
        {
            Range<Integer> maxUrlsRange = EmbeddingsClusterConfiguration.maxUrlsRange;

            // Bounds come from `maxUrlsRange`, and each arrow press moves 500. For example, 1000
            // becomes 1500 after one press up.
            Spinner<Integer> maxUrlsSpinner = new Spinner<>(maxUrlsRange.getMinimum(), maxUrlsRange.getMaximum(), getContext().getMaxUrls(), 500);
            SpinnerHelper.configure(maxUrlsSpinner);
            maxUrlsSpinner.setTooltip(Controls.createTooltip(Messages.get("visualisations.embeddings.max_number_of_urls.tooltip"), 400));
            maxUrlsSpinner.valueProperty().addListener((obs, oldVal, newVal) -> {
                Logger2.info("maxUrls: %d".formatted(newVal));
                getContext().setMaxUrls(newVal);
            });

            displayRows.add(new SettingRow<>(Arrays.asList(
                    new Label(Messages.get("visualisations.embeddings.max_number_of_urls.label")),
                    maxUrlsSpinner),
                    visSettings -> maxUrlsSpinner.getValueFactory().setValue(visSettings.getMaxUrls())
            ));
        }
        //endregion

        //region Only sample indexable
        {
            CheckBox onlySampleIndexableBox = new CheckBox();
            onlySampleIndexableBox.setSelected(getContext().isOnlySampleIndexable());
            onlySampleIndexableBox.setTooltip(Controls.createTooltip(Messages.get("visualisations.embeddings.only_sample_indexable.tooltip"), 400));
            // `onAction` fires on user clicks, not on `setSelected`. So the copy-back callback
            // below changes the box without writing the flag again.
            onlySampleIndexableBox.setOnAction(event -> {
                boolean onlySampleIndexable = onlySampleIndexableBox.isSelected();
                Logger2.info("Only Sample Indexable: %s".formatted(onlySampleIndexable));
                getContext().setOnlySampleIndexable(onlySampleIndexable);
            });

            displayRows.add(new SettingRow<>(List.of(
                    new Label(Messages.get("visualisations.embeddings.only_sample_indexable.label")),
                    onlySampleIndexableBox),
                    visSettings -> onlySampleIndexableBox.setSelected(visSettings.isOnlySampleIndexable())
            ));
        }
        //endregion

        displayRows.add(createSeparatorPane());

        displayRows.add(createHeaderRow(
                Messages.get("visualisations.embeddings.dimension_reduction.label"),
                Messages.get("visualisations.embeddings.dimension_reduction.tooltip")));

        //region PCA
        {
            String pcaTooltip = Messages.get("visualisations.embeddings.pca.tooltip");
            CheckBox pcaEnabledBox = new CheckBox(Messages.get("visualisations.embeddings.pca.label"));
            pcaEnabledBox.setSelected(getContext().isPcaEnabled());
            pcaEnabledBox.setTooltip(Controls.createTooltip(pcaTooltip, 400));

            Range<Integer> pcaDimensionRange = EmbeddingsClusterConfiguration.pcaDimensionRange;

            // Step of 1 within `pcaDimensionRange`. The spinner starts disabled when PCA is off in
            // the configuration.
            Spinner<Integer> pcaDimensionSpinner = new Spinner<>(pcaDimensionRange.getMinimum(), pcaDimensionRange.getMaximum(), getContext().getPcaDimension(), 1);
            SpinnerHelper.configure(pcaDimensionSpinner);
            pcaDimensionSpinner.setTooltip(Controls.createTooltip(pcaTooltip, 400));
            pcaDimensionSpinner.disableProperty().setValue(!getContext().isPcaEnabled());
            pcaDimensionSpinner.valueProperty().addListener((obs, oldVal, newVal) -> {
                Logger2.info("pcaDimension: %d".formatted(newVal));
                getContext().setPcaDimension(newVal);
            });

            // Toggling PCA both stores the flag and enables or disables the dimension spinner, so
            // the dimension can only be edited while PCA is on.
            pcaEnabledBox.setOnAction(event -> {
                boolean pcaEnabled = pcaEnabledBox.isSelected();
                Logger2.info("Enable PCA: %s".formatted(pcaEnabled));
                getContext().setPcaEnabled(pcaEnabled);
                pcaDimensionSpinner.disableProperty().setValue(!pcaEnabled);
            });


            displayRows.add(new SettingRow<>(Arrays.asList(
                    pcaEnabledBox, pcaDimensionSpinner),
                    visSettings -> {
                        pcaEnabledBox.setSelected(visSettings.isPcaEnabled());
                        pcaDimensionSpinner.getValueFactory().setValue(visSettings.getPcaDimension());
                    }
            ));
        }
        //endregion

        //region TSNE perplexity
        {
            Range<Double> tsnePerplexityRange = EmbeddingsClusterConfiguration.tsnePerplexityRange;

            // Decimal spinner using `configureDecimal`. Each press moves the perplexity by 5
            // within `tsnePerplexityRange`.
            Spinner<Double> perplexitySpinner = new Spinner<>(tsnePerplexityRange.getMinimum(), tsnePerplexityRange.getMaximum(), getContext().getTsnePerplexity(), 5);
            SpinnerHelper.configureDecimal(perplexitySpinner);
            perplexitySpinner.setTooltip(Controls.createTooltip(Messages.get("visualisations.embeddings.tsne.perplexity.tooltip"), 400));
            perplexitySpinner.valueProperty().addListener((obs, oldVal, newVal) -> {
                Logger2.info("perplexity: %.2f".formatted(newVal));
                getContext().setTsnePerplexity(newVal);
            });

            displayRows.add(new SettingRow<>(List.of(
                    new Label(Messages.get("visualisations.embeddings.tsne.perplexity.label")),
                    perplexitySpinner),
                    visSettings -> perplexitySpinner.getValueFactory().setValue(visSettings.getTsnePerplexity())
            ));
        }
        //endregion

        //region TSNE eta
        {
            Range<Double> tsneEtaRange = EmbeddingsClusterConfiguration.tsneEtaRange;

            // Each press moves eta by 100 within `tsneEtaRange`.
            Spinner<Double> etaSpinner = new Spinner<>(tsneEtaRange.getMinimum(), tsneEtaRange.getMaximum(), getContext().getTsneEta(), 100);
            SpinnerHelper.configureDecimal(etaSpinner);
            etaSpinner.setTooltip(Controls.createTooltip(Messages.get("visualisations.embeddings.tsne.eta.tooltip"), 400));
            etaSpinner.valueProperty().addListener((obs, oldVal, newVal) -> {
                Logger2.info("eta: %.2f".formatted(newVal));
                getContext().setTsneEta(newVal);
            });

            displayRows.add(new SettingRow<>(List.of(
                    new Label(Messages.get("visualisations.embeddings.tsne.eta.label")),
                    etaSpinner),
                    visSettings -> etaSpinner.getValueFactory().setValue(visSettings.getTsneEta())
            ));
        }
        //endregion

        //region TSNE iterations
        {
            Range<Integer> tsneIterationsRange = EmbeddingsClusterConfiguration.tsneIterationsRange;

            // Each press moves the iteration count by 100 within `tsneIterationsRange`.
            Spinner<Integer> iterationsSpinner = new Spinner<>(tsneIterationsRange.getMinimum(), tsneIterationsRange.getMaximum(), getContext().getTsneIterations(), 100);
            SpinnerHelper.configure(iterationsSpinner);
            iterationsSpinner.setTooltip(Controls.createTooltip(Messages.get("visualisations.embeddings.tsne.iterations.tooltip"), 400));
            iterationsSpinner.valueProperty().addListener((obs, oldVal, newVal) -> {
                Logger2.info("iterations: %d".formatted(newVal));
                getContext().setTsneIterations(newVal);
            });

            displayRows.add(new SettingRow<>(List.of(
                    new Label(Messages.get("visualisations.embeddings.tsne.iterations.label")),
                    iterationsSpinner),
                    visSettings -> iterationsSpinner.getValueFactory().setValue(visSettings.getTsneIterations())
            ));
        }
        //endregion

        displayRows.add(createSeparatorPane());

        displayRows.add(createHeaderRow(
                Messages.get("visualisations.embeddings.clustering.label"),
                Messages.get("visualisations.embeddings.clustering.tooltip")));

        //region Clustering algorithm
        {
            // Unlike the sampling dropdown, no label or tooltip functions are passed. Only the
            // list of enum values is given.
            DropdownSelector<ClusteringAlgorithm> algorithmSelector = new DropdownSelector<>(Arrays.asList(ClusteringAlgorithm.values()));
            algorithmSelector.enableItem(getContext().getClusteringAlgorithm());
            algorithmSelector.setOnSelectionChanged(a -> {
                Logger2.info(a.getKey());
                getContext().setClusteringAlgorithm(a);
            });
            // bind the clustering algorithm so its listener events can be used to react to algorithm selection events
            algorithmProperty.bind(algorithmSelector.selectedProperty());

            displayRows.add(new SettingRow<>(Arrays.asList(
                    new Label(Messages.get("visualisations.embeddings.clustering.algorithm.label")),
                    algorithmSelector.getNode()),
                    visSettings -> algorithmSelector.enableItem(visSettings.getClusteringAlgorithm())
            ));
        }
        //endregion

        //region K-means clusters
        {
            // Each press changes the cluster count by 1 within `nClustersRange`.
            Range<Integer> nClustersRange = EmbeddingsClusterConfiguration.nClustersRange;

            Spinner<Integer> clustersSpinner = new Spinner<>(nClustersRange.getMinimum(), nClustersRange.getMaximum(), getContext().getNClusters(), 1);
            SpinnerHelper.configure(clustersSpinner);
            clustersSpinner.valueProperty().addListener((obs, oldVal, newVal) -> {
                Logger2.info("clusters: %d ".formatted(newVal));
                getContext().setNClusters(newVal);
            });
            // Depends on the binding made just above. If that binding came later, the value here
            // would still be null, null is not `K_MEANS`, and the spinner would start disabled
            // whatever the selection was. From now on the listener keeps it enabled only while
            // `K_MEANS` is selected.
            clustersSpinner.disableProperty().setValue(algorithmProperty.getValue() != ClusteringAlgorithm.K_MEANS);
            algorithmProperty.addListener((obs, oldVal, newVal) -> {
                clustersSpinner.disableProperty().setValue(newVal != ClusteringAlgorithm.K_MEANS);
            });

            displayRows.add(new SettingRow<>(Arrays.asList(
                    new Label(Messages.get("visualisations.embeddings.number_of_clusters.label")),
                    clustersSpinner),
                    visSettings -> clustersSpinner.getValueFactory().setValue(visSettings.getNClusters())
            ));
        }
        //endregion

        //region Cluster before reduction
        {
            CheckBox clusterFirstBox = new CheckBox();
            clusterFirstBox.setSelected(getContext().isClusterBeforeReduction());
            clusterFirstBox.setTooltip(Controls.createTooltip(Messages.get("visualisations.embeddings.clustering.cluster_before_reduction.tooltip"), 400));
            // Stores the user's choice in the configuration through `setClusterBeforeReduction`.
            // The copy-back callback uses `setSelected`, which does not fire this handler.
            clusterFirstBox.setOnAction(event -> {
                boolean clusterBeforeReduction = clusterFirstBox.isSelected();
                Logger2.info("Cluster before reduction: %s".formatted(clusterBeforeReduction));
                getContext().setClusterBeforeReduction(clusterBeforeReduction);
            });

            displayRows.add(new SettingRow<>(List.of(
                    new Label(Messages.get("visualisations.embeddings.clustering.cluster_before_reduction.label")),
                    clusterFirstBox),
                    visSettings -> clusterFirstBox.setSelected(visSettings.isClusterBeforeReduction())
            ));
        }
        //endregion

        //region Show legend
        {
            CheckBox showLegendBox = new CheckBox();
            showLegendBox.setSelected(getContext().isShowLegend());
            showLegendBox.setTooltip(Controls.createTooltip(Messages.get("visualisations.embeddings.clustering.show_legend.tooltip"), 400));
            // This flag only has an effect together with the `SEGMENTS` algorithm, as checked in
            // `getTemplate` and `handleJsonResult`.
            showLegendBox.setOnAction(event -> {
                boolean showLegend = showLegendBox.isSelected();
                Logger2.info("Show legend: %s".formatted(showLegend));
                getContext().setShowLegend(showLegend);
            });

            displayRows.add(new SettingRow<>(List.of(
                    new Label(Messages.get("visualisations.embeddings.clustering.show_legend.label")),
                    showLegendBox),
                    visSettings -> showLegendBox.setSelected(visSettings.isShowLegend())
            ));
        }
        //endregion

        displayRows.add(createSeparatorPane());

        //region Colour Scheme
        {
            ComboBox<ColourScheme> schemeBox = new ComboBox<>();

            schemeBox.getItems().addAll(ColourScheme.values());
            schemeBox.getSelectionModel().select(getContext().getColourScheme());
            // Besides storing the scheme, this sends it straight to the chart through
            // `jsBridge.setColourScheme`, so the colours change without a rebuild.
            schemeBox.setOnAction(event -> {
                Logger2.info("colour scheme " + schemeBox.getValue());
                getContext().setColourScheme(schemeBox.getValue());
                jsBridge.setColourScheme(schemeBox.getValue());
            });
            schemeBox.setCellFactory(c -> new ColourSchemeCell());
            // The button cell is made by the same factory as the list cells, so the closed combo
            // box shows the chosen scheme the same way the drop-down list does.
            schemeBox.setButtonCell(schemeBox.getCellFactory().call(null));

            displayRows.add(new SettingRow<>(Arrays.asList(
                    new Label(Messages.get("visualisations.colour_scheme.label")),
                    schemeBox),
                    visSettings -> schemeBox.getSelectionModel().select(visSettings.getColourScheme())
            ));
        }
        //endregion

        //region Inlink colour
        {
            // Arguments to `createColorPicker`: a setter that stores the chosen colour, a getter
            // for the starting value, and a bridge call that recolours the live chart. The
            // copy-back callback turns the stored colour into a `Color` with
            // `ColourConverter.toColor`.
            ColorPicker picker = createColorPicker(c -> getContext().setInlinkColour(c), () -> getContext().getInlinkColour(), jsBridge::setInlinkColour);

            displayRows.add(new SettingRow<>(Arrays.asList(
                    new Label(Messages.get("visualisations.inlink_colour.label")), picker),
                    visSettings -> picker.setValue(ColourConverter.toColor(visSettings.getInlinkColour()))));
        }
        //endregion

        //region Outlink colour
        {
            // Same three-part pattern as the inlink picker, but for outlink colour.
            ColorPicker picker = createColorPicker(c -> getContext().setOutlinkColour(c), () -> getContext().getOutlinkColour(), (jsBridge::setOutlinkColour));

            displayRows.add(new SettingRow<>(Arrays.asList(
                    new Label(Messages.get("visualisations.outlink_colour.label")), picker),
                    visSettings -> picker.setValue(ColourConverter.toColor(visSettings.getOutlinkColour()))));
        }
        //endregion

        //region Bg colour
        {
            // Background colour is also read by `getTitle`, so the help panel matches whatever is
            // stored in the configuration when it is built.
            ColorPicker picker = createColorPicker(c -> getContext().setBackgroundColour(c), () -> getContext().getBackgroundColour(), jsBridge::setBackgroundColour);

            displayRows.add(new SettingRow<>(Arrays.asList(
                    new Label(Messages.get("visualisations.background_colour.label")), picker),
                    visSettings -> picker.setValue(ColourConverter.toColor(visSettings.getBackgroundColour()))));
        }
        //endregion

        //region Text colour
        {
            // Text colour is also used by `getTitle` to style the help panel.
            ColorPicker picker = createColorPicker(c -> getContext().setTextColour(c), () -> getContext().getTextColour(), jsBridge::setTextColour);

            displayRows.add(new SettingRow<>(Arrays.asList(
                    new Label(Messages.get("visualisations.text_colour.label")), picker),
                    visSettings -> picker.setValue(ColourConverter.toColor(visSettings.getTextColour()))));
        }
        //endregion

        displayRows.add(createSeparatorPane());
        return displayRows;
    }

    @Override
    protected String getTemplate() {
        // Stays null unless the legend is shown with `SEGMENTS`; only then is it replaced with the
        // legend script.
        String template = null;

        EmbeddingsClusterConfiguration context = this.getContext();
        if (context.isShowLegend() && context.getClusteringAlgorithm() == ClusteringAlgorithm.SEGMENTS) {
            template = createLegendScript();
        }

        return template;
    }

    @Override
    public Node getView() {
        // `getView` and `refresh` make up the `RefreshablePane` side. `refresh` only reloads the
        // web view and does not sample or project again.
        return presenter.view;
    }

    @Override
    public void refresh() {
        presenter.webView.reload();
    }

    // Builds the chart call that shows the segment legend with labels and colours
    private String createLegendScript() {
        List<SegmentInfo> segments = new ArrayList<>();
        segments.add(SegmentInfo.ALL);
        segments.addAll(crawl.getConfig().getSegmentation().getSegments());
        // The sort uses the segment name, but `toJsonArray` prints `getLabel`. So the legend order
        // follows names even where labels differ from them.
        segments.sort(Comparator.comparing(SegmentInfo::getName));

        String labels = toJsonArray(segments);
        String colours = "[" + segments.stream().map(segment -> "'" + ColourConverter.toHex(segment.getColour()) + "'").collect(Collectors.joining(", ")) + "]";

        return "chart.showLegend(%s, %s)".formatted(labels, colours);
    }

    private static String toJsonArray(List<SegmentInfo> segments) {
        // `JSONObject.quote` wraps each label in double quotes and escapes characters such as
        // quotes and backslashes. This keeps the script text valid whatever the label holds.
        return "[" + segments.stream().map(segment -> JSONObject.quote(segment.getLabel())).collect(Collectors.joining(", ")) + "]";
    }

    private ClusterSampler createSampler(EmbeddingsClusterConfiguration config) {
        // A null strategy falls back to `RESERVOIR`. The switch below has a case for every shown
        // constant and no default, so adding a new strategy requires a new case here.
        SamplingStrategy samplingStrategy = Objects.requireNonNullElse(config.getSamplingStrategy(), SamplingStrategy.RESERVOIR);

        // Every sampler gets the same inputs: the URL limit, the indexable-only flag, the CRAWL
        // store, the prompt read now, and the debouncer for progress.
        SamplerConfig samplerConfig = new SamplerConfig(
                config.getMaxUrls(),
                config.isOnlySampleIndexable(),
                crawl.getStore(CrawlStorageType.CRAWL),
                promptSupplier.get(),
                debouncer
        );

        return switch (samplingStrategy) {
            case FIRST_N -> new FirstNSampler(samplerConfig);
            case RESERVOIR -> new ReservoirSampler(samplerConfig);
            case MOST_REPRESENTATIVE -> new MostRepresentativeSampler(samplerConfig);
            case LOW_RELEVANCE -> new LowRelevanceSampler(samplerConfig);
        };
    }

    /**
     * Header row with an info icon. The spacer with `Priority.ALWAYS` stretches the box to the
     * full row width, so hovering anywhere on the row shows the tooltip. It has no settings of its
     * own, so its copy-back callback does nothing.
     */
    private static SettingRow<EmbeddingsClusterConfiguration> createHeaderRow(String title, String tooltip) {
        Label header = new Label(title);
        header.getStyleClass().add("vis-config-label");
        header.setGraphic(GlyphFonts.glyph(Icon.INFO_CIRCLE));

        HBox container = new HBox(header, Spacers.spacer(Priority.ALWAYS));
        container.setPadding(new Insets(0, 0, 10, 0));
        Tooltip.install(container, Controls.createTooltip(tooltip, 400));
        return new SettingRow<>(List.of(container), visSettings -> {
        });
    }
}
