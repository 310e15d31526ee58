/*
 * Extends ExportOptions with JavaFX properties for each output setting, so a UI can bind to and
 * edit them. The settings are the folder, filename pattern, account, output mode and format. The
 * flags cover sitemaps, the custom summary, saving the crawl, consolidating spreadsheets and
 * skipping empty reports.
 */
package uk.co.mivotor.seospider.exports;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.StringProperty;

import uk.co.mivotor.seospider.scheduler.OutputMode;
import uk.co.mivotor.utils.filetypes.FileType;

/**
 * Represents all export options, including static options and output options (location, etc.)
 */
public interface ExportProperties extends ExportOptions
{
    StringProperty outputFolderProperty();

    StringProperty filenamePatternProperty();

    StringProperty driveAccountProperty();

    ObjectProperty<OutputMode> outputModeProperty();

    ObjectProperty<FileType> exportFormatProperty();

    BooleanProperty createSitemapProperty();

    BooleanProperty createImagesSitemapProperty();

    BooleanProperty exportCustomSummaryProperty();

    BooleanProperty saveCrawlProperty();

    BooleanProperty consolidateSpreadsheetsProperty();

    BooleanProperty skipEmptyReportsProperty();
}
