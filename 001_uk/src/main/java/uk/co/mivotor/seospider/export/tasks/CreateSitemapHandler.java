/*
 * Pairs a SitemapExportValidator built on the app's path resolver with an ExportTask on the same
 * app, handed to TaskHandler for validate and execute.
 */
package uk.co.mivotor.seospider.export.tasks;

import uk.co.mivotor.seospider.cli.CrawlApp;
import uk.co.mivotor.seospider.cli.action.ExportTask;
import uk.co.mivotor.seospider.cli.validation.SitemapExportValidator;

public final class CreateSitemapHandler extends TaskHandler
{
    private static String sitemapKey = "sitemap";

    public CreateSitemapHandler(final CrawlApp app)
    {
        super(
            new SitemapExportValidator(app.getPathResolver()),
            new ExportTask(app)
        );
    }

    @Override
    public final String getName()
    {
        return "CreateSitemapHandler";
    }
}
