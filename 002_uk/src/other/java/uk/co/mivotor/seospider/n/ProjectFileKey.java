/*
 * Maps the DbSeoSpiderFileKey entries of an instance directory to and from ProjectKeyData. Callers
 * pass either an instance directory path, or a data store path plus ProjectKeyData, from which the
 * directory is resolved through ProjectHelpers.resolveDir. readData fills absent entries with
 * defaults and writeData rewrites every field before calling id185793919(), so a read-modify-write
 * such as updateInstanceDir keeps all other fields.
 */
package uk.co.mivotor.seospider.n;

import java.nio.file.Path;

import seo.spider.ui.SpiderMode;

import uk.co.mivotor.utils.y.id499292051;

/** Reads and writes the static project key file of an instance directory. */
final class ProjectFileKey extends uk.co.mivotor.utils.utils.id406866189 {
	private ProjectFileKey(String path) {
		super(path, "DbSeoSpiderFileKey", uk.co.mivotor.utils.utils.id234677204.NO_SAVE);
		id1986286646();
	}

	/**
	 * Reads the current fields, changes only the instance directory name and writes everything
	 * back; a spider mode read from the old entry is written back under spiderMode_v3.
	 */
	static void updateInstanceDir(String path, String instanceDirName) {
		final ProjectFileKey key = new ProjectFileKey(path);
		ProjectKeyData data = key.readData();
		data.setInstanceDirName(instanceDirName);
		key.writeData(data);
	}

	/**
	 * Reads the dynamic fields from this static key file rather than the dynamic one;
	 * ProjectKey.load uses this when upgrading a version 1 key.
	 */
	static id406866189 loadData(Path dataStoreDirPath, ProjectKeyData keyData) {
		final String instanceDirectory = ProjectHelpers.resolveDir(dataStoreDirPath, keyData.getInstanceDirName());
		final ProjectFileKey key = new ProjectFileKey(instanceDirectory);
		return new id406866189(
				key.id142006137("path").orElse(""),
				key.id406866189("urlsCrawled").orElse(0L),
				key.id234677204("percentComplete").orElse(0.0),
				key.id406866189("modifiedTime").orElse(0L),
				key.id142006137("projectVersion").orElse("")
		);
	}
	/** If file doesn't exist, this returns an empty, invalid ProjectKeyData. */
	static ProjectKeyData load(String instanceDirectoryPath) {
		// The shared EMPTY instance has an empty URL, so isValid reports false for it.
		ProjectKeyData key = ProjectKeyData.EMPTY;
		if (id499292051.id406866189(id499292051.id1986286646(instanceDirectoryPath, "DbSeoSpiderFileKey"))) {
			final ProjectFileKey fileKey = new ProjectFileKey(instanceDirectoryPath);
			key = fileKey.readData();
		}
		return key;
	}

	static void write(Path dataStoreDirPath, ProjectKeyData keyData) {
		final String instanceDirectory = ProjectHelpers.resolveDir(dataStoreDirPath, keyData.getInstanceDirName());
		final ProjectFileKey key = new ProjectFileKey(instanceDirectory);
		key.writeData(keyData);
	}

	/** Missing entries fall back to default values. */
	private ProjectKeyData readData() {
		// A missing version counts as 3, so such files read their mode from spiderMode_v3.
		final int version = id("version").orElse(3);
		return new ProjectKeyData(
				version,
				id142006137("url").orElse(""),
				readSpiderMode(version),
				id142006137("instanceDirName").orElse(""),
				id142006137("diffCurrInstanceDirName").orElse(""),
				id142006137("diffPrevInstanceDirName").orElse(""),
				id406866189("diffCurrModifiedTime").orElse(0L),
				id406866189("diffPrevModifiedTime").orElse(0L)
		);
	}

	private void writeData(ProjectKeyData keyData) {
		id1986286646("version", keyData.getVersion());
		id142006137("instanceDirName", keyData.getInstanceDirName());
		id142006137("diffCurrInstanceDirName", keyData.getDiffCurrInstanceDirName());
		id142006137("diffPrevInstanceDirName", keyData.getDiffPrevInstanceDirName());
		id1986286646("diffCurrModifiedTime", keyData.getDiffCurrModifiedTime());
		id1986286646("diffPrevModifiedTime", keyData.getDiffPrevModifiedTime());
		id142006137("url", keyData.getUrl());
		// Only the ordinal is stored, so reordering the SpiderMode constants changes what existing
		// files read back as.
		id1986286646("spiderMode_v3", keyData.getSpiderMode().ordinal());
		id185793919();
	}

	private SpiderMode readSpiderMode(int projectKeyVersion) {
		SpiderMode ret = SpiderMode.LIST;
		String spiderModeKey = "spiderMode_v3";
		if (projectKeyVersion < 3) // keys older than version 3 store the mode under the old entry
			spiderModeKey = "spiderMode";

		// ordinals outside the known modes fall back to list mode
		final int modeOrdinal = id(spiderModeKey).orElse(SpiderMode.LIST.ordinal());
		// Example: a version 2 file is read from the spiderMode entry, and a stored ordinal of 1
		// maps to SpiderMode.id().get(1) when that list has more than one element.
		if (modeOrdinal < SpiderMode.id().size())
			ret = SpiderMode.id().get(modeOrdinal);
		return ret;
	}
}
