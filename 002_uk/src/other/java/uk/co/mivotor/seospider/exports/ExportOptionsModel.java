/*
 * Holds the export choices for one run as JavaFX observable lists and properties, so UI controls
 * can bind to them directly. The constructor seeds the output folder and format from a UI state
 * object, and everything else starts at the field defaults. Callers fill the selection lists
 * through the getters, which hand back the live lists, and change flags through the property
 * accessors. hasExports, hasExportsToWrite and exportsBinding read the current values on each
 * call, so they reflect the latest edits without any required call order.
 */
package uk.co.mivotor.seospider.exports;

import java.util.List;

import javafx.beans.Observable;
import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import seo.spider.ui.id489604646;

import uk.co.mivotor.seospider.e.b.id762949364;
import uk.co.mivotor.seospider.scheduler.OutputMode;

/**
 * @see ObservableExportOptions
 */
public final class ExportOptionsModel implements ObservableExportOptions {

    /**
     * Observable lists, so exportsBinding recomputes when selections change.
     */
    private final ObservableList<id762949364> tabFilters = FXCollections.observableArrayList();

    /**
     * Shares its element type with reports, but the two are separate selections that
     * hasSelectedExports checks independently.
     */
    private final ObservableList<uk.co.mivotor.seospider.scheduler.c.id142006137> bulkExports = FXCollections.observableArrayList();

    private final ObservableList<uk.co.mivotor.seospider.scheduler.c.id142006137> reports = FXCollections.observableArrayList();

    /**
     * Has an effect only when exportCustomSummary is also true; see hasCustomSummaryExport.
     */
    private final ObservableList<uk.co.mivotor.seospider.scheduler.c.id1986286646> customSummaryColumns = FXCollections.observableArrayList();

    /**
     * Empty string until the constructor seeds it from the UI state.
     */
    private final StringProperty outputFolder = new SimpleStringProperty("");

    /**
     * Never set by the constructor, so it stays empty unless a caller writes it through
     * driveAccountProperty.
     */
    private final StringProperty driveAccount = new SimpleStringProperty("");

    /**
     * Default mode when nothing else is chosen; no check in this class reads it.
     */
    private final ObjectProperty<OutputMode> outputMode = new SimpleObjectProperty<>(OutputMode.TIMESTAMPED_FOLDER);

    private final ObjectProperty<uk.co.mivotor.seospider.exports.id406866189> exportFormat = new SimpleObjectProperty<>(uk.co.mivotor.seospider.exports.id406866189.CSV);

    private final BooleanProperty createSitemap = new SimpleBooleanProperty(false);

    private final BooleanProperty createImagesSitemap = new SimpleBooleanProperty(false);

    private final BooleanProperty exportCustomSummary = new SimpleBooleanProperty(false);

    /**
     * Counts as an export in both hasExports and hasExportsToWrite, whatever the format.
     */
    private final BooleanProperty saveCrawl = new SimpleBooleanProperty(false);

    /**
     * None of the has* checks or exportsBinding reads this flag, so toggling it alone never
     * changes their results.
     */
    private final BooleanProperty consolidateSpreadsheets = new SimpleBooleanProperty(false);


    /**
     * Starts from the folder and format last held in the given UI state; all other options start
     * at their defaults.
     */
    public ExportOptionsModel(final id489604646 uiState) {
        // Copies the folder value once, so later changes to the UI state do not reach this
        // property.
        outputFolder.set(uiState.id234677204());
        // The raw value from the UI state goes through the format type's static conversion before
        // being stored, replacing the CSV field default.
        exportFormat.set(uk.co.mivotor.seospider.exports.id406866189.id1986286646(
                uiState.id1491090013()));
    }


    @Override
    public final List<id762949364> getTabFilters() {
        // Returns the live list rather than a copy, so a caller's add or remove changes the model
        // directly and invalidates exportsBinding.
        return tabFilters;
    }


    @Override
    public final List<uk.co.mivotor.seospider.scheduler.c.id142006137> getBulkExports() {
        return bulkExports;
    }


    @Override
    public final List<uk.co.mivotor.seospider.scheduler.c.id142006137> getReports() {
        return reports;
    }


