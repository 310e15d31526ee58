package uk.co.mivotor.seospider.scheduler;

import static java.lang.System.lineSeparator;

import com.google.common.collect.Streams;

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
import java.util.stream.Stream;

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
import seo.spider.reports.Link;
import seo.spider.ui.SpiderMode;
import seo.spider.ui.menu.BulkExportMenu2;
import seo.spider.ui.menu.ReportMenuBuilder;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.ApiProvider;
import uk.co.mivotor.seospider.export.labels.ExportLabelMapper;
import uk.co.mivotor.seospider.export.labels.IssueLabelMapper;
import uk.co.mivotor.seospider.export.labels.ReportFieldLabels;
import uk.co.mivotor.seospider.export.tasks.TabFilter;
import uk.co.mivotor.seospider.exports.ExportProperties;
import uk.co.mivotor.seospider.scheduler.display.CustomSummaryExportColumn;
import uk.co.mivotor.seospider.scheduler.display.FlattenedMenuNode;
import uk.co.mivotor.utils.filetypes.FileType;
import uk.co.mivotor.utils.updatechecker.CurrentVersion;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;
import uk.co.mivotor.utils.utils.ValidationResult;

/**
 * A scheduled task together with its crawl and export settings.
 */
public class Task2 implements Comparable, ExportProperties
    {

    /** Logger */
    private static final Logger LOG = LogManager.getLogger(Task2.class);

    /**
     * The software version the task was written with
     */
    private final ObjectProperty<SoftwareVersion> version = new SimpleObjectProperty<>(CurrentVersion.current());

    /** The unique task name */
    private final StringProperty name = new SimpleStringProperty("");

    /** The project name */
    private final StringProperty projectName = new SimpleStringProperty("");

    /** The task description */
    private final StringProperty description = new SimpleStringProperty("");

    /** The crawl seed URL */
    private final StringProperty crawlSeed = new SimpleStringProperty("");

    /** The spider mode */
    private final ObjectProperty<SpiderMode> spiderMode = new SimpleObjectProperty<>(SpiderMode.SPIDER);

    /** List source */
    private final ObjectProperty<ListSource> listSource = new SimpleObjectProperty<>(ListSource.FILE);

    /** The path to the seospiderconfig file */
    private final StringProperty config = new SimpleStringProperty("");

    /** The authentication configuration file (if used) */
    private final StringProperty authConfigPath = new SimpleStringProperty("");

    /** The schedule, which is either a date or a date and a repeat interval */
    private final ObjectProperty<Schedule> schedule = new SimpleObjectProperty<>(new Schedule(Instant.now().plus(5, ChronoUnit.MINUTES), Schedule.Interval.DAILY));

    /** Decides to start the spider headless or not */
    private final BooleanProperty headless = new SimpleBooleanProperty(false);

    /** The output folder */
    private final StringProperty outputFolder = new SimpleStringProperty("");

    /** The filename pattern */
    private final StringProperty filenamePattern = new SimpleStringProperty("");

    /** Output mode */
    private final ObjectProperty<OutputMode> outputMode = new SimpleObjectProperty<>(OutputMode.TIMESTAMPED_FOLDER);

    /** Saves crawl */
    private final BooleanProperty saveCrawl = new SimpleBooleanProperty(false);

    /** Creates XML sitemap */
    private final BooleanProperty createSitemap = new SimpleBooleanProperty(false);

    /** Creates images XML sitemap */
    private final BooleanProperty createImagesSitemap = new SimpleBooleanProperty(false);

    /** List of filters for the exports tabs */
    private final ObservableList<TabFilter> tabExports = FXCollections.observableArrayList();

    /** List of the bulk exports */
    private final ObservableList<FlattenedMenuNode> bulkExports = FXCollections.observableArrayList();

    /** List of the selected reports */
    private final ObservableList<FlattenedMenuNode> reports = FXCollections.observableArrayList();

    /** The output format */
    private final ObjectProperty<FileType> outputFormat = new SimpleObjectProperty<>(FileType.CSV);

    /** The output file name */
    private final StringProperty outputFileName = new SimpleStringProperty("");

    /** The preselected Google Drive account to save Google Sheets into */
    private final StringProperty googleDriveAccount = new SimpleStringProperty("");

    /** Override flag */
    private final BooleanProperty overrideFlag = new SimpleBooleanProperty(false);

    /** The specific columns to include in the Custom Overview report */
    private final ObservableList<CustomSummaryExportColumn> customOverviewExportColumns = FXCollections.observableArrayList();

    /* Task data per API */
    private final Map<ApiProvider, ApiTaskData<?>> apiTasks = new HashMap<>();

    /** A default list of email destinations */
    private final ObservableList<String> emailNotificationDestinations = FXCollections.observableArrayList();

    /** Consolidate spreadsheets into a single file */
    private final BooleanProperty consolidateSpreadsheets = new SimpleBooleanProperty(false);

    /** Automatic Diff report if applicable */
    private final BooleanProperty autoDiff = new SimpleBooleanProperty(false);

    /** A list of report CSVs to attach to emails */
    private final ObservableList<Attachment> emailAttachments = FXCollections.observableArrayList();

    /** Whether to skip empty reports */
    private final BooleanProperty skipEmptyReports = new SimpleBooleanProperty(false);

    /** Whether the task is enabled */
    private final BooleanProperty enabled = new SimpleBooleanProperty(true);

    /** Holds the inputted executable filename */
    private final ObjectProperty<File> executable = new SimpleObjectProperty<>();

    /** Holds the status of the validation of this {@link Task2} */
    private final ObjectProperty<ValidationResult> validationStatus = new SimpleObjectProperty<>();

    /** Indicates that one or more custom summary columns could not be added */
    private boolean customColumnsMissing = false;

    /**
     * Creates the task
     *
     * @param name
     *            the unique task name
     */
    public Task2(String name)
        {
        // The name is set before the API entries are built. After this loop every provider
        // returned by API.getProviders() has an entry, so getApiTask returns non-null for those
        // providers and null for any other.
        this.name.set(name);
        // create the API task data
        API.getProviders().forEach(spiderApi -> apiTasks.put(spiderApi, new ApiTaskData<>(spiderApi)));
        }

    /**
     * Creates a copy of the given task under a new name.
     *
     * @param name
     *            the new name of the task.
     * @param other
     *            The task to copy its parameters to the new one.
     */
    protected Task2(String name, Task2 other)
        {
        // Delegating to the single-argument constructor first sets the name and fills apiTasks
        // with a fresh entry per API. Line 220 then overwrites each entry that the source task
        // holds.
        this(name);
        // The version is reset to the current software version, not copied, so a copy counts as
        // written by this version.
        this.version.setValue(CurrentVersion.current());
        this.projectName.setValue(other.projectName.getValue());
        this.description.setValue(other.description.getValue());
        this.crawlSeed.setValue(other.crawlSeed.getValue());
        this.spiderMode.setValue(other.spiderMode.getValue());
        this.listSource.setValue(other.listSource.getValue());
        this.config.setValue(other.config.getValue());
        this.authConfigPath.setValue(other.authConfigPath.getValue());
        // The same Schedule instance is stored in both tasks; replacing it on one task through
        // setSchedule does not affect the other.
        this.schedule.setValue(other.schedule.getValue());
        this.headless.setValue(other.headless.getValue());
        this.outputFolder.setValue(other.outputFolder.getValue());
        this.filenamePattern.setValue(other.filenamePattern.getValue());
        this.outputMode.setValue(other.outputMode.getValue());
        this.saveCrawl.setValue(other.saveCrawl.getValue());
        this.createSitemap.setValue(other.createSitemap.getValue());
        this.createImagesSitemap.setValue(other.createImagesSitemap.getValue());
        // setAll copies the list contents, so each task gets its own list. The element objects
        // themselves are shared with the source task.
        this.tabExports.setAll(other.tabExports);
        this.bulkExports.setAll(other.bulkExports);
        this.reports.setAll(other.reports);
        this.outputFormat.setValue(other.outputFormat.getValue());
        this.googleDriveAccount.setValue(other.googleDriveAccount.getValue());
        this.customOverviewExportColumns.setAll(other.customOverviewExportColumns);
        this.emailNotificationDestinations.setAll(other.emailNotificationDestinations);
        this.consolidateSpreadsheets.setValue(other.consolidateSpreadsheets.getValue());
        this.emailAttachments.setAll(other.emailAttachments);
        this.autoDiff.setValue(other.autoDiff.getValue());
        // Each entry is rebuilt through the ApiTaskData constructor from the source entry, so the
        // two tasks never share one map or put the same entry object into both maps.
        other.apiTasks.forEach((key, value) -> this.apiTasks.put(key, new ApiTaskData<>(value)));
        this.executable.setValue(other.executable.getValue());
        this.validationStatus.setValue(other.validationStatus.getValue());
        this.outputFileName.setValue(other.outputFileName.getValue());
        this.skipEmptyReports.setValue(other.skipEmptyReports.getValue());
        this.enabled.setValue(other.enabled.getValue());
        }

    /**
     * Creates a copy of this task.
     *
     * @param name
     *            the new name of the task.
     * @return Creates a copy of this task.
     */
    public Task2 copy(String name)
        {
        // Routes through the copy constructor, so the copy gets the current version and its own
        // lists.
        return new Task2(name, this);
        }

    /**
     * Public accessor for the API Task Data
     *
     * @param provider
     *            the API that the task data is associated with
     * @return The task data associated with the provider
     */
    @SuppressWarnings({ "unchecked", "unused" })
    public final <T> ApiTaskData<T> getApiTask(ApiProvider provider)
        {
        // The cast is unchecked. If the caller asks for the wrong T, nothing fails here; a
        // ClassCastException only appears where a value of the data is used as T.
        return  (ApiTaskData<T>) this.apiTasks.get(provider);
        }

    /**
     * Public accessor, for serialization.
     * @return The map of all API tasks
     */
    public final Map<ApiProvider, ApiTaskData<?>> getApiTasks()
        {
        // Returns the live map, so serialization code that modifies it changes this task.
        return apiTasks;
        }

    /**
     * The software version in use when the task was created/edited.
     *
     * @return the software version this {@link Task2} was created on
     */
    public final SoftwareVersion getVersion()
        {
        return this.version.getValue();
        }

    /**
     * Returns the name of the task
     *
     * @return the name of the task
     */
    public final String getName()
        {
        return name.getValue();
        }

    /**
     * @return the taskName property for tables
     */
    public final StringProperty nameProperty()
        {
        return this.name;
        }

    /**
     * The project name saved within the .seospiderconfig file
     *
     * @return The project name
     */
    public final String getProjectName()
        {
        return this.projectName.getValue();
        }

    /**
     * Accessor for view
     *
     * @return The project name property
     */
    public final StringProperty projectNameProperty()
        {
        return this.projectName;
        }

    /**
     * The description of the task
     *
     * @return the task description
     */
    public final String getDescription()
        {
        return this.description.getValue();
        }

    /**
     * @return the description property
     */
    public final StringProperty descriptionProperty()
        {
        return this.description;
        }

    /**
     * Returns the crawl seed the URL.
     *
     * @return The URL to use for the crawl, could be null
     */
    public final String getCrawlSeed()
        {
        return this.crawlSeed.getValue();
        }

    /**
     * Accessor for JavaFX
     *
     * @return The property for the crawl seed
     */
    public final StringProperty crawlSeedProperty()
        {
        return this.crawlSeed;
        }

    /**
     * Returns SEO Spider mode for the task
     *
     * @return The SEO Spider mode
     */
    public final SpiderMode getSpiderMode()
        {
        return this.spiderMode.getValue();
        }

    /**
     * Accessor for SpiderMode property
     */
    public final ObjectProperty<SpiderMode> spiderModeProperty()
        {
        return this.spiderMode;
        }

    /**
     * Returns the list source of the task
     *
     * @return The list source defined for this task
     */
    public final ListSource getListSource()
        {
        return this.listSource.getValue();
        }

    /**
     * Accessor for the list source property, for JavaFX
     *
     * @return The list source property
     */
    public final ObjectProperty<ListSource> listSourceProperty()
        {
        return this.listSource;
        }

    /**
     * Returns the path to the SEO Spider configuration for the task.
     *
     * @return The configuration for the SEO Spider task
     */
    public final String getConfig2()
        {
        return this.config.getValue();
        }

    /**
     * Accessor for JavaFX
     *
     * @return The config property
     */
    public final StringProperty configProperty()
        {
        return this.config;
        }

    /**
     * Returns the authentication configuration path.
     *
     * @return The authentication configuration path
     */
    public final String getAuthConfigPath()
        {
        return this.authConfigPath.getValue();
        }

    /**
     * Accessor for JavaFX
     *
     * @return The authentication configuration path property
     */
    public final StringProperty authConfigPathProperty()
        {
        return this.authConfigPath;
        }

    /**
     * The schedule for the task execution
     *
     * @return The schedule
     */
    public final Schedule getSchedule()
        {
        return schedule.get();
        }

    /**
     * Accessor for JavaFX
     *
     * @return the property for the schedule
     */
    public final ObjectProperty<Schedule> scheduleProperty()
        {
        return this.schedule;
        }

    /**
     * Whether to use the headless mode or not
     *
     * @return If true SEO Spider should start in headless mode
     */
    public final boolean isHeadless()
        {
        return this.headless.get();
        }

    /**
     * Accessor for JavaFX
     *
     * @return The headless property
     */
    public final BooleanProperty headlessProperty()
        {
        return this.headless;
        }

    /**
     * The output folder of the task.
     *
     * @return The output folder
     */
    @Override
    public final String getDirectory()
        {
        return this.outputFolder.get();
        }

    /**
     * Accessor for JavaFX
     *
     * @return the property for the output folder
     */
    @Override
    public final StringProperty outputFolderProperty()
        {
        return this.outputFolder;
        }

    /**
     * The naming pattern for the task
     *
     * @return The naming pattern
     */
    @Override
    public final String getFileName()
        {
        return this.filenamePattern.get();
        }

    /**
     * @return the property for the filename pattern
     */
    @Override
    public final StringProperty filenamePatternProperty()
        {
        return this.filenamePattern;
        }

    /**
     * Returns the mode for the task definition
     *
     * @return The output mode for the task
     */
    @Override
    public final OutputMode getOutputMode()
        {
        return this.outputMode.get();
        }

    @Override
    public final ObjectProperty<OutputMode> outputModeProperty()
        {
        return this.outputMode;
        }

    /**
     * If the task should save the crawl
     *
     * @return whether the task should save the crawl
     */
    @Override
    public final boolean isOpenCrawl()
        {
        // The ExportSettings open-crawl flag is backed by saveCrawl.
        return this.saveCrawl.get();
        }

    @Override
    public final BooleanProperty saveCrawlProperty()
        {
        return this.saveCrawl;
        }

    /**
     * Returns whether the task will create a sitemap
     *
     * @return True if the task will create a sitemap, false otherwise
     */
    @Override
    public final boolean isSitemap()
        {
        return this.createSitemap.get();
        }

    /**
     * Accessor for JavaFX
     *
     * @return The property for whether a sitemap should be created
     */
    @Override
    public final BooleanProperty createSitemapProperty()
        {
        return this.createSitemap;
        }

    /**
     * Returns whether the task will create a sitemap including images
     *
     * @return True if the task will create a sitemap including images, false otherwise
     */
    @Override
    public final boolean isImagesSitemap()
        {
        return this.createImagesSitemap.get();
        }

    /**
     * @return true if custom overview export columns are selected
     */
    @Override
    public final boolean isSplitFiles()
        {
        // True exactly when at least one custom overview column is selected.
        if ( customOverviewExportColumns.isEmpty() )
            {
            return false;
            }
        else
            {
            return true;
            }
        }

    @Override
    public final BooleanProperty createImagesSitemapProperty()
        {
        return createImagesSitemap;
        }

    /**
     * {@link Task2#overrideFlag}
     */
    @Override
    public final BooleanProperty exportCustomSummaryProperty()
        {
        return overrideFlag;
        }

    /**
     * {@link Task2#tabExports}
     */
    public final ObservableList<TabFilter> getTabExports()
        {
        return tabExports;
        }

    public void setTabExports(List<String> menuItemNames)
        {
        IssueLabelMapper ulm = new IssueLabelMapper();
        // The LinkedHashSet drops repeated names, as judged by TabFilter equality, and keeps the
        // first-seen order of the input. For example, ["A", "B", "A"] becomes [A, B].
        Set<TabFilter> tabExports = new LinkedHashSet<>();
        for ( String localizedName : menuItemNames )
            {
            // Names recognised as image issues are skipped and only logged, so the resulting list
            // can be shorter than menuItemNames.
            if ( ulm.isImageIssue(localizedName) )
                {
                // there is no equivalent tab for the image issues
                LOG.info("Tab export: '{}' from task no longer exists in this version of the SEO Spider", localizedName);
                continue;
                }
            TabFilter tabFilter = new TabFilter(localizedName);
            tabExports.add(tabFilter);
            }
        // The previous selection is replaced entirely, not merged.
        this.tabExports.setAll(tabExports);
        }

    /**
     * {@link Task2#bulkExports}
     */
    public final ObservableList<FlattenedMenuNode> getBulkExports()
        {
        return bulkExports;
        }

    /**
     * Given a list of item names for the exports, get the items
     *
     * @param exportItems
     *            the bulk export names
     * @param seoSpiderConfig
     *            the SEOSpider config
     */
    public final void setBulkExports(List<String> exportItems, SpiderConfig seoSpiderConfig)
        {
        ExportLabelMapper elm = new ExportLabelMapper();
        // With no SpiderConfig, null is passed as the persistable state, and the export menu is
        // built without task-specific state.
        SpiderConfigPersistableState persistableState = seoSpiderConfig != null ? ScheduleHelper.loadState(this, seoSpiderConfig) : null;
        List<FlattenedMenuNode> bulkExports = BulkExportMenu2.createExportItems(persistableState).stream()
                .filter(item -> exportItems.contains(elm.toDisplayName(item.getEnglishName())))
                .toList();
        this.bulkExports.setAll(bulkExports);
        }

    /**
     * {@link Task2#reports}
     */
    public final ObservableList<FlattenedMenuNode> getReports()
        {
        return reports;
        }

    /**
     * Sets the selected reports in to {@link #reports}
     */
    public void setReports(List<String> reportNames)
        {
        IssueLabelMapper ip = new IssueLabelMapper();
        // The report menu is always built for SPIDER mode, whatever spiderMode this task has.
        List<FlattenedMenuNode> reports = ReportMenuBuilder.createMenuItems(SpiderMode.SPIDER).stream()
                // no image issues to select from in this version
                .filter(r -> !ip.isImageIssue(r.getEnglishName()))
                .filter(r -> reportNames.contains(ip.toDisplayName(r.getEnglishName())))
                .toList();
        // As with the other setters, unmatched names are dropped and the menu order wins over the
        // order of reportNames.
        this.reports.setAll(reports);
        }

    /**
     * {@link Task2#outputFormat}
     */
    @Override
    public final FileType getConfig()
        {
        // Despite the name, this returns the output format. The seospiderconfig path comes from
        // getConfig2.
        return outputFormat.get();
        }

    public final String getOutputFormatName()
        {
        // Throws a NullPointerException if the format property has been set to null through
        // outputFormatProperty. setOutputFormat alone never stores null.
        return outputFormat.get().getExtension();
        }

    /**
     * {@link Task2#outputFormat}
     */
    @Override
    public final ObjectProperty<FileType> exportFormatProperty()
        {
        return outputFormat;
        }

    /**
     * {@link #outputFileName}
     */
    public final String getOutputFileName()
        {
        return outputFileName.get();
        }

    /**
     * {@link #outputFileName}
     */
    public final StringProperty outputFileNameProperty()
        {
        return outputFileName;
        }

    /**
     * {@link Task2#googleDriveAccount}
     */
    @Override
    public final String getReportTitle()
        {
        // The ExportSettings report title is backed by the Google Drive account value.
        return googleDriveAccount.get();
        }

    /**
     * {@link Task2#googleDriveAccount}
     */
    @Override
    public final StringProperty driveAccountProperty()
        {
        return googleDriveAccount;
        }

    /**
     * {@link Task2#customOverviewExportColumns}
     */
    public final ObservableList<CustomSummaryExportColumn> getCustomOverviewExportColumns()
        {
        return customOverviewExportColumns;
        }

    /**
     * {@link Task2#emailNotificationDestinations}
     */
    public final ObservableList<String> getEmailNotificationDestinations()
        {
        return emailNotificationDestinations;
        }

    /**
     * {@link Task2#emailAttachments}
     */
    public final ObservableList<Attachment> getEmailAttachments()
        {
        return emailAttachments;
        }

    /**
     * Sets the {@link #emailAttachments} based on the given list.
     *
     * @param attachments
     *            the attachment slugs
     * @see Attachment
     */
    public void setEmailAttachments(List<String> attachments)
        {
        // This reads the current format and export lists through streamExports, so it should run
        // after those are set. If the format is not CSV, every attachment is dropped. The order
        // follows streamExports, not the attachments argument, and unknown slugs are ignored.
        List<Attachment> aList = streamExports().filter(attachment -> attachments.contains(attachment.getSlug())).toList();
        this.emailAttachments.setAll(aList);
        }

    /**
     * {@link Task2#consolidateSpreadsheets}
     */
    @Override
    public final boolean isCompress()
        {
        // The ExportSettings compress flag is backed by consolidateSpreadsheets.
        return consolidateSpreadsheets.get();
        }

    /**
     * {@link Task2#consolidateSpreadsheets}
     */
    @Override
    public final BooleanProperty consolidateSpreadsheetsProperty()
        {
        return consolidateSpreadsheets;
        }

    /**
     * Whether reports that are empty should be skipped
     */
    @Override
    public final boolean isAddHeaders()
        {
        // The ExportSettings add-headers flag is backed by skipEmptyReports.
        return skipEmptyReports.get();
        }

    /**
     * {@link Task2#skipEmptyReports}
     */
    @Override
    public final BooleanProperty skipEmptyReportsProperty()
        {
        return skipEmptyReports;
        }

    /**
     * Whether the task is enabled or not
     */
    public boolean isEnabled()
        {
        return enabled.get();
        }

    /**
     * {@link Task2#enabled}
     */
    public final BooleanProperty enabledProperty()
        {
        return enabled;
        }

    /**
     * {@link Task2#autoDiff}
     */
    public final boolean isAutoDiff()
        {
        return autoDiff.get();
        }

    /**
     * Given a list of column field names, convert to {@link CustomSummaryExportColumn}
     *
     * @param customOverviewExportColumns
     *            the column names (field names)
     *
     * @see CustomSummaryExportColumn
     * @see Link
     */
    public void setCustomOverviewExportColumns(List<String> customOverviewExportColumns)
        {
        // Field names are first mapped through ReportFieldLabels.toReportName, and the results are
        // matched against Link keys.
        List<String> columnNames = customOverviewExportColumns.stream().map(ReportFieldLabels::toReportName).toList();
        // Only keys present in Link.summaryColumns() survive. The sort puts them in the order of the
        // request; for example, a request for [b, a] yields b then a. indexOf uses the first
        // occurrence of a repeated name.
        List<CustomSummaryExportColumn> columns = Link.summaryColumns().stream()
                .filter(cf -> columnNames.contains(cf.getEnglishName()))
                .sorted(Comparator.comparingInt(cf -> columnNames.indexOf(cf.getEnglishName())))
                .map(cf -> new CustomSummaryExportColumn(cf.getLocalizedName(), cf.getEnglishName()))
                .toList();

        // The flag is recomputed on every call. It is true when the counts differ, for example 3
        // names of which only 2 match a Link key, and also when a name is repeated in the request.
        this.customColumnsMissing = columnNames.size() != columns.size();

        this.customOverviewExportColumns.setAll(columns);
        }

    /**
     * Streams for all attachments to be exported for the task
     *
     * @return stream all attachments
     */
    public final Stream<Attachment> streamExports()
        {
        // Attachments exist only for CSV output. For any other format the stream is empty. The
        // order is reports, then bulk exports, then tabs.
        return this.outputFormat.getValue() == FileType.CSV ?
                Streams.concat(reports.stream().map(Attachment::wrap), bulkExports.stream().map(Attachment::wrap), tabExports.stream().map(Attachment::wrap))
                :
                Stream.empty();
        }

    public final Optional<File> getExecutable()
        {
        // An unset executable is reported as an empty Optional rather than null.
        return Optional.ofNullable(this.executable.get());
        }

    public final Optional<ValidationResult> getValidationStatus()
        {
        return Optional.ofNullable(this.validationStatus.get());
        }

    /**
     * {@link Task2#validationStatus}
     */
    public final ObjectProperty<ValidationResult> validationStatusProperty()
        {
        return validationStatus;
        }

    /**
     * Sets the SEO Spider version of the schedule
     * @param version the version
     */
    public final void setVersion(SoftwareVersion version)
        {
        this.version.setValue(version);
        }

    /**
     * Set function for the project name in the config (usually for an import)
     *
     * @param projectName
     *            the project name
     */
    public final void setProjectName(String projectName)
        {
        this.projectName.setValue(projectName);
        }

    /**
     * Sets the task description
     *
     * @param description
     *            the description
     */
    public final void setDescription(String description)
        {
        this.description.setValue(description);
        }

    /**
     * Sets the crawl seed to the {@link #crawlSeed} field
     *
     * @param crawlSeed the seed
     */
    public final void setCrawlSeed(String crawlSeed)
        {
        this.crawlSeed.setValue(crawlSeed);
        }

    /**
     * Sets the selected spider mode to {@link #spiderMode}
     *
     * @param spiderMode the mode
     */
    public final void setSpiderMode(SpiderMode spiderMode)
        {
        this.spiderMode.setValue(spiderMode);
        }

    /**
     * Sets the selected list source to {@link #listSource}
     *
     * @param listSource the source.
     */
    public final void setListSource(ListSource listSource)
        {
        this.listSource.setValue(listSource);
        }

    /**
     * Sets the configuration (seospiderconfig) for the SEO Spider.
     *
     * @param conf
     *            The path to the seospiderconfig file
     */
    public final void setConfig(String conf)
        {
        this.config.setValue(conf);
        }

    /**
     * Sets the authentication configuration. This is set the same way as {@link #config}
     */
    public final void setAuthConfigPath(String authConfigPath)
        {
        this.authConfigPath.setValue(authConfigPath);
        }

    /**
     * Sets the schedule for the task.
     *
     * @param schedule
     *            The schedule for the task
     */
    public void setSchedule(Schedule schedule)
        {
        this.schedule.setValue(schedule);
        }

    /**
     * Accessor defines whether the task will use headless mode when executing, or not
     *
     * @param headless
     *            if true, headless mode will be used, otherwise headed mode will be used
     */
    public final void setHeadless(boolean headless)
        {
        this.headless.set(headless);
        }

    /**
     * Sets the folder for the task output.
     *
     * @param outputFolder set the output folder for the task
     */
    public final void setOutputFolder(String outputFolder)
        {
        this.outputFolder.setValue(outputFolder);
        }

    /**
     * Sets the naming pattern for the task.
     *
     * @param filenamePattern
     *            The naming pattern to be used by the task.
     */
    public final void setFilenamePattern(String filenamePattern)
        {
        this.filenamePattern.setValue(filenamePattern);
        }

    /**
     * Sets the mode for the task definition
     *
     * @param outputMode
     *            The mode for the task
     */
    public final void setOutputMode(OutputMode outputMode)
        {
        this.outputMode.set(outputMode);
        }

    /**
     * Set whether the task will save the crawl
     *
     * @param openCrawl
     *            If true, the crawl is saved
     */
    public final void setSaveCrawl(boolean openCrawl)
        {
        this.saveCrawl.set(openCrawl);
        }

    /**
     * Sets whether the task will generate an XML sitemap document for the crawl.
     *
     * @param sitemap
     *            If true, an XML sitemap will be generated
     */
    public final void setCreateSitemap(boolean sitemap)
        {
        this.createSitemap.set(sitemap);
        }

    /**
     * Accessor to set whether the task should generate an images sitemap
     *
     * @param create
     *            If set to true an image sitemap document will be generated
     */
    public final void setCreateImagesSitemap(boolean create)
        {
        this.createImagesSitemap.set(create);
        }

    /**
     * Accessor to set the output format
     *
     * @param outputFormat the format of the output
     */
    public final void setOutputFormat(String outputFormat)
        {
        // An extension that FileType does not recognise leaves the current format unchanged, with
        // no error.
        FileType.fromExtension(outputFormat).ifPresent(this.outputFormat::set);
        }

    /**
     * Sets the Google Drive account selected for the task
     *
     * @param account the account
     */
    public final void setGoogleDriveAccount(String account)
        {
        googleDriveAccount.set(account);
        }

    /**
     * Accessor for the {@link #outputFileName}
     */
    public final void setOutputFileName(String outputFileName)
        {
        this.outputFileName.set(outputFileName);
        }

    /** Sets the task executable */
    public final void setExecutable(File executable)
        {
        this.executable.set(executable);
        }

    /**
     * Accessor for the {@link #emailNotificationDestinations}
     *
     * @param emailNotificationDestinations
     *            List of email(s)
     */
    public void setEmailNotificationDestinations(List<String> emailNotificationDestinations)
        {
        this.emailNotificationDestinations.setAll(emailNotificationDestinations);
        }

    /**
     * Whether the spreadsheets should be consolidated ({@link #consolidateSpreadsheets})
     */
    public final void setConsolidateSpreadsheets(boolean consolidateSpreadsheets)
        {
        this.consolidateSpreadsheets.set(consolidateSpreadsheets);
        }

    /**
     * {@link #skipEmptyReports}
     */
    public final void setSkipEmptyReports(boolean skipEmptyReports)
        {
        this.skipEmptyReports.set(skipEmptyReports);
        }

    /**
     * Accessor to set whether the Task2 is enabled
     */
    public final void setEnabled(boolean enabled)
        {
        this.enabled.setValue(enabled);
        }

    /**
     * {@link #validationStatus}
     */
    public final void setValidationStatus(ValidationResult validationResult)
        {
        this.validationStatus.set(validationResult);
        }

    /**
     * {@link #autoDiff}
     */
    public final void setAutoDiff(boolean autoDiff)
        {
        this.autoDiff.set(autoDiff);
        }

    @Override
    public int hashCode()
        {
        throw new UnsupportedOperationException();
        }

    @Override
    public boolean equals(Object obj)
        {
        if ( this == obj )
            {
            return true;
            }
        // The pattern binds other only when obj is a Task2, including a subclass instance.
        if ( !(obj instanceof Task2 other) )
            {
            return false;
            }
        Task2 t = this;
        // Lists are compared element by element in order, so the same selections in a different
        // order make two tasks unequal. The output format is compared by name rather than by
        // FileType.
        return Objects.equals(t.getName(), other.getName())
                && Objects.equals(t.projectName.getValue(), other.projectName.getValue())
                && Objects.equals(t.description.getValue(), other.description.getValue())
                && Objects.equals(t.crawlSeed.getValue(), other.crawlSeed.getValue())
                && Objects.equals(t.getSpiderMode(), other.getSpiderMode())
                && Objects.equals(t.getListSource(), other.getListSource())
                && Objects.equals(t.config.getValue(), other.config.getValue())
                && Objects.equals(t.authConfigPath.getValue(), other.authConfigPath.getValue())
                && Objects.equals(t.getSchedule(), other.getSchedule())
                && t.headless.get() == other.headless.get()
                && Objects.equals(t.getDirectory(), other.getDirectory())
                && Objects.equals(t.getFileName(), other.getFileName())
                && Objects.equals(t.getOutputMode(), other.getOutputMode())
                && t.saveCrawl.get() == other.saveCrawl.get()
                && t.createSitemap.get() == other.createSitemap.get()
                && t.createImagesSitemap.get() == other.createImagesSitemap.get()
                // overrideFlag is not compared
                && Objects.equals(t.tabExports, other.tabExports)
                && Objects.equals(t.bulkExports, other.bulkExports)
                && Objects.equals(t.reports, other.reports)
                && Objects.equals(t.getOutputFormatName(), other.getOutputFormatName())
                && Objects.equals(t.getReportTitle(), other.getReportTitle())
                && Objects.equals(t.customOverviewExportColumns, other.customOverviewExportColumns)
                && Objects.equals(t.emailNotificationDestinations, other.emailNotificationDestinations)
                && Objects.equals(t.getExecutable(), other.getExecutable())
                // validationStatus is not compared
                && Objects.equals(t.apiTasks, other.apiTasks)
                && Objects.equals(t.isCompress(), other.isCompress())
                && Objects.equals(t.getOutputFileName(), other.getOutputFileName())
                && Objects.equals(t.emailAttachments, other.emailAttachments)
                && Objects.equals(t.getOutputFileName(), other.getOutputFileName())
                && Objects.equals(t.isAutoDiff(), other.isAutoDiff())
                && Objects.equals(t.isAddHeaders(), other.isAddHeaders())
                && Objects.equals(t.isEnabled(), other.isEnabled()
                );
        }

    @Override
    public String toString()
        {
        // Each field is placed on its own line, using the platform line separator.
        return "Task [mName=" + getName() + lineSeparator()
                + "mProjectName=" + getProjectName() + lineSeparator()
                + "mWritingVersion=" + getVersion() + lineSeparator()
                + "mDescription=" + getDescription() + lineSeparator()
                + "mCrawlSeed=" + getCrawlSeed() + lineSeparator()
                + "mSpiderMode=" + getSpiderMode() + lineSeparator()
                + "mListSource=" + getListSource() + lineSeparator()
                + "mConfig=" + getConfig2() + lineSeparator()
                + "mAuthConfigPath=" + getAuthConfigPath() + lineSeparator()
                + "mSchedule=" + getSchedule() + lineSeparator()
                + "mHeadless=" + isHeadless() + lineSeparator()
                + "mOutputFolder=" + getDirectory() + lineSeparator()
                + "mFilenamePattern=" + getFileName() + lineSeparator()
                + "mOutputMode=" + getOutputMode() + lineSeparator()
                + "mSaveCrawl=" + isOpenCrawl() + lineSeparator()
                + "mCreateSitemap=" + isSitemap() + lineSeparator()
                + "mCreateImagesSitemap=" + isImagesSitemap() + lineSeparator()
                + "mTabExports=" + tabExports + lineSeparator()
                + "mBulkExports=" + bulkExports + lineSeparator()
                + "mReports=" + reports + lineSeparator()
                + "mOutputFormat=" + getOutputFormatName() + lineSeparator()
                + "mGoogleDriveAccount=" + getReportTitle() + lineSeparator()
                + "mCustomOverviewExportColumns=" + customOverviewExportColumns + lineSeparator()
                + "mExecutable=" + getExecutable() + lineSeparator()
                + "mEmailNotificationDestinations=" + emailNotificationDestinations + lineSeparator()
                + "mValidationStatus=" + getValidationStatus() + lineSeparator()
                + "mApiTasks=" + apiTasks + lineSeparator()
                + "mConsolidateSpreadsheets=" + consolidateSpreadsheets + lineSeparator()
                + "mAutoDiff=" + autoDiff + lineSeparator()
                + "mEmailAttachments=" + emailAttachments + lineSeparator()
                + "mSkipEmptyReports=" + skipEmptyReports + lineSeparator()
                + "mEnabled=" + enabled + "]";
        }

    /**
     * Compares the {@link #customOverviewExportColumns} with those of another task.
     *
     * @return True if custom columns are missing, or both tasks have custom columns and they differ
     */
    public final boolean isSame(Task2 other)
        {
        // With customColumnsMissing set, the result is true regardless of other. Otherwise it is
        // false when either task has no custom columns, and true only when both have columns and
        // the lists differ.
        return customColumnsMissing || !(customOverviewExportColumns.isEmpty() || other.customOverviewExportColumns.isEmpty() || customOverviewExportColumns.equals(other.customOverviewExportColumns));
        }

    @Override
    public int compareTo(Object o)
        {
        // Throws a ClassCastException for a non-Task2 argument. Ordering is by name only, using
        // case-sensitive String comparison.
        Task2 other = (Task2) o;
        return this.name.get().compareTo(other.name.get());
        }

    /**
     * Each ExportSettings list getter returns the live observable list, not a copy.
     */
    @Override
    public final List getCustomSummaries()
        {
        return customOverviewExportColumns;
        }

    @Override
    public final List getOverviewItems()
        {
        return reports;
        }

    @Override
    public final List getIssueFilters()
        {
        return bulkExports;
        }

    @Override
    public final List getTabs()
        {
        return tabExports;
        }

    }
