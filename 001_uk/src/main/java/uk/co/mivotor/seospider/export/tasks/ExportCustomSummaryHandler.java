/*
 * Gives TaskHandler an ExportColumnValidator over the spider config's persistable state and an
 * ExportCommand holding the app's sheet exporter, its version and a method reference to showWindow
 * bound to this app.
 */
package uk.co.mivotor.seospider.export.tasks;

import uk.co.mivotor.seospider.cli.CrawlApp;
import uk.co.mivotor.seospider.cli.action.ExportCommand;
import uk.co.mivotor.seospider.cli.validation.ExportColumnValidator;

public final class ExportCustomSummaryHandler extends TaskHandler
{
    public ExportCustomSummaryHandler(final CrawlApp app)
    {
        super(
                new ExportColumnValidator(app.getSpiderConfig().getPersistableState()),
                new ExportCommand(app.getSheetExporter(), app.getVersion(), app::showWindow)
        );
    }

    @Override
    public final String getName()
    {
        return "ExportCustomSummaryHandler";
    }

}
