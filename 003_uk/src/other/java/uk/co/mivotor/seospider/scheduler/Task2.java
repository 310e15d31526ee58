/*
 * Holds the settings of one scheduled crawl task as JavaFX properties and observable lists, so
 * editors can bind to them while the same object serves as the ExportProperties for the task's
 * exports. A new task starts from fixed defaults plus one ApiTaskData per request from
 * API.getRequests(); the copying constructor then overwrites those defaults with another task's
 * values. The list setters turn stored labels back into tab filters, menu nodes or overview
 * columns through the label mappers, dropping names that match nothing.
 * setCustomOverviewExportColumns records whether any label went unmatched, and conflictsWith reads
 * that flag, so it must run after the columns are set.
 */
package uk.co.mivotor.seospider.scheduler;

import static java.lang.System.lineSeparator;

import java.io.File;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.reports.OverviewColumns;
import seo.spider.ui.SpiderMode;
import seo.spider.ui.menu.BulkExportMenuFactory;
import seo.spider.ui.menu.ReportMenuFactory;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.ApiRequest;
import uk.co.mivotor.seospider.exports.ExportFormat;
import uk.co.mivotor.seospider.exports.ExportProperties;
import uk.co.mivotor.seospider.export.handlers.TabFilter;
import uk.co.mivotor.seospider.export.labels.IssueLabelMapper;
import uk.co.mivotor.seospider.export.labels.LinkLabelMapper;
import uk.co.mivotor.seospider.export.labels.ReportLabelMapper;
import uk.co.mivotor.seospider.scheduler.edit.FlattenedMenuNode;
import uk.co.mivotor.seospider.scheduler.edit.LocalizedName;
import uk.co.mivotor.utils.updatechecker.CurrentVersion;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;
import uk.co.mivotor.utils.utils.Verdict;

/**
 * Sorted by name alone through compareTo, while equals compares nearly every setting and hashCode
 * is not supported.
 */
public class Task2 implements Comparable, ExportProperties {

    private static final Logger logger = LogManager.getLogger(Task2.class);

    /**
     * Custom overview columns in the order given to setCustomOverviewExportColumns; a non-empty
     * list makes isSeparateFiles true and takes part in conflictsWith.
     */
    private final ObservableList<LocalizedName> customOverviewExportColumns;

    /**
     * Version recorded as having written the task; reset to the current version when copying and
     * left out of equals.
     */
    private final ObjectProperty<SoftwareVersion> writingVersion;
    private final StringProperty mName;
    private final StringProperty mProjectName;
    private final StringProperty mDescription;
    private final StringProperty mCrawlSeed;
    private final ObjectProperty<SpiderMode> spiderMode;
    private final ObjectProperty<ListSource> listSource;
    private final StringProperty config;
    private final StringProperty authConfig;
    private final ObjectProperty<Schedule> mSchedule;
    private final BooleanProperty mHeadless;
    private final StringProperty mOutputFolder;

    private final ObjectProperty<OutputMode> mOutputMode;

    private final BooleanProperty mSaveCrawl;
    private final BooleanProperty mCreateSitemap;
    private final BooleanProperty mCreateImagesSitemap;
    /**
     * Tab, bulk-export and report selections, rebuilt from stored labels by their setters and
     * handed to exports through the getSelected methods.
     */
    private final ObservableList<TabFilter> tabExports;
    private final ObservableList<FlattenedMenuNode> bulkExports;
    private final ObservableList<FlattenedMenuNode> reports;

    private final ObjectProperty<ExportFormat> mOutputFormat;

    private final StringProperty mExportFolder;
    private final StringProperty mGoogleDriveAccount;
    /**
     * Exposed only through exportCustomSummaryProperty and not part of equals.
     */
    private final BooleanProperty mFlagged;
    private final BooleanProperty mConsolidateSpreadsheets;
    // per-API task settings, keyed by API request
    private final Map<ApiRequest, ApiTaskData<?>> apiTasks;
    private final ObservableList<String> emailNotificationDestinations;
    /**
     * Both start null; their getters wrap the value in Optional so callers see empty instead of
     * null.
     */
    private final ObjectProperty<File> executable;
    private final ObjectProperty<Verdict> validationStatus;
    /**
     * Set by setCustomOverviewExportColumns when the number of resolved columns differs from the
     * number of labels; while true, conflictsWith reports a conflict with any task.
     */
    private boolean hasMissingTasks;

