/*
 * Getter-only contract describing a multi-export selection: the tabs, issue filters, overview
 * items and custom summary columns to export, the output directory, file name, report title,
 * output mode and format, and flags for sitemaps, file splitting, opening the crawl, compression
 * and headers.
 */
package uk.co.mivotor.seospider.exports;

import java.util.List;

import uk.co.mivotor.seospider.export.tasks.TabFilter;
import uk.co.mivotor.seospider.scheduler.OutputMode;
import uk.co.mivotor.seospider.scheduler.display.CustomSummaryExportColumn;
import uk.co.mivotor.seospider.scheduler.display.FlattenedMenuNode;
import uk.co.mivotor.utils.filetypes.FileType;

public interface ExportOptions {

	List<TabFilter> getTabs();

	List<FlattenedMenuNode> getIssueFilters();

	List<FlattenedMenuNode> getOverviewItems();

	List<CustomSummaryExportColumn> getCustomSummaries();

	String getDirectory();

	String getFileName();

	String getReportTitle();

	OutputMode getOutputMode();

	FileType getConfig();

	boolean isSitemap();

	boolean isImagesSitemap();

	boolean isSplitFiles();

	boolean isOpenCrawl();

	boolean isCompress();

	boolean isAddHeaders();
}
