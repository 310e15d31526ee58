/*
 * Lays out up to three labelled progress bars, for crawl, API and analysis, in a fixed-size
 * horizontal box. The crawl bar is always present; the API and analysis bars start hidden and are
 * added only while visible. Each visibility change rebuilds the box through refreshBars, which
 * also relabels the crawl bar as import or crawl from the spider mode. Clicking the API or
 * analysis bar opens the configuration notifier at the matching section, and the progress setters
 * pass straight through to the bars.
 */
package uk.co.mivotor.seospider.ui.progress;

import java.util.Objects;
import java.util.function.Supplier;

import javafx.scene.Node;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

import org.apache.commons.lang3.SystemUtils;

import seo.spider.config.SpiderConfig;
import seo.spider.ui.SpiderMode;
import seo.spider.ui.MainWindowController;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.settings.Notifier;
import uk.co.mivotor.utils.ui.JavaFxIds;

public final class ProgressBarPanel {
	private static final int ROW_HEIGHT = SystemUtils.IS_OS_WINDOWS ? 31 : 32;
	private static final int WIDTH = 270;

	private final SpiderConfig config;
	private final HBox container;
	private final LabelledProgressBar crawlBar;
	private final LabelledProgressBar apiBar;
	private final LabelledProgressBar analysisBar;
	private final Supplier<Notifier> dialogSupplier;

	public ProgressBarPanel(final SpiderConfig config, final MainWindowController controller) {
		container = new HBox(2);
		container.setId("progress-container");
		// Min, preferred and max are set equal so the box keeps exactly 31 px height on Windows,
		// 32 px elsewhere, and 270 px width.
		container.setMinHeight(ROW_HEIGHT);
		container.setPrefHeight(ROW_HEIGHT);
		container.setMaxHeight(ROW_HEIGHT);
		container.setMinWidth(WIDTH);
		container.setPrefWidth(WIDTH);
		container.setMaxWidth(WIDTH);
		container.setFillHeight(true);

		this.config = config;
		// The notifier is fetched from the controller at click time, not at construction.
		dialogSupplier = () -> controller.getSegmentController().getNotifier();

		// The crawl bar's caption is set in refreshBars, since it depends on the current mode.
		crawlBar = new LabelledProgressBar("spider_crawl_progress_bar");

		apiBar = new LabelledProgressBar("spider_api_progress_bar");
		apiBar.setLabelText(Messages.translate("control_panel.progress_bar.api"));
		apiBar.setOnClickAction(this::showApiConfig);
		// Bars must be hidden before the first refreshBars so it leaves them out of the box.
		apiBar.setBarVisible(false);

		analysisBar = new LabelledProgressBar("spider_analysis_progress_bar");
		analysisBar.setLabelText(Messages.translate("control_panel.progress_bar.analysis"));
		analysisBar.setOnClickAction(this::showAnalysisConfig);
		analysisBar.setBarVisible(false);

		refreshBars();
		// Zero progress makes each label show its caption with no percentage.
		resetProgress();
	}

	public Node getNode() {
		return container;
	}

	public void resetProgress() {
		crawlBar.setProgress(0);
		analysisBar.setProgress(0);
		apiBar.setProgress(0);
	}

	public void setCrawlProgress(final double progress) {
		crawlBar.setProgress(progress);
	}

	public double getCrawlProgress() {
		return crawlBar.getProgress();
	}

	public void setAnalysisProgress(final double progress) {
		analysisBar.setProgress(progress);
	}

	public double getAnalysisProgress() {
		return analysisBar.getProgress();
	}

	public void setApiProgress(final double progress) {
		apiBar.setProgress(progress);
	}

	public void setAnalysisVisible(final boolean show) {
		analysisBar.setBarVisible(show);
		refreshBars();
	}

	public void setApiVisible(final boolean show) {
		apiBar.setBarVisible(show);
		refreshBars();
	}

	/** Opens the configuration at the API access section, whose requests the API bar follows. */
	private void showApiConfig() {
		// Throws NullPointerException if the controller has no notifier, rather than calling show
		// on null.
		Objects.requireNonNull(dialogSupplier.get())
				.show(JavaFxIds.fromUserFacingString(Messages.translate("menu.configuration.apiaccess")));
	}

	/**
	 * Opens the configuration at the crawl analysis section, which the analysis bar follows.
	 */
	private void showAnalysisConfig() {
		Objects.requireNonNull(dialogSupplier.get())
				.show(JavaFxIds.fromUserFacingString(Messages.translate("configuration.crawl_analysis.title")));
	}

	private void refreshBars() {
		// Clearing first keeps repeated calls from adding the same nodes twice.
		container.getChildren().clear();

		// The mode is read on each rebuild, so the crawl caption only follows a mode change at the
		// next visibility change.
		final String crawlProgressLabel = config.getMode() == SpiderMode.API
				? Messages.translate("control_panel.progress_bar.import")
				: Messages.translate("control_panel.progress_bar.crawl");
		crawlBar.setLabelText(crawlProgressLabel);

		container.getChildren().add(crawlBar.createNode());

		if (apiBar.isBarVisible()) {
			container.getChildren().add(apiBar.createNode());
		}

		if (analysisBar.isBarVisible()) {
			container.getChildren().add(analysisBar.createNode());
		}

		// Growing every child lets the visible bars split the fixed 270 px width between them.
		container.getChildren().forEach(pane -> HBox.setHgrow(pane, Priority.ALWAYS));
	}
}
