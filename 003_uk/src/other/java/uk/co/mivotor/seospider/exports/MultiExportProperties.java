/*
 * Holds a full, editable set of export choices as JavaFX observable lists and properties: tab
 * filters, bulk exports, reports, custom summary columns, destination, format and several on/off
 * options. The ExportSettings getters return the live lists and the current property values, so
 * code that edits a returned list edits this object. hasAnyOutput and hasOutputIgnoringGsheet
 * decide whether the choices would produce anything, and hasAnyOutputBinding exposes the first as
 * a binding that recomputes when the lists or flags change.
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

import seo.spider.ui.ExportDefaults;

import uk.co.mivotor.seospider.export.handlers.TabFilter;
import uk.co.mivotor.seospider.scheduler.OutputMode;
import uk.co.mivotor.seospider.scheduler.edit.FlattenedMenuNode;
import uk.co.mivotor.seospider.scheduler.edit.LocalizedName;
import uk.co.mivotor.utils.text.StyledToStringBuilder;
import uk.co.mivotor.utils.utils.Labeled2;

public final class MultiExportProperties implements ExportProperties {
    private final ObservableList<TabFilter> tabFilters = FXCollections.observableArrayList();
    private final ObservableList<FlattenedMenuNode> bulkExports = FXCollections.observableArrayList();
    private final ObservableList<FlattenedMenuNode> reports = FXCollections.observableArrayList();
    private final ObservableList<LocalizedName> customSummaryColumns = FXCollections.observableArrayList();
    private final StringProperty outputFolder = new SimpleStringProperty("");
    private final StringProperty driveAccount = new SimpleStringProperty("");
    private final ObjectProperty<OutputMode> outputMode = new SimpleObjectProperty<>(OutputMode.TIMESTAMPED_FOLDER);
    private final ObjectProperty<ExportFormat> exportFormat = new SimpleObjectProperty<>(ExportFormat.CSV);
    private final BooleanProperty createSitemap = new SimpleBooleanProperty(false);
    private final BooleanProperty createImagesSitemap = new SimpleBooleanProperty(false);
    private final BooleanProperty exportCustomSummary = new SimpleBooleanProperty(false);
    private final BooleanProperty saveCrawl = new SimpleBooleanProperty(false);
    private final BooleanProperty consolidateSpreadsheets = new SimpleBooleanProperty(false);

    /**
     * Only the folder and the format come from ExportDefaults; the output mode stays
     * TIMESTAMPED_FOLDER and every boolean option starts off.
     */
    public MultiExportProperties(ExportDefaults exportDefaults) {
        this.outputFolder.set(exportDefaults.getOutputFolder());
        this.exportFormat.set(exportDefaults.getExportFormat());
    }

    /**
     * Each ExportSettings getter here returns the field read in its body, whatever its name
     * suggests: getExports gives tabFilters, getSummaryFilters bulkExports, getIssueFilters
     * reports, getTitle the drive account, getTabFilter the export format, isOverview the sitemap
     * flag, isSummary the images sitemap flag, isSeparateFiles the custom summary flag,
     * isOpenAfterExport the save-crawl flag and isBackup the consolidate flag.
     */
    @Override
    public final List<TabFilter> getExports() {
        return tabFilters;
    }

	@Override
    public final List<FlattenedMenuNode> getSummaryFilters() {
        return bulkExports;
    }

	@Override
	public final List<FlattenedMenuNode> getIssueFilters() {
        return reports;
    }

    @Override
    public final List<LocalizedName> getCustomColumns() {
        return customSummaryColumns;
    }

    @Override
    public final String getDirectory() {
        return outputFolder.get();
    }

    @Override
    public final StringProperty outputFolderProperty() {
        return outputFolder;
    }

    @Override
    public final String getTitle() {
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
    public final ExportFormat getTabFilter() {
        return exportFormat.get();
    }

    @Override
    public final ObjectProperty<ExportFormat> exportFormatProperty() {
        return exportFormat;
    }

	@Override
    public final boolean isOverview() {
        return createSitemap.get();
    }

    @Override
    public final BooleanProperty createSitemapProperty() {
        return createSitemap;
    }

    @Override
    public final boolean isSummary() {
        return createImagesSitemap.get();
    }

    @Override
    public final BooleanProperty createImagesSitemapProperty() {
        return createImagesSitemap;
    }

    @Override
    public final boolean isSeparateFiles() {
        return exportCustomSummary.get();
    }

    @Override
    public final BooleanProperty exportCustomSummaryProperty() {
        return exportCustomSummary;
    }

	@Override
    public final boolean isOpenAfterExport() {
        return saveCrawl.get();
    }

    @Override
    public final BooleanProperty saveCrawlProperty() {
        return saveCrawl;
    }

    @Override
    public final boolean isBackup() {
        return consolidateSpreadsheets.get();
    }

    @Override
    public final BooleanProperty consolidateSpreadsheetsProperty() {
        return consolidateSpreadsheets;
    }

    /**
     * True when any list has an entry, the custom summary would have columns, or a sitemap, images
     * sitemap or saved crawl is requested. Consolidation, format, mode and folder never count on
     * their own, so with only consolidateSpreadsheets on and every list empty the result is false.
     */
    public final boolean hasAnyOutput() {
        return hasAnyListEntries() ||
        		hasCustomSummaryColumns() ||
        		createSitemap.get() ||
                createImagesSitemap.get() ||
                saveCrawl.get();
    }

    /** @return true if there is crawl output going somewhere OTHER than google sheets. */
    public final boolean hasOutputIgnoringGsheet() {
        // Lists and custom summary columns count only when the format is not GSHEET. For example,
        // GSHEET with two tab filters and no sitemap or saved crawl gives false, while the same
        // choices with CSV give true.
        return (exportFormat.get() != ExportFormat.GSHEET && (hasAnyListEntries() || hasCustomSummaryColumns())) ||
        		createSitemap.get() ||
                createImagesSitemap.get() ||
                saveCrawl.get();
    }
    
    /**
     * The lists are passed as dependencies so that adding or removing entries invalidates the
     * binding, as well as flag changes; exportFormat, outputFolder, driveAccount, outputMode and
     * consolidateSpreadsheets are not dependencies, and hasAnyOutput does not read them.
     */
    public final BooleanBinding hasAnyOutputBinding() {
        return Bindings.createBooleanBinding(this::hasAnyOutput,
                tabFilters,
                bulkExports,
                reports,
                createSitemap,
                createImagesSitemap,
                exportCustomSummary,
                customSummaryColumns,
                saveCrawl);
    }

    /**
     * Both conditions are needed: the flag with an empty column list, or columns with the flag
     * off, gives false.
     */
    public final boolean hasCustomSummaryColumns() {
        return exportCustomSummary.get() && !customSummaryColumns.isEmpty();
    }

    private boolean hasAnyListEntries() {
        return !tabFilters.isEmpty() || !bulkExports.isEmpty() || !reports.isEmpty();
    }

    /**
     * Lists the fields in reverse of declaration order and shows each list as its entries' labels
     * rather than the objects themselves.
     */
    @Override
    public final String toString() {
        return new StyledToStringBuilder("MultiExportProperties", this)
                .appendBoolean("mConsolidateSpreadsheets", consolidateSpreadsheets.get())
                .appendBoolean("mSaveCrawl", saveCrawl.get())
                .appendBoolean("mExportCustomSummary", exportCustomSummary.get())
                .appendBoolean("mCreateImagesSitemap", createImagesSitemap.get())
                .appendBoolean("mCreateSitemap", createSitemap.get())
                .appendField("mExportFormat", getTabFilter())
                .appendField("mOutputMode", getOutputMode())
                .appendField("mDriveAccount", (Object) driveAccount.get())
                .appendField("mOutputFolder", getDirectory())
                .appendFields("mCustomSummaryColumns", toNameArray(customSummaryColumns))
                .appendFields("mReports", toNameArray(reports))
                .appendFields("mBulkExports", toNameArray(bulkExports))
                .appendFields("mTabFilters", toNameArray(tabFilters))
                .toString();
    }

    /**
     * Elements must implement Labeled2; an empty list gives an empty array.
     */
    private static <T extends Labeled2> String[] toNameArray(List<T> elements) {
        return elements.stream()
                .map(Labeled2::getLabel)
                .toArray(String[]::new);
    }
}
