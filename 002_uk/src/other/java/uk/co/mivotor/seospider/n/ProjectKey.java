package uk.co.mivotor.seospider.n;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import java.util.Objects;

import javafx.beans.property.StringProperty;

import seo.spider.ui.SpiderMode;

import uk.co.mivotor.seospider.storage.db.id1434253325;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import javafx.beans.property.SimpleStringProperty;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import uk.co.mivotor.utils.utils.NumberFormats;
import uk.co.mivotor.utils.utils.DateTimeUtils;

/** Key of a stored project: static key data plus dynamic crawl data. */
public final class ProjectKey {
	private static String defaultName = "Untitled";

	/** Persistent data */
	private final ProjectKeyData data;
	private id406866189 projectData;

	/** Fresh object from project key. */
	public ProjectKey(ProjectKey other) {
		this.data =  new ProjectKeyData(other.data);
		this.projectData =  new id406866189(other.projectData);
	}

	private ProjectKey(ProjectKeyData data, id406866189 projectData) {
		this.data = data;
		this.projectData = projectData;
	}

	/**
	 * Only the last path element of instanceName is kept as the instance directory name.
	 */
	public static ProjectKey create(SpiderMode mode, String instanceName) {
		final ProjectKeyData staticData = ProjectKeyData.create(mode, new File(instanceName).getName());
		final id406866189 dynamicData = id406866189.id1986286646();
		return new ProjectKey(staticData, dynamicData);
	}

	/** Loads the key of an instance directory, upgrading older key versions and saving them. */
	public static ProjectKey load(Path dataStoreDirPath, String instanceDirectoryPath) {
		final ProjectKey key = new ProjectKey(
				ProjectKeyData.load(instanceDirectoryPath),
				DynamicProjectKey.load(instanceDirectoryPath)
		);
		// Version 1 keys also need their dynamic data moved from the static key file before
		// saving; version 2 keys only need the version bumped.
		if (key.data.getVersion() == 1) {
			key.data.setVersion(3);
			key.projectData = ProjectFileKey.loadData(dataStoreDirPath, key.data);
			key.save(dataStoreDirPath);
		} else if (key.data.getVersion() == 2) {
			key.data.setVersion(3);
			key.save(dataStoreDirPath);
		}

		// Fill in a missing project version and save it
		if (key.projectData != id406866189.id1986286646_2 && key.projectData.id499292051().getValueSafe().isEmpty()) {
			try {
				final SoftwareVersion projectVersion = id1434253325.id1986286646(new File(instanceDirectoryPath));
				key.projectData.id1986286646(projectVersion);
				key.save(dataStoreDirPath);
			} catch (IOException e) {
			}
		}
		return key;
	}

	public final void save(Path dataStoreDirPath) {
		ProjectFileKey.write(dataStoreDirPath, data);
		DynamicProjectKey.save(projectData, ProjectHelpers.resolveDir(dataStoreDirPath, data.getInstanceDirName()));
	}


	public final String getName() {
		return projectData.id142006137();
	}

	public final void setName(String name) {
		projectData.id185793919(name);
	}

	public final void setPathList(List<String> path) {
		projectData.id1986286646(path);
	}

	public final List<String> getPathList() {
		return projectData.id185793919();
	}

	public final StringProperty nameProperty() {
		return projectData.id406866189();
	}

	public final String getNameValue() {
		return nameProperty().get();
	}

	public final String getUrl() {
		return data.getUrl();
	}

	public final SpiderMode getSpiderMode() {
		return data.getSpiderMode();
	}

	public final long getUrlsCrawled() {
		return projectData.id();
	}

	public final double getPercentComplete() {
		return projectData.id234677204();
	}

	public final String getInstanceDirName() {
		return data.getInstanceDirName();
	}

	public final void setInstanceDirName(String instanceDirName) {
		data.setInstanceDirName(instanceDirName);
	}

	public final String getDiffCurrInstanceDirName() {
		return data.getDiffCurrInstanceDirName();
	}

	public final void setDiffCurrInstanceDirName(String diffCurrInstanceDirName) {
		data.setDiffCurrInstanceDirName(diffCurrInstanceDirName);
	}

	public final String getDiffPrevInstanceDirName() {
		return data.getDiffPrevInstanceDirName();
	}

	public final void setDiffPrevInstanceDirName(String diffPrevInstanceDirName) {
		data.setDiffPrevInstanceDirName(diffPrevInstanceDirName);
	}

	public final long getDiffCurrModifiedTime() {
		return data.getDiffCurrModifiedTime();
	}

	public final void setDiffCurrModifiedTime(long diffCurrModifiedTime) {
		data.setDiffCurrModifiedTime(diffCurrModifiedTime);
	}

