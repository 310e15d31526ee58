package uk.co.mivotor.seospider.ui.crawl_config.advanced;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.IntConsumer;

import javafx.beans.value.ChangeListener;
import javafx.geometry.Orientation;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Spinner;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.controlsfx.tools.Borders;

import seo.spider.config.SpiderCrawlConfig;
import seo.spider.links.ConfigLinks;
import seo.spider.results.CrawlSessionResults;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigSection;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigSectionListener;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.utils.bg.fx.controls.Spacers;
import uk.co.mivotor.utils.settings.controls.IntegerSpinnerBuilder;
import uk.co.mivotor.utils.settings.controls.NumberSpinner;

/**
 * Configuration for the limits applying to the spider: how much is crawled, how deep, and how
 * large a page, URL or link list may be; below them the URL path limits.
 */
public final class ResultsTab extends ConfigSection {

	/**
	 * The results are only needed by the URL path limits section.
	 */
	private final CrawlSessionResults results;

	/**
	 * Taken from the parent's persistable state, so every setter below writes straight into the
	 * shared config.
	 */
	private final SpiderCrawlConfig crawlConfig;

	public ResultsTab(final CrawlConfigContext parent, final CrawlSessionResults results) {
		super(parent, "configuration.spider.limits.title", "configuration.spider.limits.intro");
		this.results = results;
		this.crawlConfig = parent.getPersistableState().getCrawlConfig();
	}

	/**
	 * Builds the limit spinners first and the URL path limits below them. The fixed ranges are:
	 * redirects 1 to 20, URL length 0 to 10000, links per URL 1 to 50000, and page size 1 to
	 * 100000 KB. Page size is shown as bytes / 1000 using integer division, so a stored 1500 shows
	 * as 1. Any edit stores a multiple of 1000, for example 2 KB as 2000, and the maximum of
	 * 100000 KB gives 100000000 bytes, which still fits in an int.
	 */
	@Override
	protected final Node buildContent() {
		final VBox box = new VBox(20.0);
		// Vertical flow with a 180px wrap length, so rows wrap into further columns 20px apart
		// when the pane is short.
		final FlowPane spinners = new FlowPane(Orientation.VERTICAL, 10.0, 10.0);
		spinners.setPrefWrapLength(180);
		spinners.setHgap(20.0);

		// Limit rows pair a checkbox with a spinner; minimum 1 for total and per-depth counts, 0
		// for crawl depth, folder depth and query strings, where zero is a meaningful limit.
		spinners.getChildren().addAll(
				checkBoxSpinnerRow(
						"limit_crawl_total_int_field",
						crawlConfig.getCrawlTotalLimit(),
						crawlConfig::setCrawlTotalLimit,
						1,
						Messages.translate("configuration.spider.limits.limit_crawl_total.label"),
						Messages.translate("configuration.spider.limits.limit_crawl_total.tooltip"),
						crawlConfig.getLimitCrawlTotal(),
						crawlConfig::setLimitCrawlTotal
				),
				checkBoxSpinnerRow(
						"limit_crawl_depth_int_field",
						crawlConfig.getSearchDepthLimit(),
						crawlConfig::setSearchDepthLimit,
						0,
						Messages.translate("configuration.spider.limits.limit_crawl_depth.label"),
						Messages.translate("configuration.spider.limits.limit_crawl_depth.tooltip"),
						crawlConfig.getLimitSearchDepth(),
						crawlConfig::setLimitSearchDepth
				),
				checkBoxSpinnerRow(
						"limit_per_depth_int_field",
						crawlConfig.getPerDepthCrawlLimit(),
						crawlConfig::setPerDepthCrawlLimit,
						1,
						Messages.translate("configuration.spider.limits.limit_per_depth.label"),
						Messages.translate("configuration.spider.limits.limit_per_depth.tooltip"),
						crawlConfig.getLimitCrawlPerDepth(),
						crawlConfig::setLimitCrawlPerDepth
				),
				checkBoxSpinnerRow(
						"limit_folder_depth_int_field",
						crawlConfig.getMaxFolderDepth(),
						crawlConfig::setMaxFolderDepth,
						0,
						Messages.translate("configuration.spider.limits.limit_max_folder_depth.label"),
						Messages.translate("configuration.spider.limits.limit_max_folder_depth.tooltip"),
						crawlConfig.getLimitMaxFolderDepth(),
						crawlConfig::setLimitMaxFolderDepth
				),
				checkBoxSpinnerRow(
						"limit_query_string_amount_int_field",
						crawlConfig.getMaxNumQueryStrings(),
						crawlConfig::setMaxNumQueryStrings,
						0,
						Messages.translate("configuration.spider.limits.limit_num_query_strings.label"),
						Messages.translate("configuration.spider.limits.limit_num_query_strings.tooltip"),
						crawlConfig.getLimitMaxNumQueryStrings(),
						crawlConfig::setLimitMaxNumQueryStrings
				),
				spinnerRow(
						Messages.translate("configuration.spider.limits.max_redirects_to_follow.label"),
						crawlConfig.getMaxRedirects(), 1, 20,
						Messages.translate("configuration.spider.limits.max_redirects_to_follow.tooltip"),
						(o, oldVal, newVal) -> crawlConfig.setMaxRedirects(newVal)
				),
				spinnerRow(
						Messages.translate("configuration.spider.limits.max_url_length.label"),
						crawlConfig.getMaxUrlLength(), 0, 10000,
						Messages.translate("configuration.spider.limits.max_url_length.tooltip"),
						(o, oldVal, newVal) -> crawlConfig.setMaxUrlLength(newVal)
				),
				spinnerRow(
						Messages.translate("configuration.spider.limits.max_links_per_url.label"),
						crawlConfig.getMaxLinks(), 1, 50000,
						Messages.translate("configuration.spider.limits.max_links_per_url.tooltip"),
						(o, oldVal, newVal) -> crawlConfig.setMaxLinks(newVal)
				),
				spinnerRow(
						Messages.translate("configuration.spider.limits.max_page_size_kb.label"),
						crawlConfig.getMaxPageSizeBytes() / 1000, 1, 100000,
						Messages.translate("configuration.spider.limits.max_page_size_kb.tooltip"),
						// Convert page size into KB, but store as bytes
						(o, oldVal, newVal) -> crawlConfig.setMaxPageSizeBytes(newVal * 1000)
				)
		);
		box.getChildren().add(spinners);

		// The URL path limits get their own bordered section below the spinners, growing to fill
		// the remaining height.
		final var urlPathLimits = new ConfigSectionListener(this,
				new UrlPathLimitsPane(parentPane, results, this));
		// The padding values run top, right, bottom, left. The 5px top outer padding keeps the
		// border apart from the spinners.
		final Node borderedPane = Borders.wrap(urlPathLimits.getNode())
				.lineBorder()
				.title(urlPathLimits.getTitle())
				.innerPadding(10, 5, 5, 5)
				.outerPadding(5, 0, 0, 0)
				.buildAll();
		VBox.setVgrow(borderedPane, Priority.ALWAYS);
		box.getChildren().add(borderedPane);
		return box;
	}