    /**
     * Builds a task from defaults: spider mode, file list source, CSV output into timestamped
     * folders, every flag off and all text empty.
     */
    public Task2(String name) {
        writingVersion = (new SimpleObjectProperty<>(CurrentVersion.getCurrentVersion()));
        mName = new SimpleStringProperty("");
        mProjectName = new SimpleStringProperty("");
        mDescription = new SimpleStringProperty("");
        mCrawlSeed = new SimpleStringProperty("");
        spiderMode = new SimpleObjectProperty<>(SpiderMode.SPIDER);
        listSource = new SimpleObjectProperty<>(ListSource.FILE);
        config = new SimpleStringProperty("");
        authConfig = new SimpleStringProperty("");
        // The first run defaults to five minutes after construction and then repeats daily; built
        // at 10:00, the first run is 10:05.
        mSchedule = new SimpleObjectProperty<>(new Schedule(Instant.now().plus(5, ChronoUnit.MINUTES), Schedule.Interval.DAILY));
        mHeadless = new SimpleBooleanProperty(false);
        mOutputFolder = new SimpleStringProperty("");
        mOutputMode = new SimpleObjectProperty<>(OutputMode.TIMESTAMPED_FOLDER);
        mSaveCrawl = new SimpleBooleanProperty(false);
        mCreateSitemap = new SimpleBooleanProperty(false);
        mCreateImagesSitemap = new SimpleBooleanProperty(false);
        tabExports = FXCollections.observableArrayList();
        bulkExports = FXCollections.observableArrayList();
        reports = FXCollections.observableArrayList();
        mOutputFormat = new SimpleObjectProperty<>(ExportFormat.CSV);
        mExportFolder = new SimpleStringProperty("");
        mGoogleDriveAccount = new SimpleStringProperty("");
        mFlagged = new SimpleBooleanProperty(false);
        customOverviewExportColumns = FXCollections.observableArrayList();
        // Filled at the end of this constructor with one entry per known API request.
        apiTasks = new HashMap<>();
        emailNotificationDestinations = FXCollections.observableArrayList();
        hasMissingTasks = false;
        mConsolidateSpreadsheets = new SimpleBooleanProperty(false);

        executable = new SimpleObjectProperty<>();
        validationStatus = new SimpleObjectProperty<>();

        // The name is set after the defaults and kept as given, even null, in which case compareTo
        // later throws.
        mName.set(name);

        // Bootstrap our data structures from API to store per-task config
        API.getRequests().forEach(
                api -> apiTasks.put(api, new ApiTaskData<>(api)));
    }

    /**
     * Delegates to the first constructor so every field starts from defaults, then copies values
     * from original; the name comes from the argument and the writing version is the current one,
     * not the original's.
     */
    protected Task2(String name, Task2 original) {
        this(name);

        this.writingVersion.setValue(CurrentVersion.getCurrentVersion());
        this.mProjectName.setValue(original.mProjectName.getValue());
        this.mDescription.setValue(original.mDescription.getValue());
        this.mCrawlSeed.setValue(original.mCrawlSeed.getValue());
        this.spiderMode.setValue(original.spiderMode.getValue());
        this.listSource.setValue(original.listSource.getValue());
        this.config.setValue(original.config.getValue());
        this.authConfig.setValue(original.authConfig.getValue());
        // The Schedule object is shared by reference; the lists below copy element references into
        // this task's own lists.
        this.mSchedule.setValue(original.mSchedule.getValue());
        this.mHeadless.setValue(original.mHeadless.getValue());
        this.mOutputFolder.setValue(original.mOutputFolder.getValue());
        this.mOutputMode.setValue(original.mOutputMode.getValue());
        this.mSaveCrawl.setValue(original.mSaveCrawl.getValue());
        this.mCreateSitemap.setValue(original.mCreateSitemap.getValue());
        this.mCreateImagesSitemap.setValue(original.mCreateImagesSitemap.getValue());
        tabExports.setAll(original.tabExports);
        bulkExports.setAll(original.bulkExports);
        reports.setAll(original.reports);
        this.mOutputFormat.setValue(original.mOutputFormat.getValue());
        this.mGoogleDriveAccount.setValue(original.mGoogleDriveAccount.getValue());
        customOverviewExportColumns.setAll(original.customOverviewExportColumns);
        emailNotificationDestinations.setAll(original.emailNotificationDestinations);
        this.mConsolidateSpreadsheets.setValue(original.mConsolidateSpreadsheets.getValue());
        // Each original entry is wrapped in a new ApiTaskData built from it and overwrites the
        // fresh entry made by the delegated constructor; keys present only in original are added
        // as well.
        original.apiTasks
                .forEach((key, apiTaskData) -> apiTasks.put(key,
                        new ApiTaskData<>(apiTaskData)));
        this.executable.setValue(original.executable.getValue());
        this.validationStatus.setValue(original.validationStatus.getValue());
        this.mExportFolder.setValue(original.mExportFolder.getValue());
    }

