/*
 * Read-only view of a multi-export request: which tab filters, summary and issue menu nodes and
 * custom columns to export, where and under what title, the output mode and ExportFormat, and
 * flags for overview, summary, separate files, opening after export and backup.
 */
package uk.co.mivotor.seospider.exports;

import java.util.List;

import uk.co.mivotor.seospider.export.handlers.TabFilter;
import uk.co.mivotor.seospider.scheduler.OutputMode;
import uk.co.mivotor.seospider.scheduler.edit.FlattenedMenuNode;
import uk.co.mivotor.seospider.scheduler.edit.LocalizedName;

public interface ExportSettings {

  List<TabFilter> getExports();

  List<FlattenedMenuNode> getSummaryFilters();

  List<FlattenedMenuNode> getIssueFilters();

  List<LocalizedName> getCustomColumns();

  String getDirectory();

  String getTitle();

  OutputMode getOutputMode();

  ExportFormat getTabFilter();

  boolean isOverview();

  boolean isSummary();

  boolean isSeparateFiles();

  boolean isOpenAfterExport();

  boolean isBackup();

}
