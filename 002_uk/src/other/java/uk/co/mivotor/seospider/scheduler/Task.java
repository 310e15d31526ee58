/*
 * Holds every setting of one scheduled crawl as JavaFX properties and observable lists, so
 * controls can bind through the Property accessors while plain getters and setters serve loading
 * and saving. The string-list setters turn saved names into export, report and column objects by
 * matching them against fixed catalogs. Building a task with a name fills one API entry for each
 * value from API.id(), and copy(name) clones the settings under a new name. Tasks sort by name,
 * and equals compares the name first and then most settings.
 */
package uk.co.mivotor.seospider.scheduler;

import java.io.File;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import seo.spider.g.id1813236583;
import seo.spider.ui.SpiderMode;
import seo.spider.ui.f.id1575041401;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;

/**
 * The raw Comparable lets compareTo take Object and cast it, and the raw List returns come from
 * the interface accessors at the end; both need the rawtypes suppression.
 */
@SuppressWarnings("rawtypes")
public class Task implements Comparable, uk.co.mivotor.seospider.exports.id142006137 {

    /**
     * Starts as the value from uk.co.mivotor.utils.updatechecker.id1986286646.id1986286646() at
     * construction and is left out of equals.
     */
    private final ObjectProperty<SoftwareVersion> writingVersion = new SimpleObjectProperty<>(uk.co.mivotor.utils.updatechecker.id1986286646.id1986286646());

    private final StringProperty name = new SimpleStringProperty("");

    private final StringProperty projectName = new SimpleStringProperty("");

    private final StringProperty description = new SimpleStringProperty("");

    private final StringProperty crawlSeed = new SimpleStringProperty("");

    private final ObjectProperty<SpiderMode> spiderMode = new SimpleObjectProperty<>(SpiderMode.SPIDER);

    private final ObjectProperty<ListSource> listSource = new SimpleObjectProperty<>(ListSource.FILE);

    private final StringProperty config = new SimpleStringProperty("");

    private final StringProperty authConfigPath = new SimpleStringProperty("");

    /**
     * Computed per instance: five minutes after the task is built, repeating at the DAILY
     * interval.
     */
    private final ObjectProperty<Schedule> schedule = new SimpleObjectProperty<>(new Schedule(Instant.now().plus(5, ChronoUnit.MINUTES), Schedule.Interval.DAILY));

    private final BooleanProperty headless = new SimpleBooleanProperty(false);

    /**
     * Exposed through id() and id499292051 under the interface's names, and compared in equals.
     */
    private final StringProperty outputFolder = new SimpleStringProperty("");

    private final ObjectProperty<OutputMode> outputMode = new SimpleObjectProperty<>(OutputMode.TIMESTAMPED_FOLDER);

    private final BooleanProperty saveCrawl = new SimpleBooleanProperty(false);

    private final BooleanProperty createSitemap = new SimpleBooleanProperty(false);

    private final BooleanProperty createImagesSitemap = new SimpleBooleanProperty(false);

    /**
     * Filled from plain strings by setTabExports; getTabExports and id1986286646 both return this
     * live list.
     */
    private final ObservableList<uk.co.mivotor.seospider.e.b.id762949364> tabExports = FXCollections.observableArrayList();

    /**
     * Bulk exports and reports share one element type, and both are filled by filtering a catalog
     * against saved names.
     */
    private final ObservableList<uk.co.mivotor.seospider.scheduler.c.id142006137> bulkExports = FXCollections.observableArrayList();

    private final ObservableList<uk.co.mivotor.seospider.scheduler.c.id142006137> reports = FXCollections.observableArrayList();

    /**
     * Defaults to CSV; equals and toString use its name, not the object.
     */
    private final ObjectProperty<uk.co.mivotor.seospider.exports.id406866189> outputFormat = new SimpleObjectProperty<>(uk.co.mivotor.seospider.exports.id406866189.CSV);

