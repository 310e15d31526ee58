/*
 * Supplies the open dialog's behaviour: multiple selection, an Open toolbar button, a Compare
 * primary button and a New Project secondary button, with no context-menu filter items. Each
 * enabling button keeps itself enabled or disabled by listening to the crawl table's selection,
 * and each click is sent to the analytics tracker before it is handed to the controller.
 */
package uk.co.mivotor.ui.crawls;

import java.util.Collections;
import java.util.Optional;
import java.util.Set;

import javafx.beans.Observable;
import javafx.scene.control.Button;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TreeTableView;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.icons.Icon;

/**
 * The CrawlAction which implements the behaviour for the open/compare dialog
 * 
 */
final class OpenCrawlAction extends CrawlAction
{
	/**
	 * Static, so one tracker is shared by every instance of this class.
	 */
	private static final AnalyticsTracker tracker = new AnalyticsTracker("Crawl Table");

	OpenCrawlAction(CrawlTable crawlTable, CrawlListController controller) 
	{
		super(crawlTable, controller);
	}

	@Override
	protected final SelectionMode selectionMode()
	{
		// Multiple selection is needed because comparing takes two selected crawls.
		return SelectionMode.MULTIPLE;
	}

	@Override
	protected final FontAwesome.Glyph icon()
	{
		return FontAwesome.Glyph.FOLDER_OPEN;
	}

	@Override
	protected final String title()
	{
		return Messages.translate("dialog.crawls.contextmenu.open");
	}

	@Override
	protected final void run()
	{
		// Loads through the controller like the toolbar button, but only the toolbar click is
		// tracked.
		dialogHost.loadSelected();
	}

	@Override
	protected final Set<CrawlModeFilter2> contextMenuItems()
	{
		return Collections.emptySet();
	}

	@Override
	protected final Optional<Button> primaryButton()
	{
		Button button = new ButtonBuilder().text(Messages.translate("crawldiff.crawl_open_ui.button.compare")).eventHandler(this::selectToCompare).graphic(Icon.BALANCE_SCALE_RIGHT).build();
		// Enabled only when exactly two crawl leaves are selected and neither is a crawl diff; the
		// listener below repeats this check on each change to the selected items.
		button.setDisable(!CrawlSelections.canCompareSelected(crawlTable));
		button.getStyleClass().add("sf-button-confirm");
		crawlTable.getTreeTable().getSelectionModel().getSelectedItems().addListener((Observable obs) ->
		{
			button.setDisable(!CrawlSelections.canCompareSelected(crawlTable));
		});
		return Optional.of(button);
	}

	@Override
	protected final Optional<Button> secondaryButton()
	{
		return Optional.of(new ButtonBuilder().text(Messages.translate("dialog.crawls.newproject")).graphic(FontAwesome.Glyph.PLUS_SQUARE).eventHandler(this::newProject).build());
	}

	@Override
	protected final Button toolbarButton()
	{
		TreeTableView.TreeTableViewSelectionModel<CrawlTableNodeData> selectionModel = crawlTable.getTreeTable().getSelectionModel();
		Button openButton = new ButtonBuilder().text(Messages.translate("dialog.crawls.contextmenu.open")).graphic(FontAwesome.Glyph.FOLDER_OPEN).eventHandler(() ->
		{
			tracker.track("Open button");
			dialogHost.loadSelected();
		}).build();
		openButton.getStyleClass().add("sf-button-confirm");
		openButton.setDisable(!CrawlSelections.isSingleFolderSelected(crawlTable));
		// Enabled only for one selected node that has a key, so selecting a folder or several rows
		// disables it; this listens to the selected index, not the item list.
		selectionModel.selectedIndexProperty().addListener((Observable obs) -> openButton.setDisable(!(CrawlSelections.isSingleFolderSelected(crawlTable))));
		return openButton;
	}

	private void newProject()
	{
		tracker.track("New Project button");
		dialogHost.promptNewProject();
	}

	private void selectToCompare()
	{
		tracker.track("Select To Compare button");
		dialogHost.compareSelected();
	}
}
