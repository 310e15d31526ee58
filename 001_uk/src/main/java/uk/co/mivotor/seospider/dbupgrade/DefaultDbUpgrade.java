/*
 * Upgrader that keeps a project's existing SQLite database as it is. It opens the database at the
 * crawl file's sql path and registers no transforms, so the schema is left unchanged.
 */
package uk.co.mivotor.seospider.dbupgrade;

import java.io.File;
import java.nio.file.Path;
import java.util.function.Consumer;

import seo.spider.results.CrawlSessionResults;

import uk.co.mivotor.db.utils.ConnectionSource;
import uk.co.mivotor.db.utils.sqlite.SqliteDatabase;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;
import uk.co.mivotor.utils.utils.Progress;

public final class DefaultDbUpgrade extends CrawlUpgrader {

	public DefaultDbUpgrade(SoftwareVersion version, CrawlSessionResults results, Path storageDir, File crawlFile, Consumer<Progress> progressListener) {
		super(version, results, storageDir, crawlFile, progressListener);
	}

	@Override
	protected final ConnectionSource createConnectionFactory() {
		// Uses the same path helper as the other upgraders, so this connects to the project's own
		// database rather than to the temporary copy.
		return new SqliteDatabase(DbUpgradeUtils.getSqlPath(getCrawlFile()));
	}

	@Override
	final void runTransforms(UpgradeTransformer transforms) {
		// Do nothing
	}
}
