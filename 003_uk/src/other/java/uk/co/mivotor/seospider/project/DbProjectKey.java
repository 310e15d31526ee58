/*
 * Holds a crawl project's identity and progress: a slash-separated path whose last segment is the
 * display name, the URLs crawled, the percent complete, the last-modified time in epoch seconds,
 * the project version and a locked flag. The path, version and lock live in JavaFX properties that
 * UI code can bind to, while the counters are plain fields. Names are stored with their literal
 * slashes escaped through PathSegments, so only real separators split the path. getName, setName,
 * setParentDir and getFirstSegment all work from the leaf and the parent prefix found around the
 * last slash. Loading and saving are handed to ProjectKeyStore, keyed by instance directory.
 */
package uk.co.mivotor.seospider.project;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Objects;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.utils.build.BuildInfoProvider;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;
import uk.co.mivotor.utils.utils.DateTimeUtils;
import uk.co.mivotor.utils.utils.NumberFormat;

public final class DbProjectKey
{

    /**
     * Path given to EMPTY and to untitled keys; it has no slash, so the whole string is also the
     * leaf name.
     */
    private static String defaultName = "Untitled";

    /**
     * Shared placeholder key with zero progress, zero modified time and an empty version; its
     * property objects are mutable and are shared by every holder of this constant.
     */
    public static final DbProjectKey EMPTY = new DbProjectKey(defaultName, 0, 0.0, 0, "", false);

    private StringProperty pathProperty;
    private long urlsCrawled;
    private double percentComplete;
    /**
     * Seconds since the epoch, not milliseconds; toString multiplies by 1000 before formatting.
     */
    private long modifiedTime;
    private StringProperty projectVersionProperty;
    private final BooleanProperty lockedProperty;

    /**
     * @param path slash-separated path whose last segment is the name
     * @param urlsCrawled
     * @param percentComplete
     * @param modifiedTime
     * @param projectVersion
     */
    DbProjectKey(
            final String path,
            final long urlsCrawled,
            final double percentComplete,
            final long modifiedTime,
            final String projectVersion,
            final boolean inLocked)
    {
        pathProperty = new SimpleStringProperty();
        projectVersionProperty = new SimpleStringProperty(projectVersion);
        // setPath trims, so a path passed as " a/b " is stored as "a/b".
        setPath(path);
        this.urlsCrawled = urlsCrawled;
        this.percentComplete = percentComplete;
        this.modifiedTime = modifiedTime;
        projectVersionProperty = new SimpleStringProperty(projectVersion);
        lockedProperty = new SimpleBooleanProperty(inLocked);
    }

    /**
     * Copies values into fresh property objects, so later edits or bindings on either key do not
     * reach the other.
     */
    public DbProjectKey(final DbProjectKey key) {
        pathProperty = new SimpleStringProperty();
        projectVersionProperty = new SimpleStringProperty();
        pathProperty.set(key.pathProperty.get());
        urlsCrawled = key.urlsCrawled;
        percentComplete = key.percentComplete;
        modifiedTime = key.modifiedTime;
        projectVersionProperty = new SimpleStringProperty(key.projectVersionProperty.get());
        // The locked state is copied into a new property, so the copy locks independently of the
        // original.
        lockedProperty = new SimpleBooleanProperty(key.lockedProperty.get());
    }

    public static DbProjectKey createUntitled()
    {
        // An untitled key is stamped with the current time and the running build's version, and
        // starts unlocked.
        return new DbProjectKey(defaultName, 0, 0, Instant.now().getEpochSecond(), BuildInfoProvider.getInstance().getVersion(), false);
    }

    public static DbProjectKey load(String instanceDir)
    {
        return ProjectKeyStore.load(instanceDir);
    }

    public final void save(String instanceDir)
    {
        ProjectKeyStore.save(this, instanceDir);
    }

    public final String getName()
    {
        // Example: the stored path "work/a%2fb" has the leaf "a%2fb", which is returned as "a/b".
        return PathSegments.unescapeSlashes(getLeafName());
    }

    public final void setName(final String name)
    {
        // The name is trimmed and its slashes escaped, so it stays one segment under the existing
        // parent prefix; for example, the path "p/old" with the name " x/y " becomes "p/x%2fy".
        final String newPath = getParentPrefix() + PathSegments.escapeSlashes(name.trim());
        this.setPath(newPath);
    }


