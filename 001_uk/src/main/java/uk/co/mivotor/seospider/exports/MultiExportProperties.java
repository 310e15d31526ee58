/*
 * Holds the selections and output settings of a multi-export as observable JavaFX lists and
 * properties, so a UI can edit them directly and observe the changes. The ExportOptions getters
 * read the same state that the property methods expose, and the lists are handed out live rather
 * than copied. hasExports and hasExportsForNonGsheet decide whether anything would be written.
 * createExportsBinding recomputes hasExports whenever any state it reads changes.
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

import seo.spider.ui.UiConfig;

import uk.co.mivotor.seospider.export.tasks.TabFilter;
import uk.co.mivotor.seospider.scheduler.OutputMode;
import uk.co.mivotor.seospider.scheduler.display.CustomSummaryExportColumn;
import uk.co.mivotor.seospider.scheduler.display.FlattenedMenuNode;
import uk.co.mivotor.utils.filetypes.FileType;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;
import uk.co.mivotor.utils.utils.SizeUnit;

/**
 * Represents all export options for multi-exports.
 */
public final class MultiExportProperties implements ExportProperties
{
    // Export options
    private final ObservableList<TabFilter> tabFilters = FXCollections.observableArrayList();
    private final ObservableList<FlattenedMenuNode> bulkExports = FXCollections.observableArrayList();
    private final ObservableList<FlattenedMenuNode> reports = FXCollections.observableArrayList();
    private final ObservableList<CustomSummaryExportColumn> customSummaryColumns = FXCollections.observableArrayList();

    // Output options
    private final StringProperty outputFolder = new SimpleStringProperty("");
    private final StringProperty filenamePattern = new SimpleStringProperty("");
    private final StringProperty driveAccount = new SimpleStringProperty("");
    /**
     * These defaults apply until a caller sets other values: output mode TIMESTAMPED_FOLDER,
     * format CSV and every flag off. The constructor then replaces the folder and the format with
     * values from UiConfig.
     */
    private final ObjectProperty<OutputMode> outputMode = new SimpleObjectProperty<>(OutputMode.TIMESTAMPED_FOLDER);
    private final ObjectProperty<FileType> exportFormat = new SimpleObjectProperty<>(FileType.CSV);
    private final BooleanProperty createSitemap = new SimpleBooleanProperty(false);
    private final BooleanProperty createImagesSitemap = new SimpleBooleanProperty(false);
    private final BooleanProperty exportCustomSummary = new SimpleBooleanProperty(false);
    private final BooleanProperty saveCrawl = new SimpleBooleanProperty(false);
    private final BooleanProperty consolidateSpreadsheets = new SimpleBooleanProperty(false);
    private final BooleanProperty skipEmptyReports = new SimpleBooleanProperty(false);

    /**
     * Constructor.
     *
     * @param uiConfig the ui config (to set the output folder and export format)
     */
    public MultiExportProperties(final UiConfig uiConfig)
    {
        outputFolder.set(uiConfig.getName());
        exportFormat.set(uiConfig.getExportFormat());
    }

    @Override
    public final List<TabFilter> getTabs()
    {
        // Returns the live observable list, so adding or removing tabs through it changes this
        // object and fires any binding made by createExportsBinding.
        return tabFilters;
    }

    @Override
    public final List<FlattenedMenuNode> getIssueFilters()
    {
        // getIssueFilters is answered by the bulk export list, and getOverviewItems below by the
        // reports list; both are live lists.
        return bulkExports;
    }

    @Override
    public final List<FlattenedMenuNode> getOverviewItems()
    {
        return reports;
    }

    @Override
    public final List<CustomSummaryExportColumn> getCustomSummaries()
    {
        return customSummaryColumns;
    }

    @Override
    public final String getDirectory()
    {
        // getDirectory reads the output folder. getFileName below returns the pattern string as
        // stored, with any brace placeholders still in it.
        return outputFolder.get();
    }

    @Override
    public final StringProperty outputFolderProperty()
    {
        return outputFolder;
    }

    @Override
    public final String getFileName()
    {
        return filenamePattern.get();
    }

    @Override
    public final StringProperty filenamePatternProperty()
    {
        return filenamePattern;
    }

    @Override
    public final String getReportTitle()
    {
        // getReportTitle returns the drive account text, the same value that driveAccountProperty
        // holds.
        return driveAccount.get();
    }

    @Override
    public final StringProperty driveAccountProperty()
    {
        return driveAccount;
    }

    @Override
    public final OutputMode getOutputMode()
    {
        return outputMode.get();
    }

    @Override
    public final ObjectProperty<OutputMode> outputModeProperty()
    {
        return outputMode;
    }

    @Override
    public final FileType getConfig()
    {
        return exportFormat.get();
    }

    @Override
    public final ObjectProperty<FileType> exportFormatProperty()
    {
        return exportFormat;
    }

    @Override
    public final boolean isSitemap()
    {
        return createSitemap.get();
    }

    @Override
    public final BooleanProperty createSitemapProperty()
    {
        return createSitemap;
    }

    @Override
    public final boolean isImagesSitemap()
    {
        return createImagesSitemap.get();
    }