    @Override
    public final List<uk.co.mivotor.seospider.scheduler.c.id1986286646> getCustomSummaryColumns() {
        return customSummaryColumns;
    }


    @Override
    public final String getOutputFolder() {
        return outputFolder.get();
    }


    @Override
    public final StringProperty outputFolderProperty() {
        return outputFolder;
    }


    @Override
    public final String getDriveAccount() {
        return driveAccount.get();
    }


    @Override
    public final StringProperty driveAccountProperty() {
        return driveAccount;
    }


    @Override
    public final OutputMode getOutputMode() {
        return outputMode.get();
    }


    @Override
    public final ObjectProperty<OutputMode> outputModeProperty() {
        return outputMode;
    }


    @Override
    public final uk.co.mivotor.seospider.exports.id406866189 getExportFormat() {
        return exportFormat.get();
    }


    @Override
    public final ObjectProperty<uk.co.mivotor.seospider.exports.id406866189> exportFormatProperty() {
        return exportFormat;
    }


    @Override
    public final boolean isCreateSitemap() {
        return createSitemap.get();
    }


    @Override
    public final BooleanProperty createSitemapProperty() {
        return createSitemap;
    }


    @Override
    public final boolean isCreateImagesSitemap() {
        return createImagesSitemap.get();
    }


    @Override
    public final BooleanProperty createImagesSitemapProperty() {
        return createImagesSitemap;
    }


    @Override
    public final boolean isExportCustomSummary() {
        return exportCustomSummary.get();
    }


    @Override
    public final BooleanProperty exportCustomSummaryProperty() {
        return exportCustomSummary;
    }


    @Override
    public final boolean isSaveCrawl() {
        return saveCrawl.get();
    }


    @Override
    public final BooleanProperty saveCrawlProperty() {
        return saveCrawl;
    }


    @Override
    public final boolean isConsolidateSpreadsheets() {
        return consolidateSpreadsheets.get();
    }


    @Override
    public final BooleanProperty consolidateSpreadsheetsProperty() {
        return consolidateSpreadsheets;
    }


    /**
     * True if any export at all is selected; this is what drives exportsBinding.
     */
    public final boolean hasExports() {
        // For example, custom summary ticked with no columns and nothing else selected gives
        // false, because hasCustomSummaryExport requires a column.
        return hasSelectedExports() || hasCustomSummaryExport() ||
                createSitemap.get() || createImagesSitemap.get() || saveCrawl.get();
    }


    /**
     * True only when something goes to the output folder. Selected exports in GSHEET format are
     * excluded, so a sheets-only run needs no local directory.
     */
    public final boolean hasExportsToWrite() {
        // With GSHEET and one tab filter selected, this is false, so the method returns false
        // unless a sitemap or crawl save is requested; with CSV and the same selection, it is
        // true.
        var exportsWrittenToFile = exportFormat.get() != uk.co.mivotor.seospider.exports.id406866189.GSHEET
                && (hasSelectedExports() || hasCustomSummaryExport());
        // Sitemaps and the saved crawl are written to the folder in every format, so they bypass
        // the format check.
        return exportsWrittenToFile || createSitemap.get() || createImagesSitemap.get() || saveCrawl.get();
    }


    /**
     * The dependency list must contain every value read by hasExports, or the binding goes stale.
     * exportFormat is left out because hasExports does not read it.
     */
    public final BooleanBinding exportsBinding() {
        // Each call builds a new binding; the lists take part as Observables, so element changes
        // invalidate it as well as flag changes. hasExportsToWrite has no binding here and must be
        // polled.
        return Bindings.createBooleanBinding(this::hasExports,
                new Observable[]{tabFilters, bulkExports, reports, createSitemap, createImagesSitemap, exportCustomSummary,
                customSummaryColumns, saveCrawl});
    }


    /**
     * Ticking custom summary counts only when at least one column is chosen.
     */
    public final boolean hasCustomSummaryExport() {
        return exportCustomSummary.get() && !customSummaryColumns.isEmpty();
    }


    private boolean hasSelectedExports() {
        // True when at least one of the three lists has an element.
        return !(tabFilters.isEmpty() && bulkExports.isEmpty() && reports.isEmpty());
    }

}
