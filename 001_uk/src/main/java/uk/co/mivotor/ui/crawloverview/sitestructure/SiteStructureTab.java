/*
 * Assembles the site structure tab: a tool bar with level buttons, a view selector and an export
 * button sits above a depth tree table, with a maximum-level line beneath. The table is a diff
 * variant in crawl diff mode and a plain view otherwise, and both offer the level, depth and
 * refresh calls used here. Every control starts disabled and is re-enabled by listeners on the
 * table's maximum depth, so the controls only work once that depth is above zero. The public
 * methods pass the panel lifecycle on to the table.
 */
package uk.co.mivotor.ui.crawloverview.sitestructure;

import java.util.List;
import java.util.function.BiConsumer;

import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Separator;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;

import lombok.Getter;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import seo.spider.seoelements.CrawlDiffType;
import seo.spider.ui.RowNumberedTreeModel;
import seo.spider.ui.SerpExportState;
import seo.spider.ui.SpiderMode;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.ui.components.DropDown;
import uk.co.mivotor.utils.bg.fx.FxThreads;
import uk.co.mivotor.utils.bg.fx.controls.Spacers;
import uk.co.mivotor.utils.icons.IconFactory;
import uk.co.mivotor.utils.utils.SizeUnit;

final class SiteStructureTab
{
	private static final AnalyticsTracker logger = new AnalyticsTracker("Site Structure Overview Tab");

	@Getter
	private final Node root;
	/**
	 * Holds only the export button, so setBusy and setIdle can switch it off and on.
	 */
	private final StackPane container;
	private final AbstractDepthTable contentView;