    /**
     * @return a copy of this task with a different name
     */
    public Task2 copy(String suffix) {
        // The argument becomes the whole name of the copy, with nothing added to it.
        return new Task2(suffix, this);
    }

    /**
     * Unchecked: T is chosen by the caller and not verified here, so a mismatch surfaces as
     * ClassCastException where the value is used; a request with no entry yields null.
     */
    public final <T> ApiTaskData<T> getApiTask(ApiRequest apiRequest) {
        @SuppressWarnings("unchecked")
        ApiTaskData<T> apiTaskData = (ApiTaskData<T>) apiTasks.get(apiRequest);
        return apiTaskData;
    }

    /**
     * Returns the live map, so changes made through it change this task.
     */
    public final Map<ApiRequest, ApiTaskData<?>> getApiTasks() {
        return apiTasks;
    }

    public final SoftwareVersion getWritingVersion() {
        return writingVersion.getValue();
    }

    public final String getName() {
        return mName.getValue();
    }

    public final StringProperty nameProperty() {
        return mName;
    }

    public final String getProjectName() {
        return mProjectName.getValue();
    }

    public final StringProperty projectNameProperty() {
        return mProjectName;
    }

    public final String getDescription() {
        return mDescription.getValue();
    }

    public final StringProperty descriptionProperty() {
        return mDescription;
    }

    public final String getCrawlSeed() {
        return mCrawlSeed.getValue();
    }

    public final StringProperty crawlSeedProperty() {
        return mCrawlSeed;
    }

    public final SpiderMode getSpiderMode() {
        return spiderMode.getValue();
    }

    public final ObjectProperty<SpiderMode> spiderModeProperty() {
        return spiderMode;
    }

    public final ListSource getListSource() {
        return listSource.getValue();
    }

    public final ObjectProperty<ListSource> listSourceProperty() {
        return listSource;
    }

    public final String getConfig() {
        return config.getValue();
    }

    public final StringProperty configProperty() {
        return config;
    }

    public final String getAuthConfigPath() {
        return authConfig.getValue();
    }

    public final StringProperty authConfigPathProperty() {
        return authConfig;
    }

    public final Schedule getSchedule() {
        return mSchedule.get();
    }

    public final ObjectProperty<Schedule> scheduleProperty() {
        return mSchedule;
    }

    public final boolean isHeadless() {
        return mHeadless.get();
    }

    public final BooleanProperty headlessProperty() {
        return mHeadless;
    }

    @Override
    public final String getDirectory() {
        return mOutputFolder.get();
    }

    @Override
    public final StringProperty outputFolderProperty() {
        return mOutputFolder;
    }

    @Override
    public final OutputMode getOutputMode() {
        return mOutputMode.get();
    }

    @Override
    public final ObjectProperty<OutputMode> outputModeProperty() {
        return mOutputMode;
    }

    /**
     * Reports the save-crawl flag.
     */
    @Override
    public final boolean isOpenAfterExport() {
        return mSaveCrawl.get();
    }

    @Override
    public final BooleanProperty saveCrawlProperty() {
        return mSaveCrawl;
    }

    /**
     * Reports the create-sitemap flag.
     */
    @Override
    public final boolean isOverview() {
        return mCreateSitemap.get();
    }

