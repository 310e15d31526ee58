/*
 * Report settings that keep only the columns whose identifiers appear in a caller-supplied list,
 * in that list's order, together with a summary object built from the same crawl results. Columns
 * come from the configuration's persistable state. Identifiers in the list that match no column
 * are dropped without error.
 */
package seo.spider.g;

import seo.spider.reports.Link;
import seo.spider.reports.ReportVisitor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import seo.spider.results.DiffType;
import seo.spider.results.CrawlSessionResults;
import uk.co.mivotor.seospider.dispatch.LimitsManager;

/** Models a report which exports a sub-set of the columns */
public final class ColumnSubsetReport extends id1702790497 {
  private final List<id475717657> columns = new ArrayList<>();
  private final LimitsManager summary;

  @SuppressWarnings("CollectionAddAllCanBeReplacedByConstructor")
  public ColumnSubsetReport(
      final CrawlSessionResults data,
      final DiffType mode,
      final uk.co.mivotor.utils.savelocation.SaveLocation exportOptions,
      final ReportVisitor listener,
      final List<String> columnsToInclude) {
    super(data, mode, exportOptions, listener);
    this.summary = uk.co.mivotor.seospider.dispatch.LimitsManager.id1986286646(data);
    // Example: with the list [b, a] and columns a, b and c, the result is b then a, and c is
    // filtered out. Sorting by indexOf makes each comparison scan the list.
    final var currentColumns = Link.id1986286646(data.getSpiderConfig().getPersistableState());

    // user defined order of columns
    columns.addAll(
        currentColumns.stream()
            .filter(column -> columnsToInclude.contains(column.id185793919()))
            .sorted(Comparator.comparingInt(column -> columnsToInclude.indexOf(column.id185793919())))
            .toList());
  }

  public final List<id475717657> getColumns() {
    // Callers get a read-only view, and the list is only filled in the constructor.
    return Collections.unmodifiableList(columns);
  }

  public final LimitsManager getSummary() {
    return summary;
  }
}
