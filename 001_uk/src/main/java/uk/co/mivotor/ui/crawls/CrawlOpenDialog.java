package uk.co.mivotor.ui.crawls;

import java.util.function.Consumer;

import javafx.stage.Window;

import seo.spider.results.CrawlSessionResults;
import seo.spider.ui.MainWindowController;
import uk.co.mivotor.seospider.project.ProjectKey;

/**
 * Dialog which shows crawls for opening or comparing.
 */
public final class CrawlOpenDialog extends CrawlOpenDialog2
{

	/**
	 * Private constructor to create the container.
	 */
	private CrawlOpenDialog(Window owner, MainWindowController mainWindowController, CrawlSessionResults crawlSessionResults)
	{
		super(owner, mainWindowController, crawlSessionResults);
	}

	/**
	 * Show the crawl list (open or compare) dialog.
	 * @param owner the parent window for this dialog.
	 * @param mainWindowController the main window controller
	 */
	public static void show(Window owner, MainWindowController mainWindowController, CrawlSessionResults crawlSessionResults)
	{
		CrawlOpenDialog dialog = new CrawlOpenDialog(owner, mainWindowController, crawlSessionResults);
		// buildContent is called after construction, because the action needs the dialog's own
		// crawlTree and controller.
		dialog.buildContent(new OpenCrawlAction(dialog.crawlTree, dialog.controller));
		dialog.open();
	}

	/**
	 * Show the crawl list (open or compare) dialog but with a callback that can be
	 * executed on successful completion.
	 *
	 * @param owner
	 * the parent window for this dialog.
	 * @param mainWindowController
	 * the main window controller.
	 * @param callback
	 * consumer to call upon successful opening of a crawl.
	 */
	public static void showWithCallback(Window owner, MainWindowController mainWindowController,Consumer<ProjectKey> callback,  CrawlSessionResults crawlSessionResults)
	{
		CrawlOpenDialog dialog = new CrawlOpenDialog(owner, mainWindowController, crawlSessionResults);
		// OpenCrawlButton is used here instead of OpenCrawlAction, so the callback can receive the
		// opened ProjectKey.
		dialog.buildContent(new OpenCrawlButton(dialog.crawlTree, dialog.controller,callback));
		dialog.open();
	}
}