	public final long getDiffPrevModifiedTime() {
		return data.getDiffPrevModifiedTime();
	}

	public final void setDiffPrevModifiedTime(long diffPrevModifiedTime) {
		data.setDiffPrevModifiedTime(diffPrevModifiedTime);
	}

	public final long getModifiedTime() {
		return projectData.id1434253325();
	}

	public final StringProperty projectVersionProperty() {
		return projectData.id499292051();
	}

	public final boolean isValid() {
		return data.isValid();
	}

	@Override
	public final boolean equals(Object o) {
		boolean returnValue = false;

		if (this == o) {
			returnValue = true;
		} else if (!(o instanceof ProjectKey other)) {
			returnValue = false;
		} else {
			returnValue = Objects.equals(data, other.data) && Objects.equals(projectData, other.projectData);
		}

		return returnValue;
	}

	@Override
	public final int hashCode() {
		// ProjectKey must not be used as a hash key, since hashing throws even though equals is
		// defined.
		throw new UnsupportedOperationException();
	}

	@Override
	public final String toString() {
		final StringBuilder sb = new StringBuilder("DbProjectKey ["); // NOPMD
		sb.append(data);
		sb.append(", ");
		sb.append(projectData);
		sb.append(']');
		return sb.toString();
	}
}

/**
 * Unique information that identifies a project and provides limited dynamically-changing
 * metadata properties for that project.
 */
public final class ProjectKey
{
    /**
     * The default name to use for a new project.
     */
    private static String defaultName = "Untitled";
    /**
     * Key for an untitled project.
     */
    public static final ProjectKey UNTITLED = new ProjectKey(defaultName, 0, 0.0, 0, "");
    // The full path of the project directory.
    private StringProperty path = new SimpleStringProperty();
    // The dynamic number of URLs crawled.
    private long urlsCrawled;
    // The dynamic percentage complete.
    private double percentComplete;
    // The dynamic modified time, in epoch seconds.
    private long modifiedTime;
    // The dynamic version string.
    private StringProperty projectVersion = new SimpleStringProperty("");

    /**
     * Constructs a key instance with the given path and dynamic values.
     */
    ProjectKey(String path, long urlsCrawled, double percentComplete, long modifiedTime, String version)
    {
        // Trims the path on the way in, so a key built with surrounding spaces compares equal to
        // one built without them.
        setPath(path);
        this.urlsCrawled = urlsCrawled;
        this.percentComplete = percentComplete;
        this.modifiedTime = modifiedTime;
        // A new property replaces the field's initial one, so each key owns its version property
        // and listeners never span two keys.
        projectVersion = new SimpleStringProperty(version);
    }

    /**
     * Copy constructor.
     */
    public ProjectKey(ProjectKey other)
    {
        // Writes into the field's own property, so the copy never shares the path property with
        // the source; a listener on one key does not see edits to the other.
        path.set(other.path.get());
        urlsCrawled = other.urlsCrawled;
        percentComplete = other.percentComplete;
        modifiedTime = other.modifiedTime;
        // The version gets a fresh property for the same reason: changing the copy's version must
        // not change the source's.
        projectVersion = new SimpleStringProperty(other.projectVersion.get());
    }

    /**
     * Constructs a new untitled project key stamped with the current time and software version.
     */
    public static ProjectKey createNew()
    {
        // The modified time is whole epoch seconds, so two keys created in the same second match
        // on that field.
        return new ProjectKey(
                defaultName,
                0L,
                0.0,
                Instant.now().getEpochSecond(),
                uk.co.mivotor.utils.app.AppContext.id1986286646().id499292051());
    }

    /**
     * Constructs a key from the given full path.
     */
    public static ProjectKey fromPath(String path)
    {
        return id.id1986286646(path);
    }

    /**
     * Sets the display name for the project leaf folder.
     */
    public final void setName(String name)
    {
        id.id1986286646(this, name);
    }

    /**
     * Gets the display name for the project, which is derived from the leaf segment of the full path.
     */
    public final String getName()
    {
        return id247932021.id185793919(leafSegment());
    }

    /**
     * Sets the leaf folder name on the full path.
     */
    public final void setLeafName(String name)
    {
        // The parent part keeps its trailing slash, so the new leaf is appended directly:
        // "a/b/Old" with "New" becomes "a/b/New". Only the name is trimmed here; setPath trims the
        // whole result again.
        setPath(parentSegment() + id247932021.id142006137(name.trim()));
    }

    /**
     * Sets the parent folders on the full path, preserving the leaf folder name.
     */
    public final void setParentFolders(List<String> parentFolders)
    {
        // An explicit slash is added between the joined parents and the leaf, which is kept as it
        // stands.
        setPath(id247932021.id1986286646(parentFolders) + "/" + leafSegment());
    }

