/*
 * Supplies a SetupCommand setup step that runs ExportProcessor's sitemap export with the context's
 * sheet exporter and sitemap settings.
 */
package uk.co.mivotor.seospider.cli.action;

import uk.co.mivotor.seospider.cli.SpiderContext;
import uk.co.mivotor.seospider.exports.ExportProcessor;

public final class ExportTask extends SetupCommand {
  public ExportTask(final SpiderContext appContext) {
    super(appContext);
  }

  @Override
  final void setup() {
    ExportProcessor.exportSitemap(
      context.getSheetExporter(),
      context.getSpiderConfig().getSiteMapConfig()
    );
  }
}
