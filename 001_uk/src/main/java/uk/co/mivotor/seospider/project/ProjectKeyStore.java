/*
 * Reads and writes a ProjectKey2 as a DbSeoSpiderFileKeyDynamic properties file inside the crawl
 * folder. Each field is one key. On load, a missing key falls back to zero, empty, false or
 * UNKNOWN, and a missing file gives ProjectKey2.EMPTY.
 */
package uk.co.mivotor.seospider.project;

import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.utils.utils.PropertiesSettings;
import uk.co.mivotor.utils.utils.SaveMode;

final class ProjectKeyStore extends PropertiesSettings {

	private ProjectKeyStore(String path) {
		super(path, "DbSeoSpiderFileKeyDynamic", SaveMode.NO_SAVE);
		// The existing values are loaded at once, so the typed getters in load see them.
		this.load();
	}

	static ProjectKey2 load(String path) {
		ProjectKey2 key = ProjectKey2.EMPTY;
		// Checks that the file exists first, so a folder with no key gives EMPTY instead of an
		// empty store.
		if (FileUtils2.fileExists(FileUtils2.buildPath(path, "DbSeoSpiderFileKeyDynamic"))) {
			ProjectKeyStore propertyFile = new ProjectKeyStore(path);
			key = new ProjectKey2(
					propertyFile.getString("path").orElse(""),
					propertyFile.getLong("urlsCrawled").orElse(0L),
					propertyFile.getDouble("percentComplete").orElse(0D),
					propertyFile.getLong("lastOpenedTime").orElse(0L),
					propertyFile.getLong("modifiedTime").orElse(0L),
					propertyFile.getString("projectVersion").orElse(""),
					propertyFile.getBoolean("locked").orElse(Boolean.FALSE),
					propertyFile.getString("crawlStatus").map(CrawlStatus::fromName).orElse(CrawlStatus.UNKNOWN)
			);
		}
		return key;
	}

	static void save(ProjectKey2 key, String path) {
		PropertiesSettings propertyFile = new ProjectKeyStore(path);

		propertyFile.setString("path", key.getRawPath());
		propertyFile.setLong("urlsCrawled", key.getUrlsCrawled());
		propertyFile.setDouble("percentComplete", key.getPercentComplete());
		propertyFile.setLong("lastOpenedTime", key.getLastOpened());
		propertyFile.setLong("modifiedTime", key.getModifiedTime());
		propertyFile.setString("projectVersion", key.projectVersionProperty().get());
		propertyFile.setBoolean("locked", key.lockedProperty().get());
		// The status is stored by its enum name and read back through fromName, so a name it does
		// not recognise loads as UNKNOWN.
		propertyFile.setString("crawlStatus", key.getCrawlStatus().name());

		propertyFile.save();
	}

	/**
	 * There are no defaults, so absent keys come back as empty Optionals, which load fills in.
	 */
	@Override
	protected void setDefaults() {}
}
