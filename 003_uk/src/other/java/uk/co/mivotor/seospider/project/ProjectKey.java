/*
 * Represents one crawl project as two halves. Static data (URL, spider mode, instance directory
 * name, diff settings) is kept as a record by SpiderFileKeyStore, and dynamic data is kept per
 * instance directory by SpiderDynamicFileKeyStore. load reads both halves, migrates older static
 * schema versions and back-fills an empty project version from the crawl data, saving after each
 * change. save writes both halves, locating the dynamic file through
 * ProjectHelpers.resolveInstancePath. Most accessors delegate to one half, while equality, hashing
 * and toString combine both.
 */
package uk.co.mivotor.seospider.project;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.Objects;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.StringProperty;

import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.ui.SpiderMode;

import uk.co.mivotor.seospider.storage.db.CrawlDataSaver;
import uk.co.mivotor.utils.R.StyledToStringBuilder;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;

public final class ProjectKey {

    private static String DEFAULT_NAME = "Untitled";

    private final ProjectStaticData staticData;
    private DbProjectKey dynamicData;

    /**
     * Builds new static and dynamic objects from the source, so setters on the copy do not reach
     * the original's halves.
     */
    public ProjectKey(ProjectKey copyFrom) {
        staticData = new ProjectStaticData(copyFrom.staticData);
        dynamicData = new DbProjectKey(copyFrom.dynamicData);
    }

    private ProjectKey(ProjectStaticData staticData, DbProjectKey key) {
        this.staticData = staticData;
        dynamicData = key;
    }

    public static ProjectKey create(SpiderMode mode, String instanceDirName) {
        // Only the last path component is stored, so '/data/instances/abc' is recorded as 'abc'.
        // The URL starts empty, which leaves the key unusable until one is set.
        var staticData = ProjectStaticData.create(mode, new File(instanceDirName).getName());
        var dynamicData = DbProjectKey.createUntitled();
        return new ProjectKey(staticData, dynamicData);
    }

    public static ProjectKey load(Path dataDir, String instanceDirName) {
        // Static data is looked up by the given instance directory name, and dynamic data is read
        // using that same name.
        var key = new ProjectKey(
                ProjectStaticData.forUrl(instanceDirName),
                SpiderDynamicFileKeyStore.loadDynamicProjectKey(instanceDirName)
        );

        // Older static data versions are raised to version 3 and saved; version 1 also reloads its dynamic data.
        if (key.staticData.getVersion() == 1) {
            // For version 1, the dynamic data just read is discarded and reloaded from the record
            // store using the static data, and then both halves are saved.
            key.staticData.setVersion(3);
            key.dynamicData = SpiderFileKeyStore.loadProjectKey(dataDir, key.staticData);
            key.save(dataDir);
        }
        else if (key.staticData.getVersion() == 2) {
            // Version 2 needs only the version bump and a save; version 3 data is not touched by
            // this block.
            key.staticData.setVersion(3);
            key.save(dataDir);
        }

        // Skipped for the DbProjectKey.EMPTY sentinel, which is compared by reference.
        // getValueSafe turns a null version into an empty string, so null and empty both trigger
        // the back-fill.
        if (key.dynamicData != DbProjectKey.EMPTY && key.dynamicData.getProjectVersionProperty().getValueSafe().isEmpty())
        {
            try {
                // If the project version is empty, read it from the instance file
                var dbFile = new File(instanceDirName);
                // The version is read from the crawl data at the instance path. On IOException,
                // the key is returned with the version still empty and nothing is saved.
                SoftwareVersion projectVersion = CrawlDataSaver.readSoftwareVersion(dbFile);
                key.dynamicData.setProjectVersion(projectVersion);
                key.save(dataDir);
            } catch (IOException e) {
                // Nothing to do
            }
        }

        return key;
    }

    public final void save(Path dataDir) {
        // The static record is saved first; then the dynamic data is written into the directory
        // resolved from the instance directory name under dataDir.
        SpiderFileKeyStore.saveRecord(dataDir, staticData);
        var instanceDir = ProjectHelpers.resolveInstancePath(dataDir, staticData.getInstanceDirName());
        SpiderDynamicFileKeyStore.saveDynamicProjectKey(dynamicData, instanceDir);
    }

    public final String getName() {
        return dynamicData.getName();
    }

    public final void setName(String name) {
        dynamicData.setName(name);
    }

    /**
     * Status is stored as the dynamic data's parent directory; getStatus reads back its first
     * segment, and statusProperty exposes the path property.
     */
    public final void setStatus(String parentDir) {
        dynamicData.setParentDir(parentDir);
    }

    public final String getStatus() {
        return dynamicData.getFirstSegment();
    }

    public final StringProperty statusProperty() {
        return dynamicData.getPathProperty();
    }

    public final String getTitle() {
        var title = dynamicData.getPathProperty().get();
        return title;
    }

    public final String getUrl() {
        return staticData.getUrl();
    }

    public final SpiderMode getSpiderMode() {
        return staticData.getSpiderMode();
    }

    public final long getLastModified() {
        return dynamicData.getUrlsCrawled();
    }

    public final double getProgress() {
        return dynamicData.getPercentComplete();
    }

    public final String getInstanceDirName() {
        return staticData.getInstanceDirName();
    }

    public final void setInstanceDirName(String instanceDirName) {
        staticData.setInstanceDirName(instanceDirName);
    }

    public final String getDiffCurrInstanceDirName() {
        return staticData.getDiffCurrInstanceDirName();
    }

    public final void setDiffCurrInstanceDirName(String diffCurrInstanceDir) {
        staticData.setDiffCurrInstanceDirName(diffCurrInstanceDir);
    }

    public final String getDiffPrevInstanceDirName() {
        return staticData.getDiffPrevInstanceDirName();
    }

    public final void setDiffPrevInstanceDirName(String diffPrevInstanceDir) {
        staticData.setDiffPrevInstanceDirName(diffPrevInstanceDir);
    }

    public final long getDiffCurrModifiedTime() {
        return staticData.getDiffCurrModifiedTime();
    }

    public final void setDiffCurrModifiedTime(long diffCurrModifiedTime) {
        staticData.setDiffCurrModifiedTime(diffCurrModifiedTime);
    }

    public final long getDiffPrevModifiedTime() {
        return staticData.getDiffPrevModifiedTime();
    }

    public final void setDiffPrevModifiedTime(long diffPrevModifiedTime) {
        staticData.setDiffPrevModifiedTime(diffPrevModifiedTime);
    }

    public final long getLastStatusTime() {
        return dynamicData.getModifiedTime();
    }

    public final StringProperty titleProperty() {
        return dynamicData.getProjectVersionProperty();
    }

    public final BooleanProperty runningProperty() {
        return dynamicData.getLockedProperty();
    }

    /**
     * A key is usable only when its static data holds a non-empty URL;
     * ProjectHelpers.deleteUnlocked removes unlocked instances that fail this check.
     */
    public final boolean isUsable() {
        return staticData.hasUrl();
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ProjectKey other)) {
            return false;
        }
        // Both halves must be equal; hashCode uses the same two parts, so equal keys hash alike.
        return Objects.equals(staticData, other.staticData) && Objects.equals(dynamicData, other.dynamicData);
    }

    @Override
    public final int hashCode() {
        return new HashCodeBuilder(17, 37).append(staticData).append(dynamicData).toHashCode();
    }

    @Override
    public final String toString() {
        return new StyledToStringBuilder("DbProjectKey", this).append("mStaticData", staticData)
                .append("mDynamicData", dynamicData).toString();
    }
}
