/*
 * Reads and writes the "DbSeoSpiderFileKey" properties file in an instance directory, mapping it
 * to ProjectKeyStaticData and, for the progress fields, to ProjectKey2. Every instance loads the
 * file on construction, before any read or write. A missing key falls back to a default in
 * readRecord or loadProjectInfo, and the spider mode is stored as an ordinal whose key depends on
 * the record version.
 */
package uk.co.mivotor.seospider.project;

import java.nio.file.Path;

import seo.spider.ui.SpiderMode;

import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.utils.utils.PropertiesSettings;
import uk.co.mivotor.utils.utils.SaveMode;

/**
 * A file with a few records with metadata about a crawl project.
 */
final class SpiderFileRecord extends PropertiesSettings {
  private SpiderFileRecord(String instanceDirPath) {
    super(instanceDirPath, "DbSeoSpiderFileKey", SaveMode.NO_SAVE);
    load();
  }

  /**
   * A read-modify-write in which only instanceDirName is replaced and every other field is written
   * back as read.
   */
  static void saveKey(String instanceDirPath, String oldLocation) {
    SpiderFileRecord file = new SpiderFileRecord(instanceDirPath);
    ProjectKeyStaticData key = file.readRecord();
    key.setInstanceDirName(oldLocation);
    file.writeRecord(key);
  }

  /**
   * The record is found through the key's instance directory name. The status is always UNKNOWN,
   * and any absent field defaults to an empty string, 0 or false.
   */
  static ProjectKey2 loadProjectInfo(Path projectLoc, ProjectKeyStaticData key) {
    String path = ProjectLocks.resolveInstanceDir(projectLoc, key.getInstanceDirName());
    PropertiesSettings file = new SpiderFileRecord(path);

    return new ProjectKey2(
        file.getString("path").orElse(""),
        file.getLong("urlsCrawled").orElse(0L),
        file.getDouble("percentComplete").orElse(0.0),
        file.getLong("lastOpenedTime").orElse(0L),
        file.getLong("modifiedTime").orElse(0L),
        file.getString("projectVersion").orElse(""),
        file.getBoolean("locked").orElse(false),
        CrawlStatus.UNKNOWN);
  }

  /**
   * Returns the shared EMPTY record when the file does not exist instead of constructing and
   * loading one.
   */
  static ProjectKeyStaticData readKey(String instanceDirPath) {
    ProjectKeyStaticData record = ProjectKeyStaticData.EMPTY;
    // Only read the record when its file exists.
    if (FileUtils2.fileExists(FileUtils2.buildPath(instanceDirPath, "DbSeoSpiderFileKey"))) {
      record = new SpiderFileRecord(instanceDirPath).readRecord();
    }
    return record;
  }

  static void saveRecord(Path projectLocation, ProjectKeyStaticData key) {
    var path = ProjectLocks.resolveInstanceDir(projectLocation, key.getInstanceDirName());
    new SpiderFileRecord(path).writeRecord(key);
  }

  private ProjectKeyStaticData readRecord() {
    // A missing version counts as 3, so such a file is read through the spiderMode_v3 key.
    int version = getInt("version").orElse(3);

    return new ProjectKeyStaticData(
        version,
        getString("url").orElse(""),
        readSpiderMode(version),
        getString("instanceDirName").orElse(""),
        getString("diffCurrInstanceDirName").orElse(""),
        getString("diffPrevInstanceDirName").orElse(""),
        getLong("diffCurrModifiedTime").orElse(0L),
        getLong("diffPrevModifiedTime").orElse(0L));
  }

  private void writeRecord(ProjectKeyStaticData key) {
    setInt("version", key.getVersion());
    setString("instanceDirName", key.getInstanceDirName());
    setString("diffCurrInstanceDirName", key.getDiffCurrInstanceDirName());
    setString("diffPrevInstanceDirName", key.getDiffPrevInstanceDirName());
    setLong("diffCurrModifiedTime", key.getDiffCurrModifiedTime());
    setLong("diffPrevModifiedTime", key.getDiffPrevModifiedTime());
    setString("url", key.getUrl());
    // Only the v3 key is written, as an ordinal; readSpiderMode turns it back into a mode by
    // indexing SpiderMode.listAll().
    setInt("spiderMode_v3", key.getSpiderMode().ordinal());
    save();
  }

  /**
   * Records below version 3 use the "spiderMode" key. An ordinal at or beyond the size of
   * listAll() falls back to LIST, for example 99 when fewer modes exist.
   */
  private SpiderMode readSpiderMode(int version) {
    SpiderMode spiderMode = SpiderMode.LIST;

    String modeKey = version < 3 ? "spiderMode" : "spiderMode_v3";
    int spiderModeOrdinal = getInt(modeKey).orElse(SpiderMode.LIST.ordinal());
    if (spiderModeOrdinal < SpiderMode.listAll().size()) {
      spiderMode = SpiderMode.listAll().get(spiderModeOrdinal);
    }

    return spiderMode;
  }

  @Override
  protected void setDefaults() {}
}
