/*
 * Supplies TaskHandler with a NoOpValidator for validate and a GoogleSheetCrawlCommand built from
 * the app for execute, both fixed at construction.
 */
package uk.co.mivotor.seospider.export.tasks;

import uk.co.mivotor.seospider.cli.CrawlApp;
import uk.co.mivotor.seospider.cli.action.GoogleSheetCrawlCommand;
import uk.co.mivotor.seospider.cli.validation.NoOpValidator;

public final class CrawlGoogleSheetHandler extends TaskHandler
{
    public CrawlGoogleSheetHandler(final CrawlApp app)
    {
        super(
            new NoOpValidator(),
            new GoogleSheetCrawlCommand(app)
        );
    }

    @Override
    public final String getName()
    {
        return "CrawlGoogleSheetHandler";
    }

}
