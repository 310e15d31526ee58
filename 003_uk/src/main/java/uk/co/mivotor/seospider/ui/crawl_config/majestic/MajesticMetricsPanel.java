/*
 * Builds the Majestic metrics tab: a data-source drop-down, a tree of metric checkboxes grouped by
 * MajesticMode, and a footer that estimates API unit use. Changes to the checkboxes and the
 * drop-down are written straight into the persisted SpiderMajesticConfig. The footer combines the
 * enabled columns with the three unit totals held in the MetricCounts shared with the account
 * pane. It is recomputed both when checks change and when those totals change.
 */
package uk.co.mivotor.seospider.ui.crawl_config.majestic;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

import javafx.collections.ListChangeListener;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.TreeItem;
import javafx.scene.layout.HBox;

import seo.spider.columndata.MajesticMetricsItem;
import seo.spider.config.SpiderMajesticConfig;
import seo.spider.metric.MetricCheckboxData;
import seo.spider.metric.MetricCheckboxFactory;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.majestic.MajesticDataSource;
import uk.co.mivotor.seospider.api.majestic.MajesticCommand;
import uk.co.mivotor.seospider.api.majestic.MajesticMode;
import uk.co.mivotor.seospider.api.majestic.MetricCounts;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.api.MetricsConfigTab;
import uk.co.mivotor.seospider.ui.treetable.DisableableTreeItem;
import uk.co.mivotor.utils.ui.JavaFxIds;
import uk.co.mivotor.utils.bg.fx.controls.TextFlows;
import uk.co.mivotor.utils.settings.controls.ControlFactory;
import uk.co.mivotor.utils.ui.components.DropDown;
import uk.co.mivotor.utils.utils.SizeUnit;
import uk.co.mivotor.utils.utils.NumberFormat;

public final class MajesticMetricsPanel extends MetricsConfigTab {

	private static final String INTRO_TEXT = Messages.translate((
					"configuration.majestic.metrics.intro"),
					"https://developer-support.majestic.com/api/");

	private final SpiderMajesticConfig config;
	private final MetricCounts     majesticMetrics;

	public MajesticMetricsPanel(CrawlConfigContext context, MetricCounts majesticMetrics) {
		super(context, "configuration.majestic.metrics.title", TextFlows.newTextFlow(INTRO_TEXT),
			API.API_MAJESTIC.getName());

		this.majesticMetrics = majesticMetrics;
		config = context.getPersistableState().getMajesticConfig();
	}

	@Override
	protected final void onBuilt() {
		// The account pane fills these totals after a successful connect, so each change reworks
		// the footer against the new limits.
		majesticMetrics.referringDomainsProperty().addListener((_, _, _) -> updateApiUsage());
		majesticMetrics.backlinksProperty().addListener((_, _, _) -> updateApiUsage());
		majesticMetrics.citationsProperty().addListener((_, _, _) -> updateApiUsage());
	}

	@Override
	protected final Node createHeader() {
		ControlFactory factory = this.factory;
		MajesticDataSource dataSource = config.getDataSource();
		Consumer<MajesticDataSource> onChange = config::setDataSource;

		Label label = new Label(Messages.translate("configuration.majestic.metrics.data_source.label"));
		// The drop-down starts on the stored source, and each selection is written straight to
		// config through setDataSource.
		DropDown selector = factory
				.choice(List.of(MajesticDataSource.values()), SizeUnit::getLocalizedName, dataSource)
				.withSelectionListener(onChange)
				.build();
		selector.setId(JavaFxIds.fromUserFacingString(label.getText()));

		HBox box = new HBox(10.0);
		box.setAlignment(Pos.CENTER_LEFT);
		box.getChildren().addAll(label, selector.getNode());

		return box;
	}

	@Override
	protected final DisableableTreeItem<MetricCheckboxData> createTreeModel() {
		// Root
		DisableableTreeItem<MetricCheckboxData> rootItem = MetricCheckboxFactory
				.createCheckbox(Messages.translate("configuration.majestic.metrics.all_metric_groups"), null, false, true);
		rootItem.setExpanded(true);

		// The tree runs from the root, to one category per MajesticMode, to the items whose scope
		// is that mode. Only the leaves carry a column value; the root and the categories get
		// null.
		for (MajesticMode requestLevel : MajesticMode.values()) {
			DisableableTreeItem<MetricCheckboxData> categoryItem = MetricCheckboxFactory
					.createChildCheckbox(rootItem, requestLevel.getLocalizedName(), null, false, true);

			List<MajesticMetricsItem> metricsElements = Arrays.asList(MajesticMetricsItem.values())
																												.stream()
																												.filter(e -> e.getScope() == requestLevel)
																												.toList();

			for (MajesticMetricsItem col : metricsElements) {
				// A leaf starts checked when an enabled column matches it by both name and scope.
				boolean selected = config.getEnabledColumns()
						.stream()
						.anyMatch(selectedMetric -> selectedMetric.name().equals(col.name()) &&
								selectedMetric.getScope() == col.getScope());
				MetricCheckboxFactory.createChildCheckbox(categoryItem, col.getUserFacingName(), col, selected, true);
			}
		}

		return rootItem;
	}

