package uk.co.mivotor.seospider.cli.action;

import java.util.List;

import seo.spider.config.SegmentInfo;

import uk.co.mivotor.seospider.cli.SpiderContext;
import uk.co.mivotor.seospider.export.tasks.TabFilter;
import uk.co.mivotor.seospider.exports.ExportProcessor;

/**
 * A task that exports each configured segment to spreadsheet files.
 */
public final class SegmentExportTask extends AbstractFileCommand {
  private final List<SegmentInfo> segments;

  /**
   * Initializes export task
   *
   * @param context  the application context
   * @param segments configured segments info objects
   */
  public SegmentExportTask(
    final SpiderContext context,
    final List<SegmentInfo> segments
  ) {
    super(context);
    this.segments = segments;
  }

  /**
   * Perform segment export
   */
  @Override
  final void processPath(String projectName) {
    // A new TabFilter for the project name is made per segment; the window is shown after each
    // export.
    for (final SegmentInfo segment : segments) {
      final var tabFilter = new TabFilter(projectName);
      ExportProcessor.exportTab(segment, tabFilter, context.getSheetExporter(), context.getResults(), context.getSpiderConfig().getPersistableState());
      context.showWindow();
    }
  }
}