    @Override
    public final BooleanProperty createSitemapProperty() {
        return mCreateSitemap;
    }

    /**
     * Reports the images-sitemap flag.
     */
    @Override
    public final boolean isSummary() {
        return mCreateImagesSitemap.get();
    }

    /**
     * True exactly when at least one custom overview column is set; there is no separate property
     * behind it.
     */
    @Override
    public final boolean isSeparateFiles() {
        return !customOverviewExportColumns.isEmpty();
    }

    @Override
    public final BooleanProperty createImagesSitemapProperty() {
        return mCreateImagesSitemap;
    }

    /**
     * Backed by the mFlagged property.
     */
    @Override
    public final BooleanProperty exportCustomSummaryProperty() {
        return mFlagged;
    }

    public final ObservableList<TabFilter> getTabExports() {
        return tabExports;
    }

    /**
     * Rebuilds the tab exports from stored names in first-seen order; the LinkedHashSet drops
     * entries equal under TabFilter.equals, keeping the first.
     */
    public void setTabExports(List<String> tabExports) {
        final IssueLabelMapper mapper = new IssueLabelMapper();

        final Set<TabFilter> exports = new LinkedHashSet<>();
        for (String name : tabExports) {
            // skip names that no longer exist
            if (!mapper.isOpportunity(name)) {
                exports.add(new TabFilter(name));
            } else {
                // Names the mapper classes as opportunities are logged and left out.
                logger.info("Tab export: '{}' from task no longer exists in this version of the SEO Spider", name);
            }
        }

        // Replaces the whole list in one change, so listeners see a single update.
        this.tabExports.setAll(exports);
    }

    public final ObservableList<FlattenedMenuNode> getBulkExports() {
        return bulkExports;
    }

    /**
     * Matches stored labels against the bulk-export menu built for this task; the result follows
     * menu order, not list order, and labels matching no node are dropped without logging.
     */
    public final void setBulkExports(List<String> bulkExports, SpiderConfig config) {
        final LinkLabelMapper mapper = new LinkLabelMapper();

        // With a config, the menu is built from the task's loaded state; a null config passes null
        // state to the factory.
        final SpiderConfigPersistableState state = config != null ? ScheduleHelper.loadTaskState(this, config) : null;
        final List<FlattenedMenuNode> flattenedMenuNodes = BulkExportMenuFactory.buildScheduledTasks(state);

        // A node is kept when its dev name, joined by the mapper into a label, appears in the
        // stored list.
        final List<FlattenedMenuNode> exports = flattenedMenuNodes.stream()
                .filter(fMN -> bulkExports.contains(mapper.joinLabel(fMN.getDevName())))
                .toList();
        // Update mBulkExports
        this.bulkExports.setAll(exports);
    }

    public final ObservableList<FlattenedMenuNode> getReports() {
        return reports;
    }

    /**
     * Matches like setBulkExports but against the report menu, excluding opportunity nodes first
     * and using no config.
     */
    public void setReports(List<String> reports) {
        // Populate list of reports that are enabled
        final IssueLabelMapper mapper = new IssueLabelMapper();

        final List<FlattenedMenuNode> flattenedMenuNodes = ReportMenuFactory.buildScheduledTasks();

        final List<FlattenedMenuNode> issueFilters = flattenedMenuNodes.stream()
                .filter(fMN -> !mapper.isOpportunity(fMN.getDevName()))
                .filter(fMN -> reports.contains(mapper.joinLabel(fMN.getDevName())))
                .toList();
        // Update reports
        this.reports.setAll(issueFilters);
    }

    @Override
    public final ExportFormat getTabFilter() {
        return mOutputFormat.get();
    }

    /**
     * Extension of the current format; throws NullPointerException if the format property has been
     * set to null.
     */
    public final String getOutputFormatName() {
        return mOutputFormat.get().getExtension();
    }

    @Override
    public final ObjectProperty<ExportFormat> exportFormatProperty() {
        return mOutputFormat;
    }

    public final String getExportFolder() {
        return mExportFolder.get();
    }

    public final StringProperty exportFolderProperty() {
        return mExportFolder;
    }

