package uk.co.mivotor.seospider.exports;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import uk.co.mivotor.seospider.export.tasks.TabFilter;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.scheduler.OutputMode;
import uk.co.mivotor.seospider.scheduler.display.CustomSummaryExportColumn;
import uk.co.mivotor.seospider.scheduler.display.FlattenedMenuNode;
import uk.co.mivotor.seospider.ui.crawl_config.custom.presets_list.AbstractPreset;
import uk.co.mivotor.utils.filetypes.FileType;

/**
 * A named set of export options, kept in the user's list of export presets.
 */
public final class ExportPreset extends AbstractPreset implements ExportOptions
{
    /**
     * Passed to the superclass by the two constructors that do not copy another preset.
     */
    private static final int VERSION = 1;

    /**
     * Lists start empty and strings start as "", so a stored preset without one of these keys
     * reads back empty rather than null. outputMode and exportFormat have no default and stay null
     * when their keys are absent.
     */
    @JsonProperty("tabFilters") List<TabFilter> mTabFilters = new ArrayList<>();
    @JsonProperty("bulkExports") List<FlattenedMenuNode> mBulkExports = new ArrayList<>();
    @JsonProperty("reports") List<FlattenedMenuNode> mReports = new ArrayList<>();
    @JsonProperty("customSummaryColumns") List<CustomSummaryExportColumn> mCustomSummaryColumns = new ArrayList<>();
    @JsonProperty("outputFolder") String mOutputFolder = "";
    @JsonProperty("filenamePattern") String mFilenamePattern = "";
    @JsonProperty("driveAccount") String mDriveAccount = "";
    @JsonProperty("outputMode") OutputMode mOutputMode;
    @JsonProperty("exportFormat") FileType mExportFormat;
    @JsonProperty("createSitemap") boolean mCreateSitemap;
    @JsonProperty("createImagesSitemap") boolean mCreateImagesSitemap;
    @JsonProperty("exportCustomSummary") boolean mExportCustomSummary;
    @JsonProperty("saveCrawl") boolean mSaveCrawl;
    @JsonProperty("consolidateSpreadsheets") boolean mConsolidateSpreadsheets;
    @JsonProperty("skipEmptyReports") boolean mSkipEmptyReports;

    /**
     * Used when a stored preset is read back; every field is then filled from the stored values.
     */
    public ExportPreset()
    {
        // The placeholder name is translated in the current locale when the object is built.
        super(VERSION, Messages.translate("exports.presets.placeholder_name"), "");
    }

    /**
     * A preset named {@code name} holding a copy of the current {@code options}.
     */
    @JsonCreator(mode = JsonCreator.Mode.DISABLED)
    public ExportPreset(final String name, final ExportOptions options)
    {
        super(VERSION, name, "");
        copyOptions(options);
    }

    public ExportPreset(final ExportPreset preset)
    {
        super(preset);
        // The lists are new, so changing this preset's lists leaves the source preset's lists
        // alone, but their elements are shared.
        copyOptions(preset);
    }

    /**
     * Field names and getter names differ, and the pairing below must be kept when options are
     * added: getReportTitle() fills mDriveAccount, isSplitFiles() mExportCustomSummary,
     * isOpenCrawl() mSaveCrawl, isCompress() mConsolidateSpreadsheets and isAddHeaders()
     * mSkipEmptyReports.
     */
    private void copyOptions(final ExportOptions options)
    {
        // new ArrayList throws NullPointerException when a list getter returns null. Strings and
        // enums are copied as they are and may be null.
        mTabFilters = new ArrayList<>(options.getTabs());
        mBulkExports = new ArrayList<>(options.getIssueFilters());
        mReports = new ArrayList<>(options.getOverviewItems());
        mCustomSummaryColumns = new ArrayList<>(options.getCustomSummaries());
        mOutputFolder = options.getDirectory();
        mFilenamePattern = options.getFileName();
        mDriveAccount = options.getReportTitle();
        mOutputMode = options.getOutputMode();
        mExportFormat = options.getConfig();
        mCreateSitemap = options.isSitemap();
        mCreateImagesSitemap = options.isImagesSitemap();
        mExportCustomSummary = options.isSplitFiles();
        mSaveCrawl = options.isOpenCrawl();
        mConsolidateSpreadsheets = options.isCompress();
        mSkipEmptyReports = options.isAddHeaders();
    }

    /**
     * The getters return the stored lists themselves, so changes made through them alter the
     * preset.
     */
    @Override
    public List<TabFilter> getTabs()
    {
        return mTabFilters;
    }

    @Override
    public List<FlattenedMenuNode> getIssueFilters()
    {
        return mBulkExports;
    }

    @Override
    public List<FlattenedMenuNode> getOverviewItems()
    {
        return mReports;
    }

    @Override
    public List<CustomSummaryExportColumn> getCustomSummaries()
    {
        return mCustomSummaryColumns;
    }

    @Override
    public String getDirectory()
    {
        return mOutputFolder;
    }

    @Override
    public String getFileName()
    {
        return mFilenamePattern;
    }

    @Override
    public String getReportTitle()
    {
        return mDriveAccount;
    }

    @Override
    public OutputMode getOutputMode()
    {
        return mOutputMode;
    }

    @Override
    public FileType getConfig()
    {
        return mExportFormat;
    }

    @Override
    public boolean isSitemap()
    {
        return mCreateSitemap;
    }

    @Override
    public boolean isImagesSitemap()
    {
        return mCreateImagesSitemap;
    }

    @Override
    public boolean isSplitFiles()
    {
        return mExportCustomSummary;
    }

    @Override
    public boolean isOpenCrawl()
    {
        return mSaveCrawl;
    }

    @Override
    public boolean isCompress()
    {
        return mConsolidateSpreadsheets;
    }

    @Override
    public boolean isAddHeaders()
    {
        return mSkipEmptyReports;
    }
}