    private final StringProperty exportName = new SimpleStringProperty("");

    private final StringProperty googleDriveAccount = new SimpleStringProperty("");

    /**
     * Has no plain getter or setter, is not copied by the copy constructor and is not compared in
     * equals; only id2070281971 reaches it.
     */
    private final BooleanProperty enabled = new SimpleBooleanProperty(false);

    /**
     * A non-empty list makes id896187477 return true.
     */
    private final ObservableList<uk.co.mivotor.seospider.scheduler.c.id1986286646> customOverviewExportColumns = FXCollections.observableArrayList();

    /**
     * An EnumMap keeps its entries in API declaration order, which also fixes the order toString
     * prints them in.
     */
    private final Map<API, id185793919<?>> apis = new EnumMap<>(API.class);

    private final ObservableList<String> emailNotificationDestinations = FXCollections.observableArrayList();

    private final BooleanProperty consolidateSpreadsheets = new SimpleBooleanProperty(false);

    /**
     * Null until setExecutable is called; getExecutable wraps it in an Optional.
     */
    private final ObjectProperty<File> executable = new SimpleObjectProperty<>();

    /**
     * Copied by the copy constructor and printed by toString, but not compared in equals.
     */
    private final ObjectProperty<uk.co.mivotor.utils.utils.id284993349> validationStatus = new SimpleObjectProperty<>();

    /* Constructors */

    public Task(String name) {
        this.name.set(name);
        // Makes a fresh id185793919 for each API that API.id() returns; an API missing from that
        // result stays out of the map, and getApi gives null for it.
        API.id().forEach(a -> apis.put(a, new id185793919(a)));
    }

    /**
     * Runs the name constructor first, so apis is already filled and every field has its default,
     * then overwrites settings from the source. exportName and enabled are not copied and keep
     * their defaults; the name comes from the argument.
     */
    protected Task(String name, Task task) {
        this(name);
        // Reads the current value again instead of taking the source's, so the copy does not carry
        // the source's version.
        this.writingVersion.setValue(uk.co.mivotor.utils.updatechecker.id1986286646.id1986286646());
        this.projectName.setValue(task.projectName.getValue());
        this.description.setValue(task.description.getValue());
        this.crawlSeed.setValue(task.crawlSeed.getValue());
        this.spiderMode.setValue(task.spiderMode.getValue());
        this.listSource.setValue(task.listSource.getValue());
        this.config.setValue(task.config.getValue());
        this.authConfigPath.setValue(task.authConfigPath.getValue());
        this.schedule.setValue(task.schedule.getValue());
        this.headless.setValue(task.headless.getValue());
        this.outputFolder.setValue(task.outputFolder.getValue());
        this.outputMode.setValue(task.outputMode.getValue());
        this.saveCrawl.setValue(task.saveCrawl.getValue());
        this.createSitemap.setValue(task.createSitemap.getValue());
        this.createImagesSitemap.setValue(task.createImagesSitemap.getValue());
        // setAll copies element references: both tasks share the same export objects but not the
        // lists, so adding to one list leaves the other unchanged.
        this.tabExports.setAll(task.tabExports);
        this.bulkExports.setAll(task.bulkExports);
        this.reports.setAll(task.reports);
        this.outputFormat.setValue(task.outputFormat.getValue());
        this.googleDriveAccount.setValue(task.googleDriveAccount.getValue());
        this.customOverviewExportColumns.setAll(task.customOverviewExportColumns);
        this.emailNotificationDestinations.setAll(task.emailNotificationDestinations);
        this.consolidateSpreadsheets.setValue(task.consolidateSpreadsheets.getValue());
        // Swaps each default entry for a new id185793919 built from the source's entry, so the
        // copy holds none of the source's API objects; an API the source lacks keeps its fresh
        // default.
        task.apis.forEach((a, t) -> this.apis.put(a, new id185793919<>(t)));
        this.executable.setValue(task.executable.getValue());
        this.validationStatus.setValue(task.validationStatus.getValue());
    }

