/*
 * Holds the static part of a project key: format version, URL, spider mode, instance directory
 * name, and the diff current and previous directory names and times. ProjectFileKey reads and
 * writes it, and load, updateInstanceDir and save delegate there. equals and hashCode cover all
 * eight fields, while isValid looks only at the URL.
 */
package uk.co.mivotor.seospider.n;

import java.nio.file.Path;
import java.util.Objects;

import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.ui.SpiderMode;

/** Static info about a project. */
public final class ProjectKeyData {
	/**
	 * Shared instance that load returns when no key file exists; its URL is empty so it is never
	 * valid, and a setter called on it would change every later such result.
	 */
	public static final ProjectKeyData EMPTY = new ProjectKeyData(3, "", SpiderMode.LIST, "", "", "", 0L, 0L);
	/**
	 * Version given to newly built data and forced by setVersion; ProjectKey.load raises a version
	 * 1 or 2 key to this value.
	 */
	private static int currentVersion = 3;

	private int version;
	/**
	 * url and spiderMode are final, so a key keeps the values it was read or created with; the
	 * other fields can change through setters.
	 */
	private final String url;
	private final SpiderMode spiderMode;
	private String instanceDirName;
	private String diffCurrInstanceDirName;
	private String diffPrevInstanceDirName;
	private long diffCurrModifiedTime;
	private long diffPrevModifiedTime;

	/** Constructor from parameters. */
	ProjectKeyData(final int version, final String url, final SpiderMode mode,
				   final String instanceDirName, final String diffCurrInstanceDirName,
				   final String diffPrevInstanceDirName, final long diffCurrModifiedTime,
				   final long diffPrevModifiedTime)
	{
		super();
		this.version = version;
		this.url = url;
		this.spiderMode = mode;
		this.instanceDirName = instanceDirName;
		this.diffCurrInstanceDirName = diffCurrInstanceDirName;
		this.diffPrevInstanceDirName = diffPrevInstanceDirName;
		this.diffCurrModifiedTime = diffCurrModifiedTime;
		this.diffPrevModifiedTime = diffPrevModifiedTime;
	}

	/** Constructor with default values. */
	public ProjectKeyData(String url, SpiderMode mode, String instanceDirName) {
		// Starts with the current version, empty diff directory names and zero diff times.
		this(currentVersion, url, mode, instanceDirName, "", "", 0, 0L);
	}

	public ProjectKeyData(final ProjectKeyData other) {
		this.version = other.version;
		this.url = other.url;
		this.spiderMode = other.spiderMode;
		this.instanceDirName = other.instanceDirName;
		this.diffCurrInstanceDirName = other.diffCurrInstanceDirName;
		this.diffPrevInstanceDirName = other.diffPrevInstanceDirName;
	}

	public static ProjectKeyData load(String instanceDirectoryPath) {
		// May return the shared EMPTY object rather than a fresh one.
		return ProjectFileKey.load(instanceDirectoryPath);
	}

	public static void updateInstanceDir(String path, String instanceDirName) {
		ProjectFileKey.updateInstanceDir(path, instanceDirName);
	}

	public static ProjectKeyData create(SpiderMode mode,
										String instanceDirName) {
		// The URL is left empty, so the result reports isValid as false.
		return new ProjectKeyData(currentVersion, "", mode, instanceDirName, "", "", 0L, 0L);
	}

	public final int getVersion() {
		return version;
	}

	public final void setVersion(int version) {
		this.version = currentVersion; // Always the current version; the argument is ignored.
	}

	public final void save(Path dataStoreDirPath) {
		// The target directory is resolved from dataStoreDirPath and this object's instance
		// directory name, so that name must be set before saving.
		ProjectFileKey.write(dataStoreDirPath, this);
	}

	public final String getUrl() {
		return url;
	}

	public final SpiderMode getSpiderMode() {
		return spiderMode;
	}

	public final String getInstanceDirName() {
		return instanceDirName;
	}

	public final void setInstanceDirName(String instanceDirName) {
		this.instanceDirName = instanceDirName;
	}

	public final String getDiffCurrInstanceDirName() {
		return diffCurrInstanceDirName;
	}

	public final void setDiffCurrInstanceDirName(String diffCurrInstanceDirName) {
		this.diffCurrInstanceDirName = diffCurrInstanceDirName;
	}

	public final String getDiffPrevInstanceDirName() {
		return diffPrevInstanceDirName;
	}

	public final void setDiffPrevInstanceDirName(String diffPrevInstanceDirName) {
		this.diffPrevInstanceDirName = diffPrevInstanceDirName;
	}

	public final long getDiffCurrModifiedTime() {
		return diffCurrModifiedTime;
	}

	public final void setDiffCurrModifiedTime(long diffCurrModifiedTime) {
		this.diffCurrModifiedTime = diffCurrModifiedTime;
	}

	public final long getDiffPrevModifiedTime() {
		return diffPrevModifiedTime;
	}

	public final void setDiffPrevModifiedTime(long diffPrevModifiedTime) {
		this.diffPrevModifiedTime = diffPrevModifiedTime;
	}

	public final boolean isValid() {
		// Only the URL decides validity, e.g. data with an instance directory name but an empty
		// URL is invalid.
		return !url.isEmpty();
	}

	@Override
	public final boolean equals(Object o) {
		boolean returnValue = false;

		if (this == o) {
			returnValue = true;
		} else if (!(o instanceof ProjectKeyData other)) {
			returnValue = false;
		} else {
			returnValue = version == other.version
					&& Objects.equals(url, other.url)
					&& spiderMode == other.spiderMode
					&& Objects.equals(instanceDirName, other.instanceDirName)
					&& Objects.equals(diffCurrInstanceDirName, other.diffCurrInstanceDirName)
					&& Objects.equals(diffPrevInstanceDirName, other.diffPrevInstanceDirName)
					&& diffCurrModifiedTime == other.diffCurrModifiedTime
					&& diffPrevModifiedTime == other.diffPrevModifiedTime;
		}

		return returnValue;
	}

	@Override
	public final int hashCode() {
		// Hashes the same eight fields that equals compares; because version, the directory names
		// and the times are mutable, changing them while the object is a hash set element or map
		// key breaks lookup.
		return new HashCodeBuilder(17, 37)
				.append(version)
				.append(url)
				.append(spiderMode)
				.append(instanceDirName)
				.append(diffCurrInstanceDirName)
				.append(diffPrevInstanceDirName)
				.append(diffCurrModifiedTime)
				.append(diffPrevModifiedTime)
				.toHashCode();
	}

	@Override
	public final String toString() {
		// Renders each field under an m-prefixed label through the id406866189 builder.
		return new uk.co.mivotor.utils.R.id406866189("DbProjectKeyStaticData", this)
				.id1986286646("mVersion", version)
				.id1986286646("mUrl", url)
				.id1986286646("mSpiderMode", spiderMode)
				.id1986286646("mInstanceDirName", instanceDirName)
				.id1986286646("mDiffCurrInstanceDirName", diffCurrInstanceDirName)
				.id1986286646("mDiffPrevInstanceDirName", diffPrevInstanceDirName)
				.id1986286646("mDiffCurrModifiedTime", diffCurrModifiedTime)
				.id1986286646("mDiffPrevModifiedTime", diffPrevModifiedTime)
				.toString();
	}
}
