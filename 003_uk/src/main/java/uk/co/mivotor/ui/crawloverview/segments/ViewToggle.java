/*
 * Builds a pair of radio buttons that switch between issue columns and URL columns. Each switch,
 * and each attach, hands a freshly built column list to the onColumnsChanged callback. currentMode
 * is the only state; notifyChange reads it to choose the column builder, so each button's handler
 * sets the mode before notifying.
 */
package uk.co.mivotor.ui.crawloverview.segments;

import java.util.List;
import java.util.function.Consumer;

import javafx.scene.Node;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TableColumn;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.HBox;

import seo.spider.config.SegmentInfo;
import seo.spider.results.CrawlSessionResults;
import uk.co.mivotor.seospider.dispatch.LimitsManager;
import uk.co.mivotor.ui.crawloverview.overview.OverviewTab;
import uk.co.mivotor.utils.bg.controls.ControlFactory;

/**
 * Switches between top-level issues and URLs for the table view.
 */
final class ViewToggle {

	private final CrawlSessionResults crawl;
	private final LimitsManager settings;
	private final Consumer<List<TableColumn<SegmentInfo, Number>>> onColumnsChanged;
	private final Node toggleBox;
	private OverviewTab currentMode;


	ViewToggle(CrawlSessionResults crawl, LimitsManager settings, Consumer<List<TableColumn<SegmentInfo, Number>>> onColumnsChanged) {
		HBox toggleBox = new HBox();
		ToggleGroup toggleGroup = new ToggleGroup();
		RadioButton toggleIssues = ControlFactory.toggleButton(OverviewTab.ISSUES.getLocalizedName());
		toggleIssues.setToggleGroup(toggleGroup);
		toggleIssues.setOnAction(e -> {
			currentMode = OverviewTab.ISSUES;
			notifyChange();
		});
		RadioButton toggleUrls = ControlFactory.toggleButton(OverviewTab.URLS.getLocalizedName());
		toggleUrls.setToggleGroup(toggleGroup);
		toggleUrls.setOnAction(e -> {
			currentMode = OverviewTab.URLS;
			notifyChange();
		});
		// This only preselects the issues button; selectToggle fires no action handler, so
		// currentMode is set on its own below.
		toggleGroup.selectToggle(toggleIssues);
		toggleBox.getChildren().addAll(toggleIssues, toggleUrls);
		this.toggleBox = toggleBox;
		currentMode = OverviewTab.DEFAULT;

		this.crawl = crawl;
		this.settings = settings;
		this.onColumnsChanged = onColumnsChanged;
	}


	/**
	 * Replaces whatever the box held with the toggle and fires the callback once, so the receiver
	 * gets columns for the current mode straight away.
	 */
	final void attachTo(HBox viewButtons) {
		viewButtons.getChildren().clear();
		viewButtons.getChildren().add(toggleBox);
		notifyChange();
	}


	final OverviewTab getMode() {
		return currentMode;
	}


	/**
	 * Any mode other than ISSUES falls through to the URL columns, so the starting DEFAULT mode
	 * gets issue columns only if it is ISSUES itself.
	 */
	private void notifyChange() {
		if (currentMode == OverviewTab.ISSUES) {
			onColumnsChanged.accept(SegmentColumns.createColumns(crawl, settings));
		} else {
			onColumnsChanged.accept(UrlColumns.columns(crawl, settings));
		}
	}


}
