/*
 * Builds a JavaFX visualisation that samples crawled pages' embeddings, reduces them to a few
 * dimensions and hands the points as JSON to an HTML chart page. open registers one instance per
 * analysis name, and the first refresh passes through a gate that checks embeddings are enabled
 * and a prompt exists. The background method picks a sampler by strategy, runs ClusterUtils and
 * serialises the points with Gson; the JsonResponse override then shows a no-data message or sets
 * the title and legend before handing the result to the base class. Every config-panel control
 * writes straight into the config returned by id1088717679(), and each row carries a callback that
 * copies a config back into its controls.
 */
package uk.co.mivotor.ui.visualisations;

import seo.spider.spider.ReaderFactory;
import uk.co.mivotor.utils.colours.ColourPalette;
import com.google.gson.Gson;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.Spinner;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.stage.Window;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.config.SegmentInfo;
import seo.spider.time.StopWatch;

import uk.co.mivotor.ui.crawloverview.embeddings.EmbeddingPrompt;

/**
 * The type argument is the config class that the panel controls edit; B_ and C_ satisfy
 * EmbeddingPanel by exposing and driving id1986286646_2.
 */
public final class EmbeddingsClusterVisualisation extends ReaderFactory<uk.co.mivotor.ui.visualisations.a.id1434253325>
    implements uk.co.mivotor.ui.crawloverview.embeddings.EmbeddingPanel {
  private static final Logger LOG = LogManager.getLogger(EmbeddingsClusterVisualisation.class);

  /**
   * Read again on every gate check and every background run, so a prompt change takes effect at
   * the next refresh; a null prompt makes the gate show the no-prompt message instead of
   * refreshing.
   */
  private final Supplier<EmbeddingPrompt> promptSupplier;
  /**
   * When true the JsonResponse handler sets the cluster title; open always passes false.
   */
  private final boolean showClusterTitle;

  /**
   * Bound to the clustering dropdown once the config rows are built, and null before that; it is
   * read only to enable or disable the cluster-count spinner.
   */
  private final ObjectProperty<uk.co.mivotor.ui.visualisations.config.ClusteringAlgorithm> clusteringAlgorithm = new SimpleObjectProperty<>();

  private EmbeddingsClusterVisualisation(
      String title,
      seo.spider.results.DiffType mode,
      seo.spider.results.CrawlSessionResults tableFilter,
      Supplier<EmbeddingPrompt> promptSupplier,
      Supplier<uk.co.mivotor.ui.visualisations.a.id1434253325> visConfigSupplier,
      boolean showClusterTitle) {
    // Passes the HTML page the chart loads from, the fluent options value, the mode, the results
    // and the config supplier to the base class.
    super(
        title,
        "/visualisations/embeddings/vis.html",
        VisualisationOptions.id1986286646()
            .id1986286646(false)
            .id142006137(false)
            .id406866189(false)
            .id185793919(true)
            .id(false),
        mode,
        tableFilter,
        visConfigSupplier,
        false);

    this.promptSupplier = promptSupplier;
    this.showClusterTitle = showClusterTitle;

    // Adds a refresh button whose click calls id247932021.id406866189(), with a translated
    // tooltip.
    id1986286646_2.id1986286646(new uk.co.mivotor.utils.ui.components.ButtonBuilder().id1986286646(FontAwesome.Glyph.REFRESH).id142006137()
        .id1986286646(event -> {
          id247932021.id406866189();
        }).id185793919(uk.co.mivotor.seospider.i18n.Messages.translate("visualisations.embeddings.refresh.tooltip")).id());
  }

  /**
   * A window is only created when VisualisationWindow has none under analysisName, so calling this
   * again with the same name adds no second tab.
   */
  public static void open(
      Window owner,
      Function<Window, uk.co.mivotor.utils.V.h.id1986286646> tabPaneFunction,
      String analysisName,
      seo.spider.results.DiffType mode,
      seo.spider.results.CrawlSessionResults tableFilter) {
    final var config = tableFilter.getSpiderConfig();

    // Read once here and captured by the supplier below, so each call of that supplier builds a
    // fresh config from these same sampling settings.
    final var samplingConfig = config.getExcludeConfig().getDisplayConfig().id896187477().id185793919();

    // Kept as a supplier so the prompt is read from the persistable state when a refresh runs, not
    // when the window opens.
    final Supplier<EmbeddingPrompt> initialPrompt = () -> config.getPersistableState().id1310657467().id142006137();
    if (VisualisationWindow.lookup(analysisName) == null) {
      final var embeddingsVisualisation = new EmbeddingsClusterVisualisation(
          analysisName, mode, tableFilter, initialPrompt,
          () -> new uk.co.mivotor.ui.visualisations.a.id1434253325(samplingConfig),
          false
      );

      // Goes through the overridden gate below, so a disabled feature or missing prompt shows a
      // message rather than starting work.
      embeddingsVisualisation.id142006137("");

      VisualisationWindow.id1986286646(embeddingsVisualisation, owner, analysisName, tabPaneFunction);
    }
  }

  @Override
  protected void dispose() {}

  /**
   * Starts from "[]" so that, when there is no config, the consumer still gets a response, and the
   * handler treats it as no data.
   */
  @Override
  protected void id1986286646(
      String analysisName,
      uk.co.mivotor.utils.utils.ProgressListener<uk.co.mivotor.utils.utils.Progress> progress,
      uk.co.mivotor.utils.progress.InterruptibleCheck cancellation,
      Consumer<JsonResponse> consumer) {
    var clusterJson = "[]";

    final var vis = id1088717679();
    if (vis != null) {
      // Times sampling plus reduction together for the single log line at the end.
      final var stopWatch = new StopWatch();
      stopWatch.start();
      // Cancellation is checked before sampling, after sampling and after reduction, so a cancel
      // lands between the expensive phases.
      cancellation.check();

      final var visConfig = vis;
      final var specificConfig = this;

      // A config with no strategy set falls back to RESERVOIR sampling.
      final var strategy = Objects.requireNonNullElse(visConfig.id185793919(),
          uk.co.mivotor.ui.visualisations.config.SamplingStrategy.RESERVOIR);

      // Uses the same getters that seed the max-URLs spinner (id406866189) and the only-indexable
      // checkbox (id), so the sample size and filter come from those controls.
      final var samplerParams = new uk.co.mivotor.seospider.r.a.b.id1434253325(
          visConfig.id406866189(),
          visConfig.id(),
          specificConfig.id234677204_2.id1986286646(seo.spider.results.DiffType.CRAWL),
          specificConfig.promptSupplier.get(),
          specificConfig.id142006137_2
      );
      // The switch covers all four SamplingStrategy constants; each sampler gets the same
      // parameters and differs only in which points it returns.
      final var sampler = switch (strategy) {
        case FIRST_N -> new uk.co.mivotor.seospider.r.a.b.id185793919(samplerParams);
        case RESERVOIR -> new uk.co.mivotor.seospider.r.a.b.id234677204(samplerParams);
        case MOST_REPRESENTATIVE -> new uk.co.mivotor.seospider.r.a.b.id(samplerParams);
        case LOW_RELEVANCE -> new uk.co.mivotor.seospider.r.a.b.id406866189(samplerParams);
      };
      final var points = sampler.id185793919();

      cancellation.check();
      // The progress text is set before reduction starts, so the user sees the phase change while
      // the slow step runs.
      specificConfig.id142006137_2.id1986286646(() -> new uk.co.mivotor.utils.utils.Progress("Performing dimension reduction"));

      specificConfig.id142006137_2.id1986286646();
      // Reduction reads the t-SNE, PCA and clustering settings from vis, the config these panel
      // controls edit.
      final var reducedDimensions = uk.co.mivotor.seospider.clustering.ClusterUtils.id1986286646(
          vis,
          specificConfig.id234677204_2,
          points,
          specificConfig.id142006137_2
      );
      cancellation.check();

      // An empty list of reduced points also serialises to "[]", so it is reported as no data in
      // the same way as a missing config.
      clusterJson = new Gson().toJson(reducedDimensions);
      LOG.info("Reduced dimensions in {}", stopWatch.id185793919());
    }

    // Whatever the path, exactly one response reaches the consumer unless a cancellation check
    // stops the method earlier.
    consumer.accept(new JsonResponse(clusterJson, "", 0));
  }

  @Override
  public void id1986286646(JsonResponse result) {
    // This exact string match catches both the missing-config and empty-sample cases; it shows the
    // message and returns without calling super, so the chart is not updated.
    if ("[]".equals(result.id1986286646())) {
      id185793919(uk.co.mivotor.seospider.i18n.Messages.translate("visualisations.embeddings.no_data"));
      id1986286646_2.id247932021();
      return;
    }

    final var specificConfig = this;
    final var visConfig = id1088717679();

    // Only instances created with the flag set show the title; windows from open never do.
    if (specificConfig.showClusterTitle) {
      specificConfig.id406866189_2.id234677204(uk.co.mivotor.seospider.i18n.Messages.translate("embedding_visualisation.cluster.title"));
    }

    // The legend needs both the show-legend checkbox (getter id1088717679) and SEGMENTS
    // clustering; otherwise id406866189_2.id406866189() is called instead.
    if (visConfig.id1088717679()
        && visConfig.id995128248() == uk.co.mivotor.ui.visualisations.config.ClusteringAlgorithm.SEGMENTS) {
      specificConfig.id406866189_2.id1986286646(buildLegendScript());
    } else {
      specificConfig.id406866189_2.id406866189();
    }

    // The base class gets the result only after the title and legend have been applied.
    super.id1986286646(result);
  }

  /**
   * The colours are turned into strings first because the help template takes them as its first
   * two arguments.
   */
  @Override
  protected String id142006137() {
    final var backgroundColourStr = uk.co.mivotor.utils.V.id142006137.id142006137(id1088717679().id2070281971());
    final var textColourStr = uk.co.mivotor.utils.V.id142006137.id142006137(id1088717679().id1042291041());

    var template =
        id406866189("/visualisations/help/clusterVisHelp.html");

    // MessageFormat fills {0} with the background, {1} with the text colour and {2} to {10} with
    // the translated sections in this order, so adding a section means renumbering the template.
    return MessageFormat.format(
        template,
        backgroundColourStr,
        textColourStr,
        uk.co.mivotor.seospider.i18n.Messages.translate("visualisations.content_cluster.help.intro"),
        uk.co.mivotor.seospider.i18n.Messages.translate("visualisations.content_cluster.help.embeddings.heading"),
        uk.co.mivotor.seospider.i18n.Messages.translate("visualisations.content_cluster.help.embeddings.text"),
        uk.co.mivotor.seospider.i18n.Messages.translate("visualisations.content_cluster.help.sampling.heading"),
        uk.co.mivotor.seospider.i18n.Messages.translate("visualisations.content_cluster.help.sampling.text"),
        uk.co.mivotor.seospider.i18n.Messages.translate("visualisations.content_cluster.help.dimension_reduction.heading"),
        uk.co.mivotor.seospider.i18n.Messages.translate("visualisations.content_cluster.help.dimension_reduction.text"),
        uk.co.mivotor.seospider.i18n.Messages.translate("visualisations.content_cluster.help.clustering.heading"),
        uk.co.mivotor.seospider.i18n.Messages.translate(
            "visualisations.content_cluster.help.clustering.text")
    );
  }

  @Override
  protected String id1434253325() {
    // A fixed display name, not translated.
    return "Embeddings Cluster (t-SNE)";
  }

  /**
   * The reason argument is ignored: the base refresh is always given "". There are three outcomes:
   * enabled with a prompt refreshes, enabled without one shows no_prompt, and disabled shows
   * disabled.
   */
  @Override
  protected synchronized void id142006137(String reason) {
    final boolean enabled = id234677204_2.id406866189().id142006137()
        .id1310657467().id1986286646();

    if (enabled) {
      if (promptSupplier.get() != null) {
        super.id142006137("");
      } else {
        id185793919(uk.co.mivotor.seospider.i18n.Messages.translate("visualisations.embeddings.no_prompt"));
      }
    } else {
      id185793919(uk.co.mivotor.seospider.i18n.Messages.translate("visualisations.embeddings.disabled"));
    }
  }

  /**
   * Rows are returned in display order: sampling, dimension reduction, clustering, then colours,
   * each group headed by labelledRow and closed by id2070281971().
   */
  @Override
  protected List<ControlRow<uk.co.mivotor.ui.visualisations.a.id1434253325>> id1986286646() {

    final List<ControlRow<uk.co.mivotor.ui.visualisations.a.id1434253325>> configs = new ArrayList<>();

    configs.add(labelledRow(
        uk.co.mivotor.seospider.i18n.Messages.translate("visualisations.embeddings.sampling.label"),
        uk.co.mivotor.seospider.i18n.Messages.translate("visualisations.embeddings.sampling.tooltip")
    ));

    final var specificConfig = this;

    // The two method references supply each strategy's display text and tooltip for the dropdown.
    final var samplingStrategyBox = new uk.co.mivotor.utils.ui.components.DropDown<>(
        Arrays.asList(uk.co.mivotor.ui.visualisations.config.SamplingStrategy.values()),
        uk.co.mivotor.ui.visualisations.config.SamplingStrategy::id1986286646,
        uk.co.mivotor.ui.visualisations.config.SamplingStrategy::id185793919);

    samplingStrategyBox.id142006137(uk.co.mivotor.seospider.i18n.Messages.translate("visualisations.embeddings.sampling_strategy.tooltip"));
    // Seeded from the current config so the dropdown opens on the stored strategy.
    samplingStrategyBox.id1986286646(specificConfig.id1088717679().id185793919());
    // Logs the choice and writes it into the current config; nothing runs again until a refresh.
    samplingStrategyBox.id1986286646(strategy -> {
      uk.co.mivotor.utils.logging.UserEventLogger.logUserClick(strategy.id142006137());
      id1088717679().id1986286646(strategy);
    });

    // The reset callback reapplies a config's strategy, for example when a different config is
    // loaded into the panel.
    configs.add(new ControlRow<>(Arrays.asList(
        new Label(uk.co.mivotor.seospider.i18n.Messages.translate("visualisations.embeddings.sampling_strategy.label")),
        samplingStrategyBox.id1986286646()
    ), (config) -> samplingStrategyBox.id1986286646(config.id185793919())));

    var specificConfig2 = this;

    // The range bounds are cast to int for an integer spinner, and each arrow press moves the
    // value by 500.
    final var maxUrlsRange = uk.co.mivotor.ui.visualisations.a.id1434253325.id1986286646;
    final var snippetCountSpinner = new Spinner<>((int) maxUrlsRange.getMinimum(), (int) maxUrlsRange.getMaximum(), specificConfig2.id1088717679().id406866189(), 500);
    uk.co.mivotor.utils.bg.fx.controls.SpinnerFormatting.id1986286646(snippetCountSpinner);
    snippetCountSpinner.setTooltip(uk.co.mivotor.utils.bg.controls.ControlFactory.tooltip(uk.co.mivotor.seospider.i18n.Messages.translate("visualisations.embeddings.max_number_of_urls.tooltip"), 400));
    // Each value change is logged and stored as the max URLs that the sampler reads through
    // id406866189().
    snippetCountSpinner.valueProperty().addListener((ChangeListener<Integer>) (observable, oldValue, newValue) -> {
      uk.co.mivotor.utils.logging.UserEventLogger.logUserClick("maxUrls: %d".formatted(newValue));
      specificConfig2.id1088717679().id1986286646(newValue);
    });

    configs.add(
        new ControlRow<>(Arrays.asList(
            new Label(uk.co.mivotor.seospider.i18n.Messages.translate("visualisations.embeddings.max_number_of_urls.label")),
            snippetCountSpinner
        ), config -> snippetCountSpinner.getValueFactory().setValue(config.id406866189()))
    );

    final var specificConfig3 = this;
    final var onlySampleIndexable = new CheckBox();
    onlySampleIndexable.setSelected(specificConfig3.id1088717679().id());
    onlySampleIndexable.setTooltip(uk.co.mivotor.utils.bg.controls.ControlFactory.tooltip(uk.co.mivotor.seospider.i18n.Messages.translate("visualisations.embeddings.only_sample_indexable.tooltip"), 400));
    // Reads isSelected at click time, so the stored flag always matches what the box shows.
    onlySampleIndexable.setOnAction(event -> {
      final var enable = onlySampleIndexable.isSelected();
      uk.co.mivotor.utils.logging.UserEventLogger.logUserClick("Only Sample Indexable: %s".formatted(enable));
      id1088717679().id1986286646(enable);
    });

    configs.add(new ControlRow<>(List.of(
        new Label(uk.co.mivotor.seospider.i18n.Messages.translate("visualisations.embeddings.only_sample_indexable.label")),
        onlySampleIndexable
    ), config -> onlySampleIndexable.setSelected(config.id())));

    // Closes the sampling group; the same inherited row also ends the reduction, clustering and
    // colour groups.
    configs.add(id2070281971());

    configs.add(labelledRow(
        uk.co.mivotor.seospider.i18n.Messages.translate("visualisations.embeddings.dimension_reduction.label"),
        uk.co.mivotor.seospider.i18n.Messages.translate("visualisations.embeddings.dimension_reduction.tooltip")
    ));

    final var specificConfig5 = this;

    final var pcaTooltip = uk.co.mivotor.seospider.i18n.Messages.translate("visualisations.embeddings.pca.tooltip");

    // The checkbox and the dimension spinner share one tooltip, since they control the same PCA
    // step.
    final var enableCheckbox = new CheckBox(uk.co.mivotor.seospider.i18n.Messages.translate("visualisations.embeddings.pca.label"));

    enableCheckbox.setSelected(specificConfig5.id1088717679().id234677204());
    enableCheckbox.setTooltip(uk.co.mivotor.utils.bg.controls.ControlFactory.tooltip(pcaTooltip, 400));

    final var pcaRange = uk.co.mivotor.ui.visualisations.a.id1434253325.id142006137_2;
    final var spinner = new Spinner<>((int) pcaRange.getMinimum(),
        (int) pcaRange.getMaximum(), specificConfig5.id1088717679().id1434253325(), 1);
    uk.co.mivotor.utils.bg.fx.controls.SpinnerFormatting.id1986286646(spinner);
    spinner.setTooltip(uk.co.mivotor.utils.bg.controls.ControlFactory.tooltip(pcaTooltip, 400));
    // The spinner starts disabled when PCA is off; the checkbox handler keeps this in step on
    // later clicks.
    spinner.disableProperty().setValue(!specificConfig5.id1088717679().id234677204());

    spinner.valueProperty()
        .addListener((ChangeListener<Integer>) (observable, oldValue, newValue) -> {
          uk.co.mivotor.utils.logging.UserEventLogger.logUserClick("pcaDimension: %d".formatted(newValue));
          // id142006137 is overloaded on the config: an Integer goes to the PCA dimension, a
          // boolean to the PCA flag and a Double to eta, so changing an argument type here can
          // quietly switch which setting is written.
          specificConfig5.id1088717679().id142006137(newValue);
        });

    enableCheckbox.setOnAction(event -> {
      final var enable = enableCheckbox.isSelected();
      uk.co.mivotor.utils.logging.UserEventLogger.logUserClick("Enable PCA: %s".formatted(enable));
      id1088717679().id142006137(enable);

      // Greys out the dimension spinner as soon as PCA is unticked.
      spinner.disableProperty().setValue(!enable);
    });

    configs.add(new ControlRow<>(Arrays.asList(
        enableCheckbox,
        spinner
    ), config -> {
      enableCheckbox.setSelected(config.id234677204());
      spinner.getValueFactory().setValue(config.id1434253325());
    }));

    final var specificConfig6 = this;
    final var perplexityRange = uk.co.mivotor.ui.visualisations.a.id1434253325.id185793919;
    // Perplexity is a double spinner stepping by 5.0, with bounds taken from the config's static
    // range.
    final var perplexitySpinner = new Spinner<>((double) perplexityRange.getMinimum(), (double) perplexityRange.getMaximum(), specificConfig6.id1088717679().id247932021(), 5.0);
    uk.co.mivotor.utils.bg.fx.controls.SpinnerFormatting.id142006137(perplexitySpinner);
    perplexitySpinner.setTooltip(uk.co.mivotor.utils.bg.controls.ControlFactory.tooltip(uk.co.mivotor.seospider.i18n.Messages.translate("visualisations.embeddings.tsne.perplexity.tooltip"), 400));
    perplexitySpinner.valueProperty()
        .addListener((ChangeListener<Double>) (observable, oldValue, newValue) -> {
          uk.co.mivotor.utils.logging.UserEventLogger.logUserClick("perplexity: %.2f".formatted(newValue));
          specificConfig6.id1088717679().id1986286646(newValue);
        });
    configs.add(new ControlRow<>(List.of(
        new Label(uk.co.mivotor.seospider.i18n.Messages.translate("visualisations.embeddings.tsne.perplexity.label")),
        perplexitySpinner
    ), config -> perplexitySpinner.getValueFactory().setValue(config.id247932021())));

    final var specificConfig7 = this;
    final var etaRange = uk.co.mivotor.ui.visualisations.a.id1434253325.id406866189;
    // Eta steps by 100.0 within its static range.
    final var etaSpinner = new Spinner<>((double) etaRange.getMinimum(), (double) etaRange.getMaximum(), specificConfig7.id1088717679().id499292051(), 100.0);
    uk.co.mivotor.utils.bg.fx.controls.SpinnerFormatting.id142006137(etaSpinner);
    etaSpinner.setTooltip(uk.co.mivotor.utils.bg.controls.ControlFactory.tooltip(uk.co.mivotor.seospider.i18n.Messages.translate("visualisations.embeddings.tsne.eta.tooltip"), 400));
    etaSpinner.valueProperty()
        .addListener((ChangeListener<Double>) (observable, oldValue, newValue) -> {
          uk.co.mivotor.utils.logging.UserEventLogger.logUserClick("eta: %.2f".formatted(newValue));
          specificConfig7.id1088717679().id142006137(newValue);
        });

    configs.add(new ControlRow<>(List.of(
        new Label(uk.co.mivotor.seospider.i18n.Messages.translate("visualisations.embeddings.tsne.eta.label")),
        etaSpinner
    ), config -> etaSpinner.getValueFactory().setValue(config.id499292051())));

    final var specificConfig8 = this;
    final var iterationRange = uk.co.mivotor.ui.visualisations.a.id1434253325.id;
    // Iterations step by 100 within the static integer range.
    final var iterationSpinner = new Spinner<>((int)iterationRange.getMinimum(), (int)iterationRange.getMaximum(), specificConfig8.id1088717679().id1491090013(), 100);
    uk.co.mivotor.utils.bg.fx.controls.SpinnerFormatting.id1986286646(iterationSpinner);
    iterationSpinner.setTooltip(uk.co.mivotor.utils.bg.controls.ControlFactory.tooltip(uk.co.mivotor.seospider.i18n.Messages.translate("visualisations.embeddings.tsne.iterations.tooltip"), 400));
    iterationSpinner.valueProperty().addListener((ChangeListener<Integer>) (observable, oldValue, newValue) -> {
      uk.co.mivotor.utils.logging.UserEventLogger.logUserClick("iterations: %d".formatted(newValue));
      specificConfig8.id1088717679().id185793919(newValue);
    });
    configs.add(new ControlRow<>(List.of(
        new Label(uk.co.mivotor.seospider.i18n.Messages.translate("visualisations.embeddings.tsne.iterations.label")),
        iterationSpinner
    ), config -> iterationSpinner.getValueFactory().setValue(config.id1491090013())));

    configs.add(id2070281971());

    configs.add(labelledRow(
        uk.co.mivotor.seospider.i18n.Messages.translate("visualisations.embeddings.clustering.label"),
        uk.co.mivotor.seospider.i18n.Messages.translate("visualisations.embeddings.clustering.tooltip")
    ));

    final var specificConfig10 = this;
    // No text converters are passed here, unlike the sampling dropdown.
    final var clusteringAlgorithmBox = new uk.co.mivotor.utils.ui.components.DropDown<>(
        Arrays.asList(uk.co.mivotor.ui.visualisations.config.ClusteringAlgorithm.values()));

    clusteringAlgorithmBox.id1986286646(specificConfig10.id1088717679().id995128248());
    clusteringAlgorithmBox.id1986286646(algorithm -> {
      uk.co.mivotor.utils.logging.UserEventLogger.logUserClick(algorithm.id142006137());
      id1088717679().id1986286646(algorithm);
    });
    // After binding, the property follows the dropdown's value and cannot be set directly.
    specificConfig10.clusteringAlgorithm.bind(clusteringAlgorithmBox.id());

    configs.add(new ControlRow<>(Arrays.asList(
        new Label(uk.co.mivotor.seospider.i18n.Messages.translate("visualisations.embeddings.clustering.algorithm.label")),
        clusteringAlgorithmBox.id1986286646()
    ), config -> clusteringAlgorithmBox.id1986286646(config.id995128248())));

    final var specificConfig12 = this;
    final var clusterRange = uk.co.mivotor.ui.visualisations.a.id1434253325.id234677204_2;
    // The cluster count steps by 1 within its static range.
    final var numberOfClustersSpinner = new Spinner<>((int) clusterRange.getMinimum(),  (int) clusterRange.getMaximum(),
        specificConfig12.id1088717679().id284993349(), 1);
    uk.co.mivotor.utils.bg.fx.controls.SpinnerFormatting.id1986286646(numberOfClustersSpinner);
    numberOfClustersSpinner.valueProperty().addListener((ChangeListener<Integer>) (observable, oldValue, newValue) -> {
      uk.co.mivotor.utils.logging.UserEventLogger.logUserClick("clusters: %d ".formatted(newValue));
      specificConfig12.id1088717679().id406866189(newValue);
    });

    // The number of clusters only applies to k-means
    numberOfClustersSpinner.disableProperty().setValue(specificConfig12.clusteringAlgorithm.getValue() != uk.co.mivotor.ui.visualisations.config.ClusteringAlgorithm.K_MEANS);
    // The listener covers later changes only, so the line above sets the starting disabled state
    // from the bound value.
    specificConfig12.clusteringAlgorithm.addListener((ChangeListener<uk.co.mivotor.ui.visualisations.config.ClusteringAlgorithm>) (observable, oldValue, newValue) ->
        numberOfClustersSpinner.disableProperty().setValue(newValue != uk.co.mivotor.ui.visualisations.config.ClusteringAlgorithm.K_MEANS));

    configs.add(new ControlRow<>(Arrays.asList(
        new Label(uk.co.mivotor.seospider.i18n.Messages.translate("visualisations.embeddings.number_of_clusters.label")),
        numberOfClustersSpinner
    ), config -> numberOfClustersSpinner.getValueFactory().setValue(config.id284993349())));

    final var specificConfig13 = this;
    final var clusterBeforeDimensionReduction = new CheckBox();
    // Seeded from the stored cluster-before-reduction flag; a click writes the new state back.
    clusterBeforeDimensionReduction.setSelected(specificConfig13.id1088717679().id1702790497());
    clusterBeforeDimensionReduction.setTooltip(uk.co.mivotor.utils.bg.controls.ControlFactory.tooltip(uk.co.mivotor.seospider.i18n.Messages.translate("visualisations.embeddings.clustering.cluster_before_reduction.tooltip"), 400));
    clusterBeforeDimensionReduction.setOnAction(event -> {
      final var enableClusterBeforeDimensionReduction = clusterBeforeDimensionReduction.isSelected();
      uk.co.mivotor.utils.logging.UserEventLogger.logUserClick("Cluster before reduction: %s".formatted(enableClusterBeforeDimensionReduction));
      id1088717679().id185793919(enableClusterBeforeDimensionReduction);
    });

    configs.add(new ControlRow<>(List.of(
        new Label(uk.co.mivotor.seospider.i18n.Messages.translate("visualisations.embeddings.clustering.cluster_before_reduction.label")),
        clusterBeforeDimensionReduction
    ), config -> clusterBeforeDimensionReduction.setSelected(config.id1702790497())));

    final var specificConfig14 = this;
    final var showLegendCheckbox = new CheckBox();
    // This getter is the same one the handler tests before drawing the segment legend.
    showLegendCheckbox.setSelected(specificConfig14.id1088717679().id1088717679());
    showLegendCheckbox.setTooltip(uk.co.mivotor.utils.bg.controls.ControlFactory.tooltip(uk.co.mivotor.seospider.i18n.Messages.translate("visualisations.embeddings.clustering.show_legend.tooltip"), 400));
    showLegendCheckbox.setOnAction(event -> {
      final var showLegend = showLegendCheckbox.isSelected();
      uk.co.mivotor.utils.logging.UserEventLogger.logUserClick("Show legend: %s".formatted(showLegend));
      id1088717679().id406866189(showLegend);
    });

    configs.add(new ControlRow<>(List.of(
        new Label(uk.co.mivotor.seospider.i18n.Messages.translate("visualisations.embeddings.clustering.show_legend.label")),
        showLegendCheckbox
    ), config -> showLegendCheckbox.setSelected(config.id1088717679())));

    configs.add(id2070281971());

    final var specificConfig15 = this;
    // A plain ComboBox listing every ColourPalette constant.
    final var colourSchemeBox = new ComboBox<ColourPalette>();
    colourSchemeBox.getItems().addAll(ColourPalette.values());
    colourSchemeBox.getSelectionModel().select(specificConfig15.id1088717679().id762949364());
    colourSchemeBox.setOnAction(event -> {
      uk.co.mivotor.utils.logging.UserEventLogger.logUserClick("colour scheme " + colourSchemeBox.getValue());
      id1088717679().id1986286646(colourSchemeBox.getValue());
      // Besides storing the palette in the config, it pushes the palette to id406866189_2 at once.
      id406866189_2.id1986286646(colourSchemeBox.getValue());
    });
    colourSchemeBox.setCellFactory(view -> new id1088717679());
    // The button cell comes from the same factory, so the selected palette looks like the list
    // entries; call(null) passes no ListView.
    colourSchemeBox.setButtonCell(colourSchemeBox.getCellFactory().call(null));

    configs.add(new ControlRow<>(Arrays.asList(
        new Label(uk.co.mivotor.seospider.i18n.Messages.translate("visualisations.colour_scheme.label")),
        colourSchemeBox
    ), config -> colourSchemeBox.getSelectionModel().select(config.id762949364())));

    final var bkg = this;
    // The helper takes a setter, a getter for the stored colour and a method on id406866189_2
    // called with the picked colour.
    final var backgroundPicker = id1986286646(
        colour -> bkg.id1088717679().id234677204(colour),
        () -> bkg.id1088717679().id2070281971(),
        bkg.id406866189_2::id284993349
    );
    configs.add(new ControlRow<>(Arrays.asList(
        new Label(uk.co.mivotor.seospider.i18n.Messages.translate("visualisations.background_colour.label")),
        backgroundPicker
    ), config -> backgroundPicker.setValue(uk.co.mivotor.utils.V.id142006137.id1986286646(config.id2070281971()))));

    final var txt = this;
    // Built like the background picker, but bound to the text-colour setter and getter.
    final var textColourPicker = id1986286646(
        colour -> txt.id1088717679().id(colour),
        () -> txt.id1088717679().id1042291041(),
        txt.id406866189_2::id1088717679
    );
    configs.add(new ControlRow<>(Arrays.asList(
        new Label(uk.co.mivotor.seospider.i18n.Messages.translate("visualisations.text_colour.label")),
        textColourPicker
    ), config -> textColourPicker.setValue(uk.co.mivotor.utils.V.id142006137.id1986286646(config.id1042291041()))));

    configs.add(id2070281971());

    return configs;

  }

  /**
   * Returns null unless the legend is on and clustering is SEGMENTS, the same test the
   * JsonResponse handler uses.
   */
  @Override
  protected String id247932021() {
    String legendScript = null;

    final var vis = id1088717679();

    if (vis.id1088717679()
        && vis.id995128248() == uk.co.mivotor.ui.visualisations.config.ClusteringAlgorithm.SEGMENTS) {
      legendScript = buildLegendScript();
    }

    return legendScript;
  }

  @Override
  public Node B_() {
    return id1986286646_2.id1986286646_2;
  }

  @Override
  public void C_() {
    id1986286646_2.id142006137_2.id();
  }

  // Builds the script call that shows the segment legend in the chart
  private String buildLegendScript() {
    // NONE_SEGMENT is added before sorting, so its position in the legend depends only on its
    // id1986286646 key.
    final var availableSegments = new ArrayList<SegmentInfo>();

    availableSegments.add(SegmentInfo.NONE_SEGMENT);
    availableSegments.addAll(id234677204_2.id406866189().id1102471842().id185793919());

    availableSegments.sort(Comparator.comparing(SegmentInfo::id1986286646));

    // Each name is escaped with escapeEcmaScript and wrapped in single quotes, so a name like
    // Men's becomes 'Men\'s' and cannot end the script string early.
    final var segmentPartsJson = "[" + availableSegments.stream()
        .map(p -> "'" + StringEscapeUtils.escapeEcmaScript(p.getName()) + "'")
        .collect(Collectors.joining(", ")) + "]";

    // Despite the name, this array holds colour strings in the same order as the names, so name i
    // is paired with colour i.
    final var segmentDisplayNamesJson = "[" + availableSegments.stream()
        .map(p -> "'" + uk.co.mivotor.utils.V.id142006137.id142006137(p.getRgbColour()) + "'")
        .collect(Collectors.joining(", ")) + "]";

    // For two segments A and B this yields chart.showLegend(['A', 'B'], [colourA, colourB]), with
    // each colour quoted as a string.
    return "chart.showLegend(%s, %s)".formatted(segmentPartsJson, segmentDisplayNamesJson);
  }

  /**
   * Builds a section header: a label with an info icon, pushed left by a growing spacer, with 10
   * pixels of bottom padding and the tooltip on the whole box.
   */
  private static ControlRow<uk.co.mivotor.ui.visualisations.a.id1434253325> labelledRow(String labelText, String tooltip) {
    final var tooltipLabel = new Label(labelText);
    tooltipLabel.getStyleClass().add("vis-config-label");
    tooltipLabel.setGraphic(uk.co.mivotor.utils.V.e.id1986286646.id1986286646(uk.co.mivotor.utils.icons.Icon.INFO_CIRCLE));

    final var hboxContainer = new HBox();
    hboxContainer
        .getChildren()
        .addAll(tooltipLabel, uk.co.mivotor.utils.bg.fx.controls.Spacers.hgrowSpacer(Priority.ALWAYS));

    hboxContainer.setPadding(new Insets(0, 0, 10, 0));

    Tooltip.install(hboxContainer, uk.co.mivotor.utils.bg.controls.ControlFactory.tooltip(tooltip, 400));

    // The reset callback does nothing because a header holds no config value to restore.
    return new ControlRow<>(List.of(hboxContainer), (config) -> {
    });
  }
}
