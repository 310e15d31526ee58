/*
 * Read-only set of multi-export choices: four lists say what to export, the folder, drive account,
 * output mode and format say where and how to write it, and five flags switch the sitemaps, custom
 * summary, crawl saving and spreadsheet consolidation.
 */
package uk.co.mivotor.seospider.exports;

import java.util.List;

import uk.co.mivotor.seospider.e.b.id762949364;
import uk.co.mivotor.seospider.scheduler.OutputMode;

/**
 * Options for exporting crawl data.
 */
public interface ExportOptions {

    List<id762949364> getTabFilters();


    List<uk.co.mivotor.seospider.scheduler.c.id142006137> getBulkExports();


    List<uk.co.mivotor.seospider.scheduler.c.id142006137> getReports();


    List<uk.co.mivotor.seospider.scheduler.c.id1986286646> getCustomSummaryColumns();


    String getOutputFolder();


    String getDriveAccount();


    OutputMode getOutputMode();


    uk.co.mivotor.seospider.exports.id406866189 getExportFormat();


    boolean isCreateSitemap();


    boolean isCreateImagesSitemap();


    boolean isExportCustomSummary();


    boolean isSaveCrawl();


    boolean isConsolidateSpreadsheets();

}
