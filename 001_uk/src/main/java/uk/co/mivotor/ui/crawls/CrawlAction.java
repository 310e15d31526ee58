package uk.co.mivotor.ui.crawls;

import java.util.Optional;
import java.util.Set;

import javafx.scene.control.Button;
import javafx.scene.control.SelectionMode;

import org.controlsfx.glyphfont.FontAwesome;

/**
 * Base for classes that define behaviour and items for the context menu, toolbar button and the buttons at bottom of the dialog.
 */
abstract class CrawlAction
{
	protected final CrawlTable crawlTable;
	protected final CrawlListController dialogHost;

	protected CrawlAction(CrawlTable crawlTable, CrawlListController dialogHost)
	{
		this.crawlTable = crawlTable;
		this.dialogHost = dialogHost;
	}

	protected final void refresh()
	{
		// Refreshing here means running the compare step on the current selection; it does not
		// reload the table.
		dialogHost.compareSelected();
	}


	protected abstract SelectionMode selectionMode();
	protected abstract FontAwesome.Glyph icon();
	protected abstract String title();
	protected abstract void run();

	/**
	 * An empty set means this action adds nothing to the context menu.
	 */
	protected abstract Set<CrawlModeFilter2> contextMenuItems();

	protected abstract Optional<Button> primaryButton();

	protected abstract Optional<Button> secondaryButton();

	protected abstract Button toolbarButton();
}
