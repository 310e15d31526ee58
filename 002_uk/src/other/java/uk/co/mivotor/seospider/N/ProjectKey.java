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
