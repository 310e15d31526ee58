/*
 * Adds JavaFX properties to ExportOptions for its nine single-value settings: folder, drive
 * account, output mode, format and the five flags. The four list-valued options have no property
 * here and are read only through their getters.
 */
package uk.co.mivotor.seospider.exports;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.StringProperty;

import uk.co.mivotor.seospider.scheduler.OutputMode;

/**
 * @see ExportOptions
 */
public interface ObservableExportOptions extends ExportOptions {

    StringProperty outputFolderProperty();


    StringProperty driveAccountProperty();


    ObjectProperty<OutputMode> outputModeProperty();


    ObjectProperty<uk.co.mivotor.seospider.exports.id406866189> exportFormatProperty();


    BooleanProperty createSitemapProperty();


    BooleanProperty createImagesSitemapProperty();


    BooleanProperty exportCustomSummaryProperty();


    BooleanProperty saveCrawlProperty();


    BooleanProperty consolidateSpreadsheetsProperty();

}
