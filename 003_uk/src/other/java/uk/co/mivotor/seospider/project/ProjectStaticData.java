/*
 * Holds the part of a project key that is saved as a record through SpiderFileKeyStore. It stores
 * the schema version, URL, spider mode, instance directory name, and the current and previous diff
 * directory names with their modification times. URL and spider mode are fixed at construction,
 * while the directory names and times have setters and the version can only be raised to
 * SCHEMA_VERSION. Loading, saving and migration all delegate to SpiderFileKeyStore.
 */
package uk.co.mivotor.seospider.project;

import java.nio.file.Path;
import java.util.Objects;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.ui.SpiderMode;

import uk.co.mivotor.utils.R.StyledToStringBuilder;

/**
 * Static part of a DB project key.
 */
@AllArgsConstructor(access = AccessLevel.PACKAGE)
public final class ProjectStaticData {

    /**
     * The current schema version.
     */
    private static int SCHEMA_VERSION = 3;

    /**
     * Uses list mode, empty strings and zero times; with an empty URL it reports hasUrl() as
     * false.
     */
    public static final ProjectStaticData DEFAULT = new ProjectStaticData(
            SCHEMA_VERSION,
            "",
            SpiderMode.LIST,
            "",
            "",
            "",
            0L,
            0L);

    /**
     * Schema version of the stored record; ProjectKey.load migrates values 1 and 2 up to
     * SCHEMA_VERSION.
     */
    @Getter
    private int version;

    @Getter
    private final String url;

    @Getter
    private final SpiderMode spiderMode;

    @Getter
    @Setter
    private String instanceDirName;

    @Getter
    @Setter
    private String diffCurrInstanceDirName;

    @Getter
    @Setter
    private String diffPrevInstanceDirName;

    @Getter
    @Setter
    private long diffCurrModifiedTime;

    @Getter
    @Setter
    private long diffPrevModifiedTime;

    /**
     * Creates a new record at the current schema version with empty diff directory names and zero
     * diff times.
     */
    public ProjectStaticData(String url, SpiderMode spiderMode, String instanceDirName) {
        this(SCHEMA_VERSION, url, spiderMode, instanceDirName, "", "", 0, 0);
    }

    public ProjectStaticData(ProjectStaticData copyFrom)
    {
        version = copyFrom.version;
        url = copyFrom.url;
        spiderMode = copyFrom.spiderMode;
        instanceDirName = copyFrom.instanceDirName;
        diffCurrInstanceDirName = copyFrom.diffCurrInstanceDirName;
        diffPrevInstanceDirName = copyFrom.diffPrevInstanceDirName;
    }

    public static ProjectStaticData forUrl(String url) {
        // Delegates to SpiderFileKeyStore.loadRecord, passing the given string as the lookup
        // value.
        ProjectStaticData record = SpiderFileKeyStore.loadRecord(url);
        return record;
    }

    public final void save(Path dataDir) {
        SpiderFileKeyStore.saveRecord(dataDir, this);
    }

    public static void migrate(String dataDir, String savePath) {
        // Delegates entirely to SpiderFileKeyStore.setStoredValue with the two given paths.
        SpiderFileKeyStore.setStoredValue(dataDir, savePath);
    }

    public static ProjectStaticData create(SpiderMode mode, String instanceDirName) {
        // Starts with an empty URL, so a freshly created project stays unusable (hasUrl is false)
        // until a URL is recorded.
        return new ProjectStaticData(SCHEMA_VERSION, "", mode, instanceDirName, "", "", 0, 0);
    }

    // Always raises the version to the current schema version.
    public final void setVersion(int version) {
        this.version = SCHEMA_VERSION;
    }

    public final boolean hasUrl() {
        // True for any non-empty URL string, including one made only of whitespace.
        return !url.isEmpty();
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ProjectStaticData other)) {
            return false;
        }
        // All eight fields take part, matching the fields that hashCode combines.
        return version == other.version && Objects.equals(url, other.url)
                && spiderMode == other.spiderMode && Objects.equals(instanceDirName, other.instanceDirName)
                && Objects.equals(diffCurrInstanceDirName, other.diffCurrInstanceDirName)
                && Objects.equals(diffPrevInstanceDirName, other.diffPrevInstanceDirName)
                && diffCurrModifiedTime == other.diffCurrModifiedTime
                && diffPrevModifiedTime == other.diffPrevModifiedTime;
    }

    @Override
    public final int hashCode() {
        return new HashCodeBuilder(17, 37).append(version).append(url).append(spiderMode)
                .append(instanceDirName).append(diffCurrInstanceDirName).append(diffPrevInstanceDirName)
                .append(diffCurrModifiedTime).append(diffPrevModifiedTime)
                .toHashCode();
    }

    @Override
    public final String toString() {
        return new StyledToStringBuilder("DbProjectKeyStaticData", this).append("mVersion", version)
                .append("mUrl", url).append("mSpiderMode", spiderMode).append("mInstanceDirName", instanceDirName)
                .append("mDiffCurrInstanceDirName", diffCurrInstanceDirName).append("mDiffPrevInstanceDirName", diffPrevInstanceDirName)
                .append("mDiffCurrModifiedTime", diffCurrModifiedTime).append("mDiffPrevModifiedTime", diffPrevModifiedTime).toString();
    }
}
