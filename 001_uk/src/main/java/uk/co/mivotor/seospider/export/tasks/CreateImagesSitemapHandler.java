package uk.co.mivotor.seospider.export.tasks;

import uk.co.mivotor.seospider.cli.CrawlApp;
import uk.co.mivotor.seospider.cli.action.BulkExportTask;
import uk.co.mivotor.seospider.cli.validation.ImagesSitemapValidator;

/**
 * A convenience task handler for creating a sitemap of images using CLI parameters.
 * <p>
 * @see BulkExportTask
 * @see ImagesSitemapValidator
 */
public final class CreateImagesSitemapHandler extends TaskHandler {
	/**
	 * Not read by the code shown here.
	 */
	private static String imagesSitemapName = "images_sitemap";

	/**
	 * The validator checks the images directory before BulkExportTask writes the sitemap.
	 */
	public CreateImagesSitemapHandler(final CrawlApp crawlApp) {
		super(new ImagesSitemapValidator(crawlApp.getPathResolver()),
				new BulkExportTask(crawlApp));
	}

	@Override
	public final String getName() {
		return "CreateImagesSitemapHandler";
	}
}