    /**
     * Example: copying a task named "Weekly" as "Weekly 2" keeps every copied setting, yet equals
     * treats the two as different because names are compared first.
     */
    public Task copy(String name) { return new Task(name, this); }

    /* Getters */

    public final <T> id185793919<T> getApi(API id) { return (id185793919) apis.get(id); }

    /**
     * Returns the live map; changes made through it alter this task and its equals result.
     */
    public final Map<API, id185793919<?>> getApis() { return apis; }

    public final SoftwareVersion getWritingVersion() { return writingVersion.getValue(); }

    public final String getName() { return name.getValue(); }

    public final StringProperty nameProperty() { return name; }

    public final String getProjectName() { return projectName.getValue(); }

    public final StringProperty projectNameProperty() { return projectName; }

    public final String getDescription() { return description.getValue(); }

    public final StringProperty descriptionProperty() { return description; }

    public final String getCrawlSeed() { return crawlSeed.getValue(); }

    public final StringProperty crawlSeedProperty() { return crawlSeed; }

    public final SpiderMode getSpiderMode() { return spiderMode.getValue(); }

    public final ObjectProperty<SpiderMode> spiderModeProperty() { return spiderMode; }

    public final ListSource getListSource() { return listSource.getValue(); }

    public final ObjectProperty<ListSource> listSourceProperty() { return listSource; }

    public final String getConfig() { return config.getValue(); }

    public final StringProperty configProperty() { return config; }

    public final String getAuthConfigPath() { return authConfigPath.getValue(); }

    public final StringProperty authConfigPathProperty() { return authConfigPath; }

    public final Schedule getSchedule() { return schedule.get(); }

    public final ObjectProperty<Schedule> scheduleProperty() { return schedule; }

    public final boolean isHeadless() { return headless.get(); }

    public final BooleanProperty headlessProperty() { return headless; }

    @Override
    public final String id() { return outputFolder.get(); }

    @Override
    public final StringProperty id499292051() { return outputFolder; }

    @Override
    public final OutputMode id1434253325() { return outputMode.get(); }

    @Override
    public final ObjectProperty<OutputMode> id284993349() { return outputMode; }

    @Override
    public final boolean id945878610() { return saveCrawl.get(); }

    @Override
    public final BooleanProperty id1575318163() { return saveCrawl; }

    @Override
    public final boolean id1491090013() { return createSitemap.get(); }

    @Override
    public final BooleanProperty id762949364() { return createSitemap; }

    @Override
    public final boolean id1702790497() { return createImagesSitemap.get(); }

    /**
     * Derived from the custom column list, so it has no property of its own.
     */
    @Override
    public final boolean id896187477() { return !customOverviewExportColumns.isEmpty(); }

    @Override
    public final BooleanProperty id1042291041() { return createImagesSitemap; }

    @Override
    public final BooleanProperty id2070281971() { return enabled; }

    public final ObservableList<uk.co.mivotor.seospider.e.b.id762949364> getTabExports() { return tabExports; }

    public void setTabExports(List<String> tabExports) {
        // Each string becomes one export through the id762949364 constructor, keeping input order
        // and duplicates; unlike bulk exports and reports, no catalog check drops unknown names.
        final List<uk.co.mivotor.seospider.e.b.id762949364> exports = tabExports.stream().map(uk.co.mivotor.seospider.e.b.id762949364::new).toList();

        this.tabExports.setAll(exports);
    }

    public final ObservableList<uk.co.mivotor.seospider.scheduler.c.id142006137> getBulkExports() { return bulkExports; }