    /**
     * Returns the Google Drive account string.
     */
    @Override
    public final String getTitle() {
        return mGoogleDriveAccount.get();
    }

    @Override
    public final StringProperty driveAccountProperty() {
        return mGoogleDriveAccount;
    }

    public final ObservableList<LocalizedName> getCustomOverviewExportColumns() {
        return customOverviewExportColumns;
    }

    public final ObservableList<String> getEmailNotificationDestinations() {
        return emailNotificationDestinations;
    }

    /**
     * Reports the consolidate-spreadsheets flag.
     */
    @Override
    public final boolean isBackup() {
        return mConsolidateSpreadsheets.get();
    }

    @Override
    public final BooleanProperty consolidateSpreadsheetsProperty() {
        return mConsolidateSpreadsheets;
    }

    /**
     * Update the task's custom columns from the given labels.
     *
     * @param customColumns column labels, in display order
     */
    public void setCustomOverviewExportColumns(List<String> customColumns) {
        // Order comes from the input: columns are sorted by the position of their dev name in the
        // mapped list, so labels for [B, A] give B then A even when A comes first among the
        // available columns.
        final ReportLabelMapper mapper = new ReportLabelMapper();

        // Translate labels to dev names
        final List<String> devNames = customColumns.stream().map(mapper::mapLabel).toList();

        // Get all of the available options by their enum names
        final List<LocalizedName> overviewColumns = OverviewColumns.getAvailableColumns()
                .stream()
                .filter(overviewColEnum -> devNames.contains(overviewColEnum.getName()))
                .sorted(Comparator.comparingInt(colEnum -> devNames.indexOf(colEnum.getName())))
                .map(overviewColEnum -> new LocalizedName(
                        overviewColEnum.getTranslatedName(), overviewColEnum.getName()))
                .toList();

        // Flags unmatched or repeated labels: three labels of which two name an available column
        // give 3 != 2, so true; two copies of one label give 2 != 1, also true.
        hasMissingTasks = devNames.size() != overviewColumns.size();

        // Update customOverviewExportColumns
        customOverviewExportColumns.setAll(overviewColumns);
    }

    /**
     * Empty when no executable has been set.
     */
    public final Optional<File> getExecutable() {
        return Optional.ofNullable(executable.get());
    }

    public final Optional<Verdict> getValidationStatus() {
        return Optional.ofNullable(validationStatus.get());
    }

    public final ObjectProperty<Verdict> validationStatusProperty() {
        return validationStatus;
    }

    public final void setWritingVersion(SoftwareVersion version) {
        this.writingVersion.setValue(version);
    }

    public final void setProjectName(String projectName) {
        this.mProjectName.setValue(projectName);
    }

    public final void setDescription(String description) {
        this.mDescription.setValue(description);
    }

    public final void setCrawlSeed(String crawlSeed) {
        this.mCrawlSeed.setValue(crawlSeed);
    }

    public final void setSpiderMode(SpiderMode spiderMode) {
        this.spiderMode.setValue(spiderMode);
    }

    public final void setListSource(ListSource listSource) {
        this.listSource.setValue(listSource);
    }

    public final void setConfig(String config) {
        this.config.setValue(config);
    }

    public final void setAuthConfigPath(String authConfig) {
        this.authConfig.setValue(authConfig);
    }

    public void setSchedule(Schedule interval) {
        this.mSchedule.setValue(interval);
    }

    public final void setHeadless(boolean headless) {
        this.mHeadless.set(headless);
    }

    public final void setOutputFolder(String path) {
        this.mOutputFolder.setValue(path);
    }

    public final void setOutputMode(OutputMode outputMode) {
        this.mOutputMode.set(outputMode);
    }

    public final void setSaveCrawl(boolean saveCrawl) {
        this.mSaveCrawl.set(saveCrawl);
    }

    public final void setCreateSitemap(boolean createSitemap) {
        this.mCreateSitemap.set(createSitemap);
    }

    public final void setCreateImagesSitemap(boolean createImagesSitemap) {
        this.mCreateImagesSitemap.set(createImagesSitemap);
    }

    /**
     * Looks up by extension; an unknown extension leaves the current format unchanged.
     */
    public final void setOutputFormat(String name) {
        ExportFormat.findByExtension(name)
                .ifPresent(this.mOutputFormat::set);
    }