	@Override
	public final Optional<String> getDescription2() {
		// The whole tab uses the crawl total limit link as its help link.
		return Optional.of(ConfigLinks.limitSearchTotal);
	}

	/**
	 * Builds a checkbox that toggles whether a limit applies and a spinner for its value,
	 * open-ended up to Integer.MAX_VALUE. The enabled flag and the value are stored through
	 * separate setters, so unticking keeps the last value.
	 */
	private Node checkBoxSpinnerRow(
			final String spinnerId, final int value, final IntConsumer valueSetter,
			final int minVal, final String title, final String help,
			final boolean selected, final Consumer<Boolean> enabledSetter
	) {
		final CheckBox checkBox = factory.checkBox(title, help, selected, enabledSetter);
		// Each value change is sent to valueSetter, and reset is also registered to run on change.
		final Spinner<Integer> spinner = new IntegerSpinnerBuilder()
				.setElementId(spinnerId)
				.setInitial(value)
				.setMin(minVal)
				.setMax(Integer.MAX_VALUE)
				.setListener((observableValue, oldVal, newVal) -> valueSetter.accept(newVal))
				.setOnChange(this::reset)
				.build()
				.getSpinner();
		// The spinner is disabled, not hidden, while the checkbox is unticked, keeping row
		// alignment stable.
		spinner.disableProperty().bind(checkBox.selectedProperty().not());
		return hboxRow(checkBox, spinner);
	}

	/**
	 * Builds a labelled spinner whose changes go straight to the given listener; the spinner
	 * itself carries the label and tooltip.
	 */
	private Pane spinnerRow(
			final String title, final int value, final int minVal, final int maxVal,
			final String tooltip, final ChangeListener<Integer> changeListener
	) {
		// Unlike checkBoxSpinnerRow, this spinner has no element id and has a bounded maximum.
		final NumberSpinner<Integer> spinner = new IntegerSpinnerBuilder()
				.setKey(title)
				.setInitial(value)
				.setMin(minVal)
				.setMax(maxVal)
				.setDescription(tooltip)
				.setListener(changeListener)
				.setOnChange(this::reset)
				.build();
		return hboxRow(spinner.getLabel(), spinner.getSpinner());
	}

	/**
	 * A growing spacer sits between label and control so controls line up on the right edge of
	 * each row.
	 */
	private static Pane hboxRow(final Node label, final Node control) {
		final var hBox = new HBox(10.0, label, Spacers.hgrowSpacer(Priority.ALWAYS), control);
		// CENTER_LEFT keeps the label and the control vertically centred against each other.
		hBox.setAlignment(Pos.CENTER_LEFT);
		return hBox;
	}
}