    public void setBulkExports(List<String> bulkExports) {
        final uk.co.mivotor.seospider.e.a.id1986286646 converter = new uk.co.mivotor.seospider.e.a.id1986286646();

        // Walks the whole catalog and keeps the entries whose converted key is among the given
        // names. The result follows catalog order, unknown names are dropped and a repeated name
        // adds nothing. Example: names [b, a] against catalog [a, b, c] give [a, b].
        final List<uk.co.mivotor.seospider.scheduler.c.id142006137> exports =
                seo.spider.ui.f.id247932021.id1986286646().stream().filter(ex -> bulkExports.contains(converter.id142006137(ex.id185793919()))).toList();

        // The this prefix is needed because the parameter shadows the field; the lambda above
        // reads the parameter.
        this.bulkExports.setAll(exports);
    }

    public final ObservableList<uk.co.mivotor.seospider.scheduler.c.id142006137> getReports() { return reports; }

    public void setReports(List<String> reports) {
        final uk.co.mivotor.seospider.e.a.id406866189 converter = new uk.co.mivotor.seospider.e.a.id406866189();

        // Matches the same way as setBulkExports, but against the report catalog and with its own
        // converter; the result is in catalog order, not input order.
        final List<uk.co.mivotor.seospider.scheduler.c.id142006137> exports =
                id1575041401.id1986286646().stream().filter(ex -> reports.contains(converter.id142006137(ex.id185793919()))).toList();

        this.reports.setAll(exports);
    }

    @Override
    public final uk.co.mivotor.seospider.exports.id406866189 id247932021() { return outputFormat.get(); }

    /**
     * Returns the format's id1986286646() name, which equals and toString use in place of the
     * format object.
     */
    public final String getOutputFormatName() { return outputFormat.get().id1986286646(); }

    @Override
    public final ObjectProperty<uk.co.mivotor.seospider.exports.id406866189> id1088717679() { return outputFormat; }

    public final String getExportName() { return exportName.get(); }

    public final StringProperty exportNameProperty() { return exportName; }

    @Override
    public final String id234677204() { return googleDriveAccount.get(); }

    @Override
    public final StringProperty id995128248() { return googleDriveAccount; }

    public final ObservableList<uk.co.mivotor.seospider.scheduler.c.id1986286646> getCustomOverviewExportColumns() { return customOverviewExportColumns; }

    public final ObservableList<String> getEmailNotificationDestinations() { return emailNotificationDestinations; }

    @Override
    public final BooleanProperty id1310657467() { return consolidateSpreadsheets; }

    @Override
    public final boolean id2017611188() { return consolidateSpreadsheets.get(); }

    public void setCustomOverviewExportColumns(List<String> customOverviewExportColumns) {
        final uk.co.mivotor.seospider.e.a.id142006137 converter = new uk.co.mivotor.seospider.e.a.id142006137();

        // Input names are first turned into internal keys, and catalog entries are matched on
        // those keys.
        final List<uk.co.mivotor.seospider.e.b.id142006137> internalKeys = customOverviewExportColumns.stream().map(converter::id1986286646).toList();

        // Unlike bulk exports, the matches are sorted by each key's position in the input, so the
        // caller's column order is kept. Example: input [X, Y] with catalog [Y, X, Z] gives [X,
        // Y], and Z is dropped. indexOf takes the first occurrence, so a repeated name does not
        // move a column. Each match is rebuilt as a new c.id1986286646 from the catalog entry's
        // two values.
        final List<uk.co.mivotor.seospider.scheduler.c.id1986286646> exportColumns =
                id1813236583.id1986286646().stream().filter(c -> internalKeys.contains(c.id142006137())).sorted(Comparator.comparingInt(c -> internalKeys.indexOf(c.id142006137())))
                        .map(c -> new uk.co.mivotor.seospider.scheduler.c.id1986286646(c.id1986286646(), c.id142006137())).toList();

        this.customOverviewExportColumns.setAll(exportColumns);
    }

    /**
     * Empty until setExecutable is called with a non-null file.
     */
    public final Optional<File> getExecutable() { return Optional.ofNullable(executable.get()); }