    @Override
    public final BooleanProperty createImagesSitemapProperty()
    {
        return createImagesSitemap;
    }

    @Override
    public final boolean isSplitFiles()
    {
        // The ExportOptions flags map onto these properties: isSplitFiles reads
        // exportCustomSummary, isOpenCrawl reads saveCrawl, isCompress reads
        // consolidateSpreadsheets and isAddHeaders reads skipEmptyReports.
        return exportCustomSummary.get();
    }

    @Override
    public final BooleanProperty exportCustomSummaryProperty()
    {
        return exportCustomSummary;
    }

    @Override
    public final boolean isOpenCrawl()
    {
        return saveCrawl.get();
    }

    @Override
    public final BooleanProperty saveCrawlProperty()
    {
        return saveCrawl;
    }

    @Override
    public final boolean isCompress()
    {
        return consolidateSpreadsheets.get();
    }

    @Override
    public final BooleanProperty consolidateSpreadsheetsProperty()
    {
        return consolidateSpreadsheets;
    }

    @Override
    public final boolean isAddHeaders()
    {
        return skipEmptyReports.get();
    }

    @Override
    public final BooleanProperty skipEmptyReportsProperty()
    {
        return skipEmptyReports;
    }

    /**
     * @return true if any exports are configured; false otherwise
     */
    public final boolean hasExports()
    {
        // True if at least one tab, bulk export or report is selected, the custom summary is
        // active, or a sitemap or crawl save is requested. consolidateSpreadsheets and
        // skipEmptyReports never count on their own, and neither does exportCustomSummary with no
        // columns.
        return hasSelectedItems() || isCustomSummaryActive() ||
               createSitemap.get() || createImagesSitemap.get() || saveCrawl.get();
    }

    /**
     * @return true if any valid non Google Sheet exports are configured; false otherwise
     */
    public final boolean hasExportsForNonGsheet()
    {
        // Selected tabs, bulk exports, reports and the custom summary only count here when the
        // format is not GSHEET; sitemaps and saving the crawl count for any format.
        final boolean hasValidFileOutput = exportFormat.get() != FileType.GSHEET && (hasSelectedItems() || isCustomSummaryActive());
        // For example, with format GSHEET, only tab filters selected and no sitemaps or crawl
        // save, this returns false; the same selection with CSV returns true.
        return hasValidFileOutput || createSitemap.get() || createImagesSitemap.get() || saveCrawl.get();
    }

    /**
     * @return a binding that is true while any exports are configured
     */
    public final BooleanBinding createExportsBinding()
    {
        // Every list and property that hasExports reads is passed as a dependency. An
        // ObservableList invalidates the binding on any change to its contents, so adding a tab or
        // a column re-evaluates it. Any new state read in hasExports must be added here too, or
        // the binding goes stale.
        return Bindings.createBooleanBinding(this::hasExports,
                tabFilters, bulkExports, reports, createSitemap, createImagesSitemap, exportCustomSummary, customSummaryColumns, saveCrawl);
    }

    /**
     * @return true if the custom summary export should be produced; false otherwise
     */
    public final boolean isCustomSummaryActive()
    {
        // Ticking the custom summary is not enough: with an empty column list nothing is produced,
        // so this returns false.
        return exportCustomSummary.get() && !customSummaryColumns.isEmpty();
    }

    /**
     * @return true if any tab filters, bulk exports or reports are selected; false otherwise
     */
    private boolean hasSelectedItems()
    {
        // True when at least one of the three lists is non-empty; the custom summary columns are
        // not included here.
        return !(tabFilters.isEmpty() && bulkExports.isEmpty() && reports.isEmpty());
    }

    @Override
    public final String toString()
    {
        // The field labels use the m-prefixed names of the preset fields, and list entries are
        // reduced to their dev names through toDevNames.
        return new PrefixedToStringBuilder("MultiExportProperties", this)
                .append("mConsolidateSpreadsheets", consolidateSpreadsheets.get())
                .append("mSaveCrawl", saveCrawl.get())
                .append("mExportCustomSummary", exportCustomSummary.get())
                .append("mCreateImagesSitemap", createImagesSitemap.get())
                .append("mCreateSitemap", createSitemap.get())
                .append("mExportFormat", getConfig())
                .append("mOutputMode", getOutputMode())
                .append("mDriveAccount", driveAccount.get())
                .append("mOutputFolder", getDirectory())
                .append("mFilenamePattern", getFileName())
                .append("mCustomSummaryColumns", toDevNames(customSummaryColumns))
                .append("mReports", toDevNames(reports))
                .append("mBulkExports", toDevNames(bulkExports))
                .append("mTabFilters", toDevNames(tabFilters))
                .append("mSkipEmptyReports", skipEmptyReports.get())
                .toString();
    }

    /**
     * Maps each element to getDevName, in list order, into a new array; an empty list gives an
     * empty array. The type bound means every list passed in holds SizeUnit subtypes.
     */
    private static <T extends SizeUnit> String[] toDevNames(final List<T> list)
    {
        return list.stream()
                .map(SizeUnit::getDevName)
                .toArray(String[]::new);
    }
}
