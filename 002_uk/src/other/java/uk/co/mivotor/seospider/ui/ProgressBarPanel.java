/*
 * Builds a fixed-size row of labelled progress bars for crawl, API and analysis work. The crawl
 * bar is always shown; the API and analysis bars are added only while their visible flag is set,
 * and each change to that flag rebuilds the row from scratch. Progress is held in the ProgressBar
 * controls themselves, so the getters read straight from them.
 */
package uk.co.mivotor.seospider.ui;

import javafx.scene.Node;
import javafx.scene.control.ProgressBar;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

import org.apache.commons.lang3.SystemUtils;

import seo.spider.config.SpiderConfig;
import seo.spider.ui.SpiderMode;

import uk.co.mivotor.utils.V.g.b.id234677204;

/**
 * A panel holding the crawl, API and analysis progress bars
 */
public final class ProgressBarPanel {
	/**
	 * The panel is 270 wide and 31 high on Windows, 32 elsewhere, with min, pref and max all
	 * pinned to those values.
	 */
	private static final int BAR_HEIGHT = SystemUtils.IS_OS_WINDOWS ? 31 : 32;
	private static final int PANEL_WIDTH = 270;

	private final HBox container = new HBox(3.0d);
	private final SpiderConfig spiderConfig;
	/**
	 * Field initialisers run before the constructor body, so createProgressBar can use only static
	 * state.
	 */
	private final ProgressBar crawlProgressBar = createProgressBar("spider_crawl_progress_bar");
	private final ProgressBar analysisProgressBar = createProgressBar("spider_analysis_progress_bar");
	private final ProgressBar apiProgressBar = createProgressBar("spider_api_progress_bar");

	/**
	 * Constructor
	 *
	 * @param spiderConfig a spider config instance
	 */
	public ProgressBarPanel(final SpiderConfig spiderConfig) {
		// spiderConfig must be assigned before rebuildChildren, which reads its mode.
		this.spiderConfig = spiderConfig;

		// init container size
		container.setMinHeight(BAR_HEIGHT);
		container.setPrefHeight(BAR_HEIGHT);
		container.setMaxHeight(BAR_HEIGHT);
		container.setMinWidth(PANEL_WIDTH);
		container.setPrefWidth(PANEL_WIDTH);
		container.setMaxWidth(PANEL_WIDTH);

		// hide hidden progress bars
		analysisProgressBar.setVisible(false);
		// Both optional bars start hidden, so the first rebuild adds only the crawl bar.
		apiProgressBar.setVisible(false);

		// init added children set
		rebuildChildren();

		// reset progress
		reset();
	}

	public final Node getNode() {
		return container;
	}

	public final void reset() {
		crawlProgressBar.setProgress(0.0);
		analysisProgressBar.setProgress(0.0);
		apiProgressBar.setProgress(0.0);
	}

	/**
	 * Values from 0 to 1 fill the bar; a negative value makes it indeterminate, as with any JavaFX
	 * ProgressBar.
	 */
	public final void setCrawlProgress(final double progress) {
		crawlProgressBar.setProgress(progress);
	}
	public final double getCrawlProgress() {
		return crawlProgressBar.getProgress();
	}

	public final void setAnalysisProgress(final double progress) {
		analysisProgressBar.setProgress(progress);
	}
	public final double getAnalysisProgress() {
		return analysisProgressBar.getProgress();
	}

	public final void setApiProgress(final double progress) {
		apiProgressBar.setProgress(progress);
	}

	public final void setAnalysisVisible(final boolean state) {
		analysisProgressBar.setVisible(state);
		// The row is rebuilt because a hidden bar is left out of the children altogether, not just
		// made invisible.
		rebuildChildren();
	}

	public final void setApiVisible(final boolean state) {
		apiProgressBar.setVisible(state);
		rebuildChildren();
	}

	private void rebuildChildren() {
		container.getChildren().clear();

		// crawl progress bar
		final String crawlStringKey = spiderConfig.getMode() == SpiderMode.API ? "control_panel.progress_bar.import" : "control_panel.progress_bar.crawl";
		container.getChildren().add(id234677204.id1986286646(crawlProgressBar, uk.co.mivotor.seospider.i18n.Messages.translate(crawlStringKey)));

		// api bar
		if (apiProgressBar.isVisible()) {
			// The order is fixed: crawl, then API, then analysis.
			container.getChildren().add(id234677204.id1986286646(apiProgressBar, uk.co.mivotor.seospider.i18n.Messages.translate("control_panel.progress_bar.api")));
		}

		// analysis bar
		if (analysisProgressBar.isVisible()) {
			container.getChildren().add(id234677204.id1986286646(analysisProgressBar, uk.co.mivotor.seospider.i18n.Messages.translate("control_panel.progress_bar.analysis")));
		}

		// Because every child is set to grow, the visible bars share the 270-pixel width between
		// them.
		container.getChildren().forEach(child -> HBox.setHgrow(child, Priority.ALWAYS));
	}

	private static ProgressBar createProgressBar(final String TabFactory) {
		final ProgressBar bar = new ProgressBar();
		bar.setPrefHeight(BAR_HEIGHT);
		bar.setMaxWidth(Double.MAX_VALUE);
		// TabFactory becomes the node id.
		bar.setId(TabFactory);
		return bar;
	}
}
