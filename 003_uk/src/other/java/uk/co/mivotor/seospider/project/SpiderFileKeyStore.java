/*
 * Stores a project's static record in a DbSeoSpiderFileKey properties file: the format version,
 * URL, spider mode, instance and diff directory names, and diff times. It can also read a project
 * key from that same file. The file's location is either given directly or built from a project
 * directory plus the record's instance directory name through InstancePaths. Each call builds a
 * fresh store, which loads the file before reading or writing.
 */
package uk.co.mivotor.seospider.project;

import java.nio.file.Path;

import seo.spider.ui.SpiderMode;

import uk.co.mivotor.utils.file.FileUtils2;
import uk.co.mivotor.utils.utils.PropertiesFile;
import uk.co.mivotor.utils.utils.SaveMode;

final class SpiderFileKeyStore extends PropertiesFile {

	private SpiderFileKeyStore(final String path) {
		super(path, "DbSeoSpiderFileKey", SaveMode.NO_SAVE);
		load();
	}

	/**
	 * Rewrites only the URL: the stored record is read, rebuilt with value in the URL position and
	 * every other field kept, then written back.
	 */
	static void setStoredValue(String path, String value) {
		SpiderFileKeyStore sfks = new SpiderFileKeyStore(path);
		ProjectStaticData d = sfks.readRecord();
		d = new ProjectStaticData(d.getVersion(), value, d.getSpiderMode(), d.getInstanceDirName(),
				d.getDiffCurrInstanceDirName(), d.getDiffPrevInstanceDirName(),
				d.getDiffCurrModifiedTime(), d.getDiffPrevModifiedTime());
		sfks.writeRecord(d);
	}

	/**
	 * @param projectDir projectDir
	 * @param staticData record naming the instance dir (*.seospiderdb dir)
	 * @return DbProjectKey
	 */
	static DbProjectKey loadProjectKey(Path projectDir, ProjectStaticData staticData) {

		String instanceDirName = staticData.getInstanceDirName();
		String instancePath = InstancePaths.resolveInstancePath(projectDir, instanceDirName);

		// Unlike loadRecord, this does not check that the file exists; absent keys fall back to
		// empty or zero values and an unlocked key.
		PropertiesFile idm = new SpiderFileKeyStore(instancePath);
		DbProjectKey dbProjectKey = new DbProjectKey(
				idm.getString("path").orElse(""),
				idm.getLong("urlsCrawled").orElse(0L),
				idm.getDouble("percentComplete").orElse(0.0),
				idm.getLong("modifiedTime").orElse(0L),
				idm.getString("projectVersion").orElse(""),
				idm.getBoolean("locked").orElse(false));

		return dbProjectKey;

	}

	static ProjectStaticData loadRecord(final String inInstancePath)
	{

		// A missing file gives ProjectStaticData.DEFAULT instead of a record built from empty
		// properties.
		ProjectStaticData result = ProjectStaticData.DEFAULT;
		if (FileUtils2.fileExists(FileUtils2.joinPath(inInstancePath, new String[]{"DbSeoSpiderFileKey"}))) {

			final SpiderFileKeyStore sfks = new SpiderFileKeyStore(inInstancePath);
			result = sfks.readRecord();

		}

		return result;

	}

	/**
	 * @param projectDir projectDir
	 * @param staticData record to store, naming the instance dir (*.seospiderdb dir)
	 */
	static void saveRecord(Path projectDir, ProjectStaticData staticData) {

		String instanceDirName = staticData.getInstanceDirName();
		String instancePath = InstancePaths.resolveInstancePath(projectDir, instanceDirName);

		SpiderFileKeyStore sfks = new SpiderFileKeyStore(instancePath);
		sfks.writeRecord(staticData);

	}

	private ProjectStaticData readRecord() {

		// A record with no version key is treated as version 3, which reads the spider mode from
		// spiderMode_v3.
		int savedVersion = getInt("version").orElse(3);
		return new ProjectStaticData(
				savedVersion,
				getString("url").orElse(""),
				readSpiderMode(savedVersion),
				getString("instanceDirName").orElse(""),
				getString("diffCurrInstanceDirName").orElse(""),
				getString("diffPrevInstanceDirName").orElse(""),
				getLong("diffCurrModifiedTime").orElse(0L),
				getLong("diffPrevModifiedTime").orElse(0L)
		);
	}

	private void writeRecord(ProjectStaticData record) {
		putInt("version", record.getVersion());
		putString("instanceDirName", record.getInstanceDirName());
		putString("diffCurrInstanceDirName", record.getDiffCurrInstanceDirName());
		putString("diffPrevInstanceDirName", record.getDiffPrevInstanceDirName());
		putLong("diffCurrModifiedTime", record.getDiffCurrModifiedTime());
		putLong("diffPrevModifiedTime", record.getDiffPrevModifiedTime());
		putString("url", record.getUrl());
		// The mode is stored by ordinal under the version 3 key, so reordering the SpiderMode
		// values changes what stored files mean.
		putInt("spiderMode_v3", record.getSpiderMode().ordinal());
		save();
	}

	private SpiderMode readSpiderMode(int savedVersion) {
		String spiderModeName = "spiderMode_v3";
		SpiderMode mode = SpiderMode.LIST;
		if (savedVersion < 3) spiderModeName = "spiderMode"; // Backward compat
		int ordinal = getInt(spiderModeName).orElse(SpiderMode.LIST.ordinal());
		// The stored number is used as an index into getModes() only when it is below the mode
		// count; a larger number keeps the default LIST.
		if (ordinal < SpiderMode.getModes().size()) mode = SpiderMode.getModes().get(ordinal);
		return mode;
	}
	
}
