/*
 * Collects the settings for one export and turns them into a ScanJob, which build creates from
 * this builder's fields. Each setter stores a single value and returns the builder so calls can be
 * chained. The config, report name and format are fixed at construction.
 */
package uk.co.mivotor.seospider.cli;

import java.util.List;

import seo.spider.reports.ReportVisitor;

import uk.co.mivotor.seospider.cli.validation.FileNameChecker;
import uk.co.mivotor.seospider.cli.validation.NameConflictCheck;
import uk.co.mivotor.utils.export.ConsolidationWriters;
import uk.co.mivotor.utils.filetypes.FileType;

final class ExportRequestBuilder {
  final ReportVisitor config;
  final String reportName;
  final FileType format;
  String sheetName;
  String folderName;
  String fileSuffix;
  NameConflictCheck pathMapper;
  NameConflictCheck nameFilter;
  ConsolidationWriters dataSource;
  AttachedFileCollector attachments;
  boolean overwrite;
  boolean compressed;
  String pattern;
  String prefix;
  String suffix;

  /**
   * These defaults let build() run without calling any setter: ScanJob's empty path mapper, a name
   * filter that returns null for every name, a collector with no names, pattern "{report}", and
   * empty prefix and suffix. Fields that are never set stay at their defaults: sheetName,
   * folderName, fileSuffix and dataSource stay null, and overwrite and compressed stay false.
   */
  ExportRequestBuilder(ReportVisitor config, String reportName, FileType format) {
    this.pathMapper = ScanJob.EMPTY_HANDLER;
    this.nameFilter = s -> null;
    // The collector has an empty name list, so its save callback never adds a file and its
    // toFilter returns FalseFileFilter.
    this.attachments = new AttachedFileCollector(List.of());
    this.config = config;
    this.reportName = reportName;
    this.format = format;
    this.pattern = "{report}";
    this.prefix = "";
    this.suffix = "";
  }

  final ScanJob build() {
    return new ScanJob(this);
  }

  final ExportRequestBuilder setSheetName(String name) {
    sheetName = name;
    return this;
  }

  final ExportRequestBuilder setFolderName(String name) {
    folderName = name;
    return this;
  }

  final ExportRequestBuilder setFileSuffix(String name) {
    fileSuffix = name;
    return this;
  }

  final ExportRequestBuilder setPathMapper(NameConflictCheck pathMapper) {
    this.pathMapper = pathMapper;
    return this;
  }

  final ExportRequestBuilder setNameFilter(final FileNameChecker checker) {
    this.nameFilter = checker;
    return this;
  }

  final ExportRequestBuilder setDataSource(ConsolidationWriters source) {
    dataSource = source;
    return this;
  }

  final ExportRequestBuilder setAttachments(AttachedFileCollector list) {
    attachments = list;
    return this;
  }

  final ExportRequestBuilder setOverwrite(boolean enabled) {
    overwrite = enabled;
    return this;
  }

  final ExportRequestBuilder setCompressed(boolean enabled) {
    compressed = enabled;
    return this;
  }

  final ExportRequestBuilder setPattern(String expression) {
    pattern = expression;
    return this;
  }

  final ExportRequestBuilder setPrefix(String file) {
    prefix = file;
    return this;
  }

  final ExportRequestBuilder setSuffix(String file) {
    suffix = file;
    return this;
  }
}
