/*
 * Lists every outlink whose path type equals the one given at construction. It scans the links of
 * each crawled URL, whatever its response code. Rows hold link type, source, destination, anchor
 * text, alt text and the path-type label. Source and destination segment columns are added only
 * when the context has segments. The header and the rows test hasSegments at the same points, so
 * the columns stay aligned.
 */
package seo.spider.reports;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import seo.spider.config.SegmentInfo;
import seo.spider.spider.TaskUpdate;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.data.LinkElement;
import uk.co.mivotor.seospider.data.LinkPathType;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.segments.SegmentUtils;
import uk.co.mivotor.seospider.filters.ResponseCodeFilter;
import uk.co.mivotor.utils.utils.ValidationResult;

final class PathTypeReport extends ReportWriter<SpiderReportContext> {
  /**
   * Only links with exactly this path type produce rows; each path type needs its own instance.
   */
  private final LinkPathType pathType;

  PathTypeReport (final String name, final SpiderReportContext context, final LinkPathType pathType) {
    super(name, context);
    this.pathType = pathType;
  }

  @Override
  protected final void writeSegment (final SegmentInfo segments, final uk.co.mivotor.utils.export.ReportWriter writer) {
    final List<String> columns = new LinkedList<>();
    columns.add(Messages.translate("report.path_type.heading.type"));
    columns.add(Messages.translate("report.path_type.heading.source"));
    if (context.hasSegments()) {
      columns.add(Messages.translate("table.column.source_segments"));
    }
    columns.add(Messages.translate("report.path_type.heading.destination"));
    if (context.hasSegments()) {
      columns.add(Messages.translate("table.column.dest_segments"));
    }
    columns.add(Messages.translate("report.path_type.heading.anchor_text"));
    columns.add(Messages.translate("report.path_type.heading.alt_text"));
    columns.add(Messages.translate("pathtype"));

    writer.writeRow(columns);
    checkCancelled(writer);

    // now go through links to write out the path types
    final List<?> sources = context.getFilteredItems(ResponseCodeFilter.responseCodeAll).urls();

    final int batchCount = sources.size();
    for (int i = 0; i < batchCount; i++) {
      // The filtered items come back as an untyped list and are cast to AbstractLink one at a
      // time.
      final AbstractLink source = (AbstractLink) sources.get(i);

      // Progress counts source pages, not links, so a page with many matching links still moves it
      // by one.
      context.getProgressListener().visit(new TaskUpdate(jobName, i + 1, batchCount));

      for (final Link link : source.getLinks()) {
        // Links of any other path type are skipped and write nothing.
        if (link.getPathType() == pathType) {
          final List<String> row = new ArrayList<>();
          final LinkElement linkElement = LinkElement.of(link);

          row.add(linkElement.getType().toString());

          row.add(linkElement.getDecodedSource());
          if (context.hasSegments()) {
            // Source segments come from the page being scanned, not from the link.
            row.add(SegmentUtils.joinSegmentNames(source));
          }
          row.add(linkElement.getDecodedDestination());
          if (context.hasSegments()) {
            // Destination segments need the crawled record for the link's target; when no record
            // exists, an empty cell keeps the row the same width as the header.
            final AbstractLink spiderUrl = context.getSpiderUrl(link.getElementPath());
            row.add(spiderUrl != null ? SegmentUtils.joinSegmentNames(spiderUrl) : "");
          }
          row.add(linkElement.getLinkText());
          // Links without alt text get an empty cell rather than a shorter row.
          row.add(linkElement.getAltText().orElse(""));
          row.add(pathType.getLabel());

          writer.appendRow(row);
        }
      }
      // Cancellation is checked once per source page, after all its links are written.
      checkCancelled(writer);
    }
  }

  @Override
  protected final ValidationResult createFinalTask () {
    return ValidationResult.VALID;
  }
}