	SiteStructureTab(final int tabId,
					 final CrawlSessionResults results,
					 final BiConsumer<CrawlDiffType, List<String>> diffFilter)
	{
		container = new StackPane();

		contentView = results.getSpiderConfig().getMode() == SpiderMode.CRAWL_DIFF
				? new DiffSiteStructureItem(tabId, results, diffFilter)
				: new SiteStructureView(tabId, results, diffFilter);

		final SerpExportState export = new SerpExportState(()->FxThreads.findOwnerWindow(container), results);

		final BorderPane view = new BorderPane();
		view.setMinHeight(0);

		// Lists the levels the table offers; choosing one logs the choice and switches the table
		// to that level.
		final DropDown<SiteStructureColumn> viewCombo = new DropDown<>(contentView.getLevels(), SizeUnit::getLocalizedName);

		viewCombo.setOnAction(sel->{
			logger.track("Select View: "+sel.getDevName());
			contentView.setLevel(sel);
		});

		viewCombo.selectFirst();
		viewCombo.setDisable(true);

		// Each listener on maxDepthProperty enables its control when the depth becomes non-zero
		// and disables it again when the depth falls back to 0.
		contentView.maxDepthProperty().addListener((o, ov, nv)->viewCombo.setDisable(nv.intValue()==0));

		final Label viewLbl = new Label(Messages.translate("overviewpanel.site_structure.view"));
		// With a single level there is nothing to pick, so the selector and its label are hidden.
		final boolean hasMultipleViewsAvailable = contentView.getLevels().size()>1;
		viewCombo.getNode().setVisible(hasMultipleViewsAvailable);
		viewLbl.setVisible(hasMultipleViewsAvailable);

		// Shows level 2 until a level button reports the table's new level.
		final Label depthLabel = new Label(Messages.translate("overviewpanel.site_structure.current_level", 2));

		final Button decreaseDepth;
		final Button increaseDepth;
		final HBox depthCtrls = new HBox(
			decreaseDepth = ControlFactory.iconButton(FontAwesome.Glyph.MINUS_SQUARE_ALT, Messages.translate("overviewpanel.site_structure.decrease_level"),
				e->{
					// decreaseDepth and increaseDepth return the level the table moved to, which
					// is both logged and shown in the label.
					final int newLevel = contentView.decreaseDepth();
					logger.track("Decrease Level to: "+newLevel);
					updateLevelLabel(depthLabel, newLevel);
				}),
			increaseDepth = ControlFactory.iconButton(FontAwesome.Glyph.PLUS_SQUARE_ALT, Messages.translate("overviewpanel.site_structure.increase_level"),
				e->{
					final int newLevel = contentView.increaseDepth();
					logger.track("Increase Level to: "+newLevel);
					updateLevelLabel(depthLabel, newLevel);
				})
		);

		decreaseDepth.getStyleClass().add("left-pill");
		decreaseDepth.setDisable(true);
		contentView.maxDepthProperty()
			.addListener((o, ov, nv)->decreaseDepth.setDisable(nv.intValue()==0));

		increaseDepth.getStyleClass().add("right-pill");
		increaseDepth.setDisable(true);
		contentView.maxDepthProperty()
			.addListener((o, ov, nv)->increaseDepth.setDisable(nv.intValue()==0));

		depthCtrls.setAlignment(Pos.CENTER);

		final ToolBar tools = new ToolBar();

		final Button exportButton = new Button(Messages.translate("button.export"), IconFactory.createIcon(FontAwesome.Glyph.UPLOAD));
		exportButton.setDisable(true);
		exportButton.setOnAction(e-> {
			logger.track("Export");
			// The selected view's localized name is used as the export name and passed in three
			// places; the rows come from the current tree table, wrapped with row numbers.
			final String name = viewCombo.getSelectedItem().getLocalizedName();
			export.exportNamedView(DiffType.CRAWL, name, name, name, new RowNumberedTreeModel(contentView.getTreeTable()));
		});
		exportButton.setTooltip(ControlFactory.tooltip(Messages.translate("button.export.tooltip")));
		exportButton.setId("site_structure_tree_view_export_button");
		contentView.maxDepthProperty().addListener((o, ov, nv)-> exportButton.setDisable(nv.intValue() == 0));

		container.getChildren().add(exportButton);
		tools.setPrefHeight(33);
		// The growing spacer pushes the view label and selector to the right edge of the bar.
		tools.getItems().addAll(depthCtrls, depthLabel, new Separator(Orientation.VERTICAL), container, Spacers.hgrowSpacer(Priority.ALWAYS), viewLbl, viewCombo.getNode());
		view.setTop(tools);
		view.setCenter(contentView.getTreeTable());

		final HBox depthStatus = new HBox(5, Spacers.hgrowSpacer(Priority.ALWAYS));
		depthStatus.setPadding(new Insets(0, 5, 0, 5));
		// Shows 0 until the maximum depth first changes, then follows its new value.
		final Label depthLbl = new Label(Messages.translate("overviewpanel.site_structure.max_level", 0));
		contentView.maxDepthProperty().addListener((o, ov, nv)-> depthLbl.setText(Messages.translate("overviewpanel.site_structure.max_level", nv)));
		depthStatus.getChildren().add(depthLbl);
		view.setBottom(depthStatus);

		root = view;
	}


	/**
	 * refresh, reset and reload each make one table call: clearing when there is no data,
	 * re-sorting, and resetting the view.
	 */
	public final void refresh()
	{
		contentView.clearIfNoData();
	}

	public final void reset()
	{
		contentView.sortAndRefresh();
	}

	public final void reload()
	{
		contentView.resetView();
	}

	/**
	 * Disables the export container and passes the flag on as the table's loading state.
	 */
	public final void setBusy(final boolean isBusy)
	{
		container.setDisable(true);
		contentView.setLoading(isBusy);
	}

	/**
	 * Re-enables the export container and passes the flag on as whether the table is enabled.
	 */
	public final void setIdle(final boolean isListening)
	{
		container.setDisable(false);
		contentView.setEnabled(isListening);
	}

	private static void updateLevelLabel(final Label label, final int level)
	{
		label.setText(Messages.translate("overviewpanel.site_structure.current_level", level));
	}
}
