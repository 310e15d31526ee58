/*
 * Extends the export settings with JavaFX properties for the output folder, drive account, output
 * mode, format and five boolean options, so UI controls can bind to and edit each value directly.
 */
package uk.co.mivotor.seospider.exports;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.StringProperty;

import uk.co.mivotor.seospider.scheduler.OutputMode;

public interface ExportProperties extends ExportSettings {

    StringProperty outputFolderProperty();

    StringProperty driveAccountProperty();

    ObjectProperty<OutputMode> outputModeProperty();

    ObjectProperty<ExportFormat> exportFormatProperty();

    BooleanProperty createSitemapProperty();

    BooleanProperty createImagesSitemapProperty();

    BooleanProperty exportCustomSummaryProperty();

    BooleanProperty saveCrawlProperty();

    BooleanProperty consolidateSpreadsheetsProperty();

}
