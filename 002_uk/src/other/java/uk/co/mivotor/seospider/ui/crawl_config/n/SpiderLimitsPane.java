/*
 * Lays out the spider limit settings as a wrapping grid of labelled spinners, with a bordered
 * section below it. Five rows pair a checkbox with a spinner, and the checkbox decides whether
 * that limit applies. Four rows are always-on spinners. Every control writes its new value
 * straight into the crawl config taken from the parent's persistable state.
 */
package uk.co.mivotor.seospider.ui.crawl_config.n;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.IntConsumer;

import javafx.beans.value.ChangeListener;
import javafx.geometry.Orientation;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.controlsfx.tools.Borders;

import seo.spider.config.SpiderCrawlConfig;
import seo.spider.results.CrawlSessionResults;

/**
 * Configuration for limits applying to the spider.
 * <p>
 * These affect the downloading and processing of a page.
 *
 */
public final class SpiderLimitsPane
		extends uk.co.mivotor.seospider.ui.crawl_config.ConfigSection {

	/**
	 * Configuration for the results held.
	 */
	private final CrawlSessionResults resultsConfig;

	/**
	 * Configuration settings for the crawler.
	 */
	private final SpiderCrawlConfig crawlConfig;

	/**
	 * The results config is kept only to build the bordered section below the spinners; the crawl
	 * config is the shared persisted instance.
	 */
	public SpiderLimitsPane(final uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext parent, final CrawlSessionResults resultsConfig) {
		super(parent, "configuration.spider.limits.title", "configuration.spider.limits.intro");
		this.resultsConfig = resultsConfig;
		this.crawlConfig = parent.getPersistableState().getCrawlConfig();
	}

	@Override
	protected final Node id1491090013() {
		final VBox box = new VBox(20.0);
		// A vertical FlowPane with a 180 px wrap length stacks rows downward and starts a new
		// column, 20 px to the right, once a column fills.
		final FlowPane spinners = new FlowPane(Orientation.VERTICAL, 10.0, 10.0);
		spinners.setPrefWrapLength(180);
		spinners.setHgap(20.0);

		// Checkbox rows take a minimum of 1 for total and per-depth limits and 0 for depth, folder
		// depth and query strings, all with no upper bound. The page-size row divides stored bytes
		// by 1000 using integer division, so 5,500,000 bytes shows as 5500 and writing 5500 stores
		// 5,500,000 again, while 1,999 bytes shows as 1.
		spinners.getChildren().addAll(
				checkBoxSpinnerRow(
						"limit_crawl_total_int_field",
						crawlConfig.id2070281971(),
						crawlConfig::id1986286646,
						1,
						uk.co.mivotor.seospider.i18n.Messages
								.translate("configuration.spider.limits.limit_crawl_total.label"),
						uk.co.mivotor.seospider.i18n.Messages
								.translate("configuration.spider.limits.limit_crawl_total.tooltip"),
						crawlConfig.id1042291041(),
						crawlConfig::id762949364
				),
				checkBoxSpinnerRow(
						"limit_crawl_depth_int_field",
						crawlConfig.id1310657467(),
						crawlConfig::id142006137,
						0,
						uk.co.mivotor.seospider.i18n.Messages
								.translate("configuration.spider.limits.limit_crawl_depth.label"),
						uk.co.mivotor.seospider.i18n.Messages
								.translate("configuration.spider.limits.limit_crawl_depth.tooltip"),
						crawlConfig.id1575318163(),
						crawlConfig::id1042291041
				),
				checkBoxSpinnerRow(
						"limit_per_depth_int_field",
						crawlConfig.id911857524(),
						crawlConfig::id945878610,
						1,
						uk.co.mivotor.seospider.i18n.Messages
								.translate("configuration.spider.limits.limit_per_depth.label"),
						uk.co.mivotor.seospider.i18n.Messages
								.translate("configuration.spider.limits.limit_per_depth.tooltip"),
						crawlConfig.id1718869347(),
						crawlConfig::id572319816
				),
				checkBoxSpinnerRow(
						"limit_folder_depth_int_field",
						crawlConfig.id1152718549(),
						crawlConfig::id247932021,
						0,
						uk.co.mivotor.seospider.i18n.Messages
								.translate("configuration.spider.limits.limit_max_folder_depth.label"),
						uk.co.mivotor.seospider.i18n.Messages
								.translate("configuration.spider.limits.limit_max_folder_depth.tooltip"),
						crawlConfig.id695894389(),
						crawlConfig::id117210739
				),
				checkBoxSpinnerRow(
						"limit_query_string_amount_int_field",
						crawlConfig.id1102471842(),
						crawlConfig::id499292051,
						0,
						uk.co.mivotor.seospider.i18n.Messages
								.translate("configuration.spider.limits.limit_num_query_strings.label"),
						uk.co.mivotor.seospider.i18n.Messages
								.translate("configuration.spider.limits.limit_num_query_strings.tooltip"),
						crawlConfig.id2019801722(),
						crawlConfig::id1575041401
				),
				spinnerRow(
						uk.co.mivotor.seospider.i18n.Messages
								.translate("configuration.spider.limits.max_redirects_to_follow.label"),
						crawlConfig.id572566409(), 1, 20,
						uk.co.mivotor.seospider.i18n.Messages
								.translate("configuration.spider.limits.max_redirects_to_follow.tooltip"),
						(o, oldVal, newVal) -> crawlConfig.id234677204(newVal)
				),
				spinnerRow(
						uk.co.mivotor.seospider.i18n.Messages
								.translate("configuration.spider.limits.max_url_length.label"),
						crawlConfig.getMaxUrlLength(),
						0,
						10000,
						uk.co.mivotor.seospider.i18n.Messages
								.translate("configuration.spider.limits.max_url_length.tooltip"),
						(o, oldVal, newVal) -> crawlConfig.id1434253325(newVal)
				),
				spinnerRow(
						uk.co.mivotor.seospider.i18n.Messages
								.translate("configuration.spider.limits.max_links_per_url.label"),
						crawlConfig.id438774257(),
						1,
						50000,
						uk.co.mivotor.seospider.i18n.Messages
								.translate("configuration.spider.limits.max_links_per_url.tooltip"),
						(o, oldVal, newVal) -> crawlConfig.id1702790497(newVal)
				),
				spinnerRow(
						uk.co.mivotor.seospider.i18n.Messages
								.translate("configuration.spider.limits.max_page_size_kb.label"),
						crawlConfig.id413753783() / 1000,
						1,
						100000,
						uk.co.mivotor.seospider.i18n.Messages
								.translate("configuration.spider.limits.max_page_size_kb.tooltip"),
						// Convert page size into KB, but store as bytes
						(observableValue, oldVal, newVal) -> crawlConfig.id896187477(newVal * 1000)
				)
		);
		// The spinner grid goes in first, so the bordered section always sits underneath it.
		box.getChildren().add(spinners);

		// A configuration section built from this pane and the results config. Its content and
		// title feed the border wrapper below.
		final var maxPageSizePane = new uk.co.mivotor.seospider.ui.crawl_config.id406866189(
				this,
				new id499292051(
						id1986286646_3,
						resultsConfig
				)
		);
		// Padding values run top, right, bottom, left: 10 px inside the top edge leaves room for
		// the border title.
		final Node borderedPane = Borders.wrap(maxPageSizePane.id1986286646())
												   .lineBorder()
												   .title(maxPageSizePane.id142006137())
												   .innerPadding(10, 5, 5, 5)
												   .outerPadding(5, 0, 0, 0)
												   .buildAll();
		// Without ALWAYS the bordered section would keep its preferred height instead of taking
		// the VBox's leftover space.
		VBox.setVgrow(borderedPane, Priority.ALWAYS);
		box.getChildren().add(borderedPane);
		return box;
	}

	@Override
	public final Optional<String> getHelpUrl() {
		return Optional.of(seo.spider.links.ConfigLinks.id185793919);
	}

	/**
	 * Builds one optional limit: the checkbox keeps the on/off flag in sync through enabledSetter,
	 * while the spinner forwards each new integer to valueSetter. The spinner runs from minVal up
	 * to Integer.MAX_VALUE.
	 */
	private Node checkBoxSpinnerRow(
			final String spinnerId, final int value, final IntConsumer valueSetter,
			final int minVal, final String title, final String help,
			final boolean selected, final Consumer<Boolean> enabledSetter
	) {
		final var checkBox = id234677204_2.id1986286646(
				title,
				help,
				selected,
				enabledSetter
		);
		final var spinner = new uk.co.mivotor.utils.settings.controls.IntegerSpinnerBuilder()
				.id142006137(spinnerId)
				.id1986286646(value)
				.id142006137(minVal)
				.id185793919(Integer.MAX_VALUE)
				.id1986286646((observableValue, oldVal, newVal) -> valueSetter.accept(newVal))
				.id1986286646(this::id1310657467)
				.id142006137()
				.id142006137();
		// Same live binding as elsewhere: an unticked checkbox greys out the spinner but does not
		// clear its stored value.
		spinner.disableProperty().bind(checkBox.selectedProperty().not());
		return hboxRow(checkBox, spinner);
	}

	/**
	 * Unlike the checkbox rows, these limits are always active and carry an explicit upper bound;
	 * the caller's listener decides how the value is stored.
	 */
	private Pane spinnerRow(
			final String title, final int value, final int minVal, final int maxVal,
			final String tooltip, final ChangeListener<Integer> changeListener
	) {
		final var spinner = new uk.co.mivotor.utils.settings.controls.IntegerSpinnerBuilder()
				.id1986286646(title)
				.id1986286646(value)
				.id142006137(minVal)
				.id185793919(maxVal)
				.id185793919(tooltip)
				.id1986286646(changeListener)
				.id1986286646(this::id1310657467)
				.id142006137();
		// The builder result supplies both the label node and the spinner node, which are then
		// laid out as one row.
		return hboxRow(spinner.id185793919(), spinner.id142006137());
	}

	/**
	 * The growing spacer takes all free width, which pushes the control to the right edge so the
	 * spinners in a column line up.
	 */
	private static Pane hboxRow(final Node label, final Node control) {
		final var hBox = new HBox(10.0, label,
				uk.co.mivotor.utils.bg.fx.controls.Spacers.hgrowSpacer(Priority.ALWAYS), control);
		hBox.setAlignment(Pos.CENTER_LEFT);
		return hBox;
	}
}