    public final Optional<uk.co.mivotor.utils.utils.id284993349> getValidationStatus() { return Optional.ofNullable(validationStatus.get()); }

    public final ObjectProperty<uk.co.mivotor.utils.utils.id284993349> validationStatusProperty() { return validationStatus; }

    /* Setters */

    public final void setWritingVersion(SoftwareVersion writingVersion) { this.writingVersion.setValue(writingVersion); }

    public final void setProjectName(String projectName) { this.projectName.setValue(projectName); }

    public final void setDescription(String description) { this.description.setValue(description); }

    public final void setCrawlSeed(String crawlSeed) { this.crawlSeed.setValue(crawlSeed); }

    public final void setSpiderMode(SpiderMode spiderMode) { this.spiderMode.setValue(spiderMode); }

    public final void setListSource(ListSource listSource) { this.listSource.setValue(listSource); }

    public final void setConfig(String config) { this.config.setValue(config); }

    public final void setAuthConfigPath(String authConfigPath) { this.authConfigPath.setValue(authConfigPath); }

    public void setSchedule(Schedule schedule) { this.schedule.setValue(schedule); }

    public final void setHeadless(boolean headless) { this.headless.set(headless); }

    public final void setOutputFolder(String outputFolder) { this.outputFolder.setValue(outputFolder); }

    public final void setOutputMode(OutputMode outputMode) { this.outputMode.set(outputMode); }

    public final void setSaveCrawl(boolean saveCrawl) { this.saveCrawl.set(saveCrawl); }

    public final void setCreateSitemap(boolean createSitemap) { this.createSitemap.set(createSitemap); }

    public final void setCreateImagesSitemap(boolean createImagesSitemap) { this.createImagesSitemap.set(createImagesSitemap); }

    /**
     * Stores whatever the static lookup id1986286646 returns for the given name.
     */
    public final void setOutputFormat(String outputFormat) { this.outputFormat.set(uk.co.mivotor.seospider.exports.id406866189.id1986286646(outputFormat)); }

    public final void setGoogleDriveAccount(String googleDriveAccount) { this.googleDriveAccount.set(googleDriveAccount); }

    public final void setExportName(String exportName) { this.exportName.set(exportName); }

    public final void setExecutable(File executable) { this.executable.set(executable); }

    /**
     * Copies the given strings into the live list, which its listeners see as one replacement
     * change.
     */
    public void setEmailNotificationDestinations(List<String> emailNotificationDestinations) { this.emailNotificationDestinations.setAll(emailNotificationDestinations); }

    public final void setConsolidateSpreadsheets(boolean consolidateSpreadsheets) { this.consolidateSpreadsheets.set(consolidateSpreadsheets); }

    public final void setValidationStatus(uk.co.mivotor.utils.utils.id284993349 validationStatus) {
        this.validationStatus.set(validationStatus);
    }

    /* Class methods */