    /**
     * Replaces everything before the leaf with the escaped, trimmed directory, so "p/q" becomes
     * the single segment "p%2fq" and the key "old/n" becomes "p%2fq/n"; an empty parent gives
     * "/n".
     */
    public final void setParentDir(final String parentDir)
    {
        final String currentName = getLeafName();
        final String escapedParentDir = PathSegments.escapeSlashes(parentDir.trim());
        final String newPath = escapedParentDir + "/" + currentName;

        this.setPath(newPath);

    }

    public final String getFirstSegment()
    {
        // Takes the first non-empty segment of the parent prefix, unescaped; a path with no slash,
        // such as "Untitled", yields "", and "a/b/c" yields "a".
        return PathSegments.firstSegment(getParentPrefix());
    }

    public final StringProperty getPathProperty()
    {
        return pathProperty;
    }

    public final long getUrlsCrawled()
    {
        return urlsCrawled;
    }

    public final void setUrlsCrawled(final long urlsCrawled)
    {
        this.urlsCrawled = urlsCrawled;
    }

    public final double getPercentComplete()
    {
        return percentComplete;
    }

    public final void setPercentComplete(final double percentComplete)
    {
        this.percentComplete = percentComplete;
    }

    public final long getModifiedTime()
    {
        return modifiedTime;
    }

    public final void updateModifiedTime()
    {
        // Only this method stamps the time; the other setters leave modifiedTime unchanged, so
        // callers decide when a change counts as a modification.
        modifiedTime = Instant.now().getEpochSecond();
    }

    public final StringProperty getProjectVersionProperty()
    {
        return projectVersionProperty;
    }

    public final void setProjectVersion(final SoftwareVersion version)
    {
        projectVersionProperty.set(version.toVersionString());
    }

    public final BooleanProperty getLockedProperty()
    {
        return lockedProperty;
    }

    @Override
    public final boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }

        if (!(o instanceof DbProjectKey other))
        {
            return false;
        }

        // Equality covers the path, URLs crawled, percent complete and modified time only; the
        // project version and the locked state take no part, and hashCode uses the same four
        // values.
        return Objects.equals(this.getPath(), other.getPath()) &&
                this.urlsCrawled == other.urlsCrawled &&
                this.percentComplete == other.percentComplete &&
                this.modifiedTime == other.modifiedTime;
    }

    @Override
    public final int hashCode()
    {
        HashCodeBuilder builder =
                new HashCodeBuilder(17, 37)
                        .append(getPath())
                        .append(urlsCrawled)
                        .append(percentComplete)
                        .append(modifiedTime);

        return builder.toHashCode();
    }

    @Override
    public final String toString()
    {
        return new PrefixedToStringBuilder("DbProjectKeyDynamicData", this)
                .append("mPathAndNameProperty", getPath())
                .append("mUrlsCrawled", NumberFormat.USER.format(urlsCrawled))
                .appendDouble("mPercentComplete", percentComplete)
                .appendField("mModifiedTime",
                        DateTimeUtils.formatWithFormatter(
                                this.modifiedTime * 1000,
                                ZoneId.of("UTC"),
                                DateTimeFormatter.RFC_1123_DATE_TIME))
                .appendField("mProjectVersion", projectVersionProperty.getValueSafe())
                .toString();
    }

    /**
     * Package-visible raw path with its separators and escapes intact, as the key stores write it.
     */
    final String getPath() { return pathProperty.get(); }

    private void setPath(final String newPath)
    {
        // Every path change goes through here, so stored paths never carry surrounding whitespace;
        // listeners on pathProperty see the new value.
        pathProperty.set(newPath.trim());
    }

    private String getLeafName()
    {
        final String path = getPath();
        // lastIndexOf returns -1 when there is no slash, so adding 1 gives 0 and the whole path is
        // the leaf; for "a/b/c" it gives 4 and the leaf "c".
        final int lastDepressor = path.lastIndexOf("/") + 1;
        return path.substring(lastDepressor);
    }

    private String getParentPrefix()
    {
        final String path = getPath();
        // Takes everything up to and including the last slash, such as "a/b/" for "a/b/c", or ""
        // when there is no slash; this prefix and the leaf always join back into the full path.
        final int lastDepressor = path.lastIndexOf("/") + 1;
        return path.substring(0, lastDepressor);
    }

}