    public final void setGoogleDriveAccount(String drive) {
        this.mGoogleDriveAccount.set(drive);
    }

    public final void setExportFolder(String exportFolder) {
        this.mExportFolder.set(exportFolder);
    }

    public final void setExecutable(File executable) {
        this.executable.set(executable);
    }

    /**
     * Copies the given addresses into the existing observable list, so bound views keep the same
     * list object.
     */
    public void setEmailNotificationDestinations(List<String> emailNotificationDestinations) {
        this.emailNotificationDestinations.setAll(emailNotificationDestinations);
    }

    public final void setConsolidateSpreadsheets(boolean consolidateSpreadsheets) {
        this.mConsolidateSpreadsheets.set(consolidateSpreadsheets);
    }

    public final void setValidationStatus(Verdict status) {
        this.validationStatus.set(status);
    }

    /**
     * Every call throws, so tasks cannot serve as keys in hash-based maps or sets.
     */
    @Override
    public int hashCode() {
        throw new UnsupportedOperationException();
    }

    /**
     * Requires equal names, then compares the remaining settings; writing version, validation
     * status and the flagged property are not compared.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Task2 other)) {
            return false;
        }

        // Lists compare element by element in order, apiTasks through Map.equals and so through
        // ApiTaskData.equals, and the output format by its extension.
        var ret = Objects.equals(this.getName(), other.getName()) &&
                (this == other || Objects.equals(this.mProjectName.getValue(), other.mProjectName.getValue()) &&
                Objects.equals(this.mDescription.getValue(), other.mDescription.getValue()) &&
                Objects.equals(this.mCrawlSeed.getValue(), other.mCrawlSeed.getValue()) &&
                Objects.equals(this.getSpiderMode(), other.getSpiderMode()) &&
                Objects.equals(this.getListSource(), other.getListSource()) &&
                Objects.equals(this.config.getValue(), other.config.getValue()) &&
                Objects.equals(this.authConfig.getValue(), other.authConfig.getValue()) &&
                Objects.equals(this.getSchedule(), other.getSchedule()) &&
                Objects.equals(this.mHeadless.get(), other.mHeadless.get()) &&
                Objects.equals(this.getDirectory(), other.getDirectory()) &&
                Objects.equals(this.getOutputMode(), other.getOutputMode()) &&
                Objects.equals(this.mSaveCrawl.get(), other.mSaveCrawl.get()) &&
                Objects.equals(this.mCreateSitemap.get(), other.mCreateSitemap.get()) &&
                Objects.equals(this.mCreateImagesSitemap.get(), other.mCreateImagesSitemap.get()) &&
                Objects.equals(this.tabExports, other.tabExports) &&
                Objects.equals(this.bulkExports, other.bulkExports) &&
                Objects.equals(this.reports, other.reports) &&
                Objects.equals(this.getOutputFormatName(), other.getOutputFormatName()) &&
                Objects.equals(this.getTitle(), other.getTitle()) &&
                Objects.equals(this.customOverviewExportColumns, other.customOverviewExportColumns) &&
                Objects.equals(this.emailNotificationDestinations, other.emailNotificationDestinations) &&
                Objects.equals(this.getExecutable(), other.getExecutable()) &&
                Objects.equals(this.apiTasks, other.apiTasks) &&
                Objects.equals(this.mConsolidateSpreadsheets.get(), other.mConsolidateSpreadsheets.get()) &&
                Objects.equals(this.getExportFolder(), other.getExportFolder()));

        return ret;
    }

    /**
     * Multi-line dump of the settings for logging, one field per line separated by the platform
     * line separator.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Task [");
        builder.append("mName=");
        builder.append(this.getName());
        builder.append(lineSeparator());
        builder.append("mProjectName=");
        builder.append(this.mProjectName.getValue());
        builder.append(lineSeparator());
        builder.append("mWritingVersion=");
        builder.append(this.getWritingVersion());
        builder.append(lineSeparator());
        builder.append("mDescription=");
        builder.append(this.mDescription.getValue());
        builder.append(lineSeparator());
        builder.append("mCrawlSeed=");
        builder.append(this.mCrawlSeed.getValue());
        builder.append(lineSeparator());
        builder.append("mSpiderMode=");
        builder.append(this.getSpiderMode());
        builder.append(lineSeparator());
        builder.append("mListSource=");
        builder.append(this.getListSource());
        builder.append(lineSeparator());
        builder.append("mConfig=");
        builder.append(this.config.getValue());
        builder.append(lineSeparator());
        builder.append("mAuthConfigPath=");
        builder.append(this.authConfig.getValue());
        builder.append(lineSeparator());
        builder.append("mSchedule=");
        builder.append(this.getSchedule());
        builder.append(lineSeparator());
        builder.append("mHeadless=");
        builder.append(this.mHeadless.get());
        builder.append(lineSeparator());
        builder.append("mOutputFolder=");
        builder.append(this.getDirectory());
        builder.append(lineSeparator());
        builder.append("mOutputMode=");
        builder.append(this.getOutputMode());
        builder.append(lineSeparator());
        builder.append("mSaveCrawl=");
        builder.append(this.mSaveCrawl.get());
        builder.append(lineSeparator());
        builder.append("mCreateSitemap=");
        builder.append(this.mCreateSitemap.get());
        builder.append(lineSeparator());
        builder.append("mCreateImagesSitemap=");
        builder.append(this.mCreateImagesSitemap.get());
        builder.append(lineSeparator());
        builder.append("mTabExports=");
        builder.append(this.tabExports);
        builder.append(lineSeparator());
        builder.append("mBulkExports=");
        builder.append(this.bulkExports);
        builder.append(lineSeparator());
        builder.append("mReports=");
        builder.append(this.reports);
        builder.append(lineSeparator());
        builder.append("mOutputFormat=");
        builder.append(this.getOutputFormatName());
        builder.append(lineSeparator());
        builder.append("mGoogleDriveAccount=");
        builder.append(this.getTitle());
        builder.append(lineSeparator());
        builder.append("mCustomOverviewExportColumns=");
        builder.append(this.customOverviewExportColumns);
        builder.append(lineSeparator());
        builder.append("mExecutable=");
        builder.append(this.getExecutable());
        builder.append(lineSeparator());
        builder.append("mEmailNotificationDestinations=");
        builder.append(this.emailNotificationDestinations);
        builder.append(lineSeparator());
        builder.append("mValidationStatus=");
        builder.append(this.getValidationStatus());
        builder.append(lineSeparator());
        builder.append("mApiTasks=");
        builder.append(this.apiTasks);
        builder.append(lineSeparator());
        builder.append("mConsolidateSpreadsheets=");
        builder.append(this.mConsolidateSpreadsheets);
        builder.append(']');
        return builder.toString();
    }

    /**
     * Check if this task's custom overview columns conflict with another task's.
     *
     * @param other Task to check for conflict with
     * @return true if the tasks may conflict
     */
    public final boolean conflictsWith(Task2 other) {
        // Any unmatched custom column makes this task conflict with every other task, even one
        // with no custom columns.
        if (hasMissingTasks) {
            return true;
        }
        // Otherwise both tasks need custom columns and the lists must differ; order counts, so [X,
        // Y] and [Y, X] conflict, while an empty list on either side never does.
        return !customOverviewExportColumns.isEmpty() &&
                !other.customOverviewExportColumns.isEmpty() &&
                // Conflict if both define different custom columns.
                !customOverviewExportColumns.equals(other.customOverviewExportColumns);
    }

    /**
     * Orders by name in String's natural order; a non-Task2 argument throws ClassCastException and
     * a null name on either side throws NullPointerException.
     */
    @Override
    public int compareTo(Object obj) {
        Task2 other = (Task2) obj;
        return this.mName.get().compareTo(other.mName.get());
    }

    /**
     * These four return the live lists as raw List for the export interface, so callers that
     * modify them change the task.
     */
    @Override
    public final List getSelectedOverviewColumns() {
        return customOverviewExportColumns;
    }

    @Override
    public final List getSelectedReports() {
        return reports;
    }

    @Override
    public final List getSelectedBulkExports() {
        return bulkExports;
    }

    @Override
    public final List getSelectedTabExports() {
        return tabExports;
    }
}