    /**
     * Provides the parent folders by decomposing the full path.
     */
    public final List<String> getParentFolders()
    {
        return id247932021.id1986286646(parentSegment());
    }

    /**
     * Provides the path property.
     */
    public final StringProperty pathProperty()
    {
        return path;
    }

    /**
     * Gets the dynamic number of URLs crawled.
     */
    public final long getUrlsCrawled()
    {
        return urlsCrawled;
    }

    /**
     * Sets the dynamic number of URLs crawled.
     */
    public final void setUrlsCrawled(long urlsCrawled)
    {
        this.urlsCrawled = urlsCrawled;
    }

    /**
     * Gets the dynamic percentage of the project that has been crawled.
     */
    public final double getPercentComplete()
    {
        return percentComplete;
    }

    /**
     * Sets the dynamic percentage of the project that has been crawled.
     */
    public final void setPercentComplete(double percentComplete)
    {
        this.percentComplete = percentComplete;
    }

    /**
     * Gets the time in UTC seconds of when this project was last modified.
     */
    public final long getModifiedTime()
    {
        return modifiedTime;
    }

    /**
     * Updates the modified time to now.
     */
    public final void updateModifiedTime()
    {
        modifiedTime = Instant.now().getEpochSecond();
    }

    /**
     * Provides the project version string property.
     */
    public final StringProperty projectVersionProperty()
    {
        return projectVersion;
    }

    /**
     * Set project version.
     */
    public final void setProjectVersion(SoftwareVersion projectVersion)
    {
        // Overwrites the value of the existing property rather than replacing it, so listeners
        // bound through projectVersionProperty keep getting updates.
        this.projectVersion.set(projectVersion.id1986286646());
    }

    @Override
    public final boolean equals(Object o)
    {
        if (this == o) return true;
        if (!(o instanceof ProjectKey)) return false;
        ProjectKey other = (ProjectKey) o;
        // Equality covers path, URLs crawled, percentage and modified time but not the project
        // version, so two keys differing only in version are equal. hashCode must keep using the
        // same fields.
        return Objects.equals(getPath(), other.getPath())
                && urlsCrawled == other.urlsCrawled
                && percentComplete == other.percentComplete
                && modifiedTime == other.modifiedTime;
    }

    @Override
    public final int hashCode()
    {
        // Uses the same four fields as equals, so equal keys always hash alike. The key is
        // mutable, so changing any of them while it sits in a hash collection makes it unfindable.
        return new HashCodeBuilder(17, 37)
                .append(getPath())
                .append(urlsCrawled)
                .append(percentComplete)
                .append(modifiedTime)
                .toHashCode();
    }

    @Override
    public final String toString()
    {
        // The modified time is held in seconds and is multiplied by 1000 here to give
        // milliseconds; for example 1,700,000,000 becomes 1,700,000,000,000.
        return new uk.co.mivotor.utils.text.PrefixedToStringBuilder("DbProjectKeyDynamicData", this)
                .id1986286646("mPathProperty", getPath())
                .id1986286646("mUrlsCrawled", NumberFormats.id1986286646.format(urlsCrawled))
                .id1986286646("mPercentComplete", percentComplete)
                .id1986286646("mModifiedTime", DateTimeUtils.id1986286646(modifiedTime * 1000L,
                ZoneId.of("UTC"), DateTimeFormatter.RFC_1123_DATE_TIME))
                .id1986286646("mProjectVersion", projectVersion.getValueSafe())
                .toString();
    }

    // The path accessor.
    final String getPath()
    {
        return path.get();
    }

    // Sets the trimmed path without attempting to parse the name or parent folders.
    private void setPath(String path)
    {
        // Throws if path is null, since trim is called on it.
        this.path.set(path.trim());
    }

    // Segments the full path and returns the leaf segment, which is typically the project name.
    private String leafSegment()
    {
        String segment = getPath();
        // With no slash, lastIndexOf gives -1 and the index becomes 0, so the whole path is the
        // leaf: "Untitled" gives leaf "Untitled" and parent "".
        int index = segment.lastIndexOf("/") + 1;
        // For "a/b/c" the index is 4, giving "c".
        return segment.substring(index, segment.length());
    }

    // Segments the full path and returns the parent folder part, including its trailing slash.
    private String parentSegment()
    {
        String segment = getPath();
        int index = segment.lastIndexOf("/") + 1;
        // For "a/b/c" this gives "a/b/", keeping the trailing slash that setLeafName relies on.
        return segment.substring(0, index);
    }
}