	@Override
	protected final ListChangeListener<TreeItem<MetricCheckboxData>> createCheckListener() {
		return (e) -> {
			// Root and category nodes hold null values, so they drop out here. The full checked
			// list replaces the enabled columns on each change.
			List<MajesticMetricsItem> checkedMetrics = tree.getCheckModel()
					.getCheckedItems()
					.stream()
					.map(item -> item.getValue().getValue())
					.filter(Objects::nonNull)
					.map(MajesticMetricsItem.class::cast)
					.toList();

			config.setEnabledColumns(checkedMetrics);
			updateApiUsage();
			reset();
		};
	}

	/**
	 * Index-info units per URL are the distinct non-exact scopes that have index-info columns,
	 * times 2 if any enabled column has the exact HTTP/HTTPS scope, times 1 only when an
	 * index-info column exists. Two non-exact scopes give 2 x 1 x 1 = 2; one non-exact scope plus
	 * the exact one gives 1 x 2 x 1 = 2.
	 */
	@Override
	protected final String getApiUsageKey() {
		// Calculate counts for each request type
		int metricsCount = config.getEnabledColumns()
				.stream()
				.filter(metric -> metric.getApiMethod() == MajesticCommand.GET_INDEX_ITEM_INFO)
				.map(MajesticMetricsItem::getScope)
				.distinct()
				.filter(col -> col != MajesticMode.EXACT_HTTP_HTTPS_URL)
				.mapToInt(_ -> 1)
				.sum();

		int requestType  = config.getEnabledColumns()
				.stream()
				.anyMatch(metric -> metric.getApiMethod() == MajesticCommand.GET_INDEX_ITEM_INFO) ? 1 : 0;
		int multiplier   = config.getEnabledColumns()
				.stream()
				.map(MajesticMetricsItem::getScope)
				.anyMatch(col -> col == MajesticMode.EXACT_HTTP_HTTPS_URL) ? 2 : 1;
		int metricsUnits = metricsCount * multiplier * requestType;

		// Anchor-text columns count distinct non-exact scopes in the same way. Any such column
		// charges 1000 analysis and 10 retrieval units per scope, so two scopes use 2000 and 20.
		int analysisCount = config.getEnabledColumns()
				.stream()
				.filter(metric -> metric.getApiMethod() == MajesticCommand.GET_ANCHOR_TEXT)
				.map(MajesticMetricsItem::getScope)
				.distinct()
				.filter(col -> col != MajesticMode.EXACT_HTTP_HTTPS_URL)
				.mapToInt(_ -> 1)
				.sum();

		int analysisMultiplier = config.getEnabledColumns()
				.stream()
				.anyMatch(metric -> metric.getApiMethod() == MajesticCommand.GET_ANCHOR_TEXT) ? 1000 : 0;
		int analysisUsed       = analysisCount * analysisMultiplier;

		int retrievalMultiplier = config.getEnabledColumns()
				.stream()
				.anyMatch(metric -> metric.getApiMethod() == MajesticCommand.GET_ANCHOR_TEXT) ? 10 : 0;
		int retrievalUsed       = analysisCount * retrievalMultiplier;

		// Calculate maximum number of requests
		int rows      = safeDivide(majesticMetrics.referringDomainsProperty().get(), multiplier * requestType);
		int analysis  = safeDivide(majesticMetrics.backlinksProperty().get(), analysisMultiplier);
		int retrieval = safeDivide(majesticMetrics.citationsProperty().get(), retrievalMultiplier);
		// Each total divided by its cost per request gives the requests it allows. A zero cost
		// becomes Integer.MAX_VALUE, so an unused request type never sets the minimum. With 10000
		// referring-domain units, a cost of 2 and no anchor columns, the result is min(5000, MAX,
		// MAX) = 5000.
		int requests  = minimum(rows, analysis, retrieval);

		// Calculate maximum number of units
		int unitRows      = safeDivide(majesticMetrics.referringDomainsProperty().get(), metricsUnits);
		// These use the per-URL unit costs instead: 100000 backlink units against 2000 analysis
		// units gives 50.
		int unitAnalysis  = safeDivide(majesticMetrics.backlinksProperty().get(), analysisUsed);
		int unitRetrieval = safeDivide(majesticMetrics.citationsProperty().get(), retrievalUsed);
		int units         = minimum(unitRows, unitAnalysis, unitRetrieval);

		// The text shows only when both minima are finite. With no enabled columns every cost is
		// zero, so it is hidden.
		apiUsageText.setVisible(requests != Integer.MAX_VALUE && units != Integer.MAX_VALUE);

		// The three request costs and the three unit costs come interleaved by request type,
		// followed by the request limit and the unit limit.
		return Messages.translate("configuration.majestic.metrics.footer",
				NumberFormat.USER.format(multiplier * requestType),
				NumberFormat.USER.format(metricsUnits),
				NumberFormat.USER.format(analysisMultiplier),
				NumberFormat.USER.format(analysisUsed),
				NumberFormat.USER.format(retrievalMultiplier),
				NumberFormat.USER.format(retrievalUsed),
				NumberFormat.USER.format(requests),
				NumberFormat.USER.format(units));
	}

	/**
	 * Taking the first value apart means the call always has at least one argument to compare.
	 */
	private static int minimum(int a, int... others) {
		int min = a;
		for (int k : others) {
			min = Math.min(min, k);
		}
		return min;
	}

	/**
	 * Integer division truncates, so 5 / 2 gives 2. A zero divisor gives Integer.MAX_VALUE, which
	 * callers treat as no limit.
	 */
	private static int safeDivide(int a, int b) {
		return (b == 0) ? Integer.MAX_VALUE : (a / b);
	}
}
