/*
 * Reads and writes a project key's path, progress, modified time, version and locked flag in a
 * properties file named DbSeoSpiderFileKeyDynamic inside an instance directory.
 */
package uk.co.mivotor.seospider.project;

import uk.co.mivotor.utils.file.FileUtils2;
import uk.co.mivotor.utils.utils.PropertiesFile;
import uk.co.mivotor.utils.utils.SaveMode;

final class SpiderDynamicFileKeyStore extends PropertiesFile {

	private SpiderDynamicFileKeyStore(final String path) {
		super(path, "DbSeoSpiderFileKeyDynamic", SaveMode.NO_SAVE);
		// The file is loaded on construction, before any value is read or put.
		load();
	}

	static DbProjectKey loadDynamicProjectKey(final String inInstancePath) {
		
		// A missing file yields the shared EMPTY key, not a new one; each absent property falls
		// back to an empty, zero or false value.
		DbProjectKey result = DbProjectKey.EMPTY;

		if (!FileUtils2.fileExists(FileUtils2.joinPath(inInstancePath, new String[]{"DbSeoSpiderFileKeyDynamic"})))
			return result;

		final SpiderDynamicFileKeyStore sfksd = new SpiderDynamicFileKeyStore(inInstancePath);
		result = new DbProjectKey(
				sfksd.getString("path").orElse(""),
				sfksd.getLong("urlsCrawled").orElse(0L),
				sfksd.getDouble("percentComplete").orElse(0.0),
				sfksd.getLong("modifiedTime").orElse(0L),
				sfksd.getString("projectVersion").orElse(""),
				sfksd.getBoolean("locked").orElse(false));
		
		return result;
		
	}
    
	static void saveDynamicProjectKey(final DbProjectKey inDbProjectKey, final String inInstancePath) {
		final SpiderDynamicFileKeyStore sfksd = new SpiderDynamicFileKeyStore(inInstancePath);

		// All six fields are put first and then written with a single save call; the version is
		// stored in its string form.
		sfksd.putString("path", inDbProjectKey.getPath());
		sfksd.putLong("urlsCrawled", inDbProjectKey.getUrlsCrawled());
		sfksd.putDouble("percentComplete", inDbProjectKey.getPercentComplete());
		sfksd.putLong("modifiedTime", inDbProjectKey.getModifiedTime());
		sfksd.putString("projectVersion", inDbProjectKey.getProjectVersionProperty().get());
		sfksd.putBoolean("locked", inDbProjectKey.getLockedProperty().get());
		sfksd.save();
	}

}
