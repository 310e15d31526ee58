/*
 * Supplies a SetupCommand setup step: one call into ExportProcessor with the context's sheet
 * exporter and its secondary sitemap settings.
 */
package uk.co.mivotor.seospider.cli.action;

import uk.co.mivotor.seospider.cli.SpiderContext;
import uk.co.mivotor.seospider.exports.ExportProcessor;

/**
 * Setup command that runs the image sitemap export.
 */
public final class BulkExportTask extends SetupCommand {

  public BulkExportTask(final SpiderContext appContext) {
    super(appContext);
  }

  @Override
  final void setup() {
    // Both arguments are read from the context when setup runs.
    ExportProcessor.exportImagesSitemap(
      context.getSheetExporter(),
      context.getSpiderConfig().getSecondarySiteMapConfig()
    );
  }
}