    @Override
    public int hashCode() {
        // Every call throws, so a Task cannot be stored in a HashMap or HashSet or used as a map
        // key.
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (this == obj) return true;
        if (!(obj instanceof Task)) return result;
        Task other = (Task) obj;
        // When the names differ the method returns false without checking anything else.
        // writingVersion, exportName, enabled and validationStatus are not compared, so tasks that
        // differ only in those are equal.
        if (Objects.equals(getName(), other.getName())) {
            // Lists are compared element by element in order, so the same exports in a different
            // order make two tasks unequal; apis uses map equality, which compares entries through
            // id185793919.equals.
            result = Objects.equals(projectName.getValue(), other.projectName.getValue()) &&
                    Objects.equals(description.getValue(), other.description.getValue()) &&
                    Objects.equals(crawlSeed.getValue(), other.crawlSeed.getValue()) &&
                    Objects.equals(getSpiderMode(), other.getSpiderMode()) &&
                    Objects.equals(getListSource(), other.getListSource()) &&
                    Objects.equals(config.getValue(), other.config.getValue()) &&
                    Objects.equals(authConfigPath.getValue(), other.authConfigPath.getValue()) &&
                    Objects.equals(getSchedule(), other.getSchedule()) &&
                    headless.get() == other.headless.get() &&
                    Objects.equals(id(), other.id()) &&
                    Objects.equals(id1434253325(), other.id1434253325()) &&
                    saveCrawl.get() == other.saveCrawl.get() &&
                    createSitemap.get() == other.createSitemap.get() &&
                    createImagesSitemap.get() == other.createImagesSitemap.get() &&
                    Objects.equals(tabExports, other.tabExports) &&
                    Objects.equals(bulkExports, other.bulkExports) &&
                    Objects.equals(reports, other.reports) &&
                    Objects.equals(getOutputFormatName(), other.getOutputFormatName()) &&
                    Objects.equals(id234677204(), other.id234677204()) &&
                    Objects.equals(customOverviewExportColumns, other.customOverviewExportColumns) &&
                    Objects.equals(emailNotificationDestinations, other.emailNotificationDestinations) &&
                    Objects.equals(getExecutable(), other.getExecutable()) &&
                    Objects.equals(apis, other.apis) &&
                    consolidateSpreadsheets.get() == other.consolidateSpreadsheets.get();
        }
        return result;
    }

    @Override
    public String toString() {
        // Puts each field on its own line, using the platform's line separator.
        final String SEP = System.lineSeparator();
        return "Task [" + "mName=" + getName() + SEP +
                "mProjectName=" + projectName.getValue() + SEP +
                "mWritingVersion=" + getWritingVersion() + SEP +
                "mDescription=" + description.getValue() + SEP +
                "mCrawlSeed=" + crawlSeed.getValue() + SEP +
                "mSpiderMode=" + getSpiderMode() + SEP +
                "mListSource=" + getListSource() + SEP +
                "mConfig=" + config.getValue() + SEP +
                "mAuthConfigPath=" + authConfigPath.getValue() + SEP +
                "mSchedule=" + getSchedule() + SEP +
                "mHeadless=" + headless.get() + SEP +
                "mOutputFolder=" + id() + SEP +
                "mOutputMode=" + id1434253325() + SEP +
                "mSaveCrawl=" + saveCrawl.get() + SEP +
                "mCreateSitemap=" + createSitemap.get() + SEP +
                "mCreateImagesSitemap=" + createImagesSitemap.get() + SEP +
                "mTabExports=" + tabExports + SEP +
                "mBulkExports=" + bulkExports + SEP +
                "mReports=" + reports + SEP +
                "mOutputFormat=" + getOutputFormatName() + SEP +
                "mGoogleDriveAccount=" + id234677204() + SEP +
                "mCustomOverviewExportColumns=" + customOverviewExportColumns + SEP +
                "mExecutable=" + getExecutable() + SEP +
                "mEmailNotificationDestinations=" + emailNotificationDestinations + SEP +
                "mValidationStatus=" + getValidationStatus() + SEP +
                "mApiTasks=" + apis + SEP +
                "mConsolidateSpreadsheets=" + consolidateSpreadsheets + "]";
    }

    @Override
    public int compareTo(Object o) {
        // Passing anything but a Task throws ClassCastException here.
        final Task other = (Task) o;
        // String.compareTo is case-sensitive: "Zeta" sorts before "alpha" because uppercase
        // letters have lower code values.
        return this.name.get().compareTo(other.name.get());
    }

    /**
     * These four interface accessors return the live observable lists as raw List, so callers that
     * change them change this task directly.
     */
    @Override
    public final List id406866189() {
        return customOverviewExportColumns;
    }

    @Override
    public final List id185793919() {
        return reports;
    }

    @Override
    public final List id142006137() {
        return bulkExports;
    }

    @Override
    public final List id1986286646() {
        return tabExports;
    }
}
