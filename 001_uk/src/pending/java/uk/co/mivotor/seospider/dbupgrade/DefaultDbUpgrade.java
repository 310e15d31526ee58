package uk.co.mivotor.seospider.dbupgrade;

import uk.co.mivotor.db.utils.ConnectionSource;
import uk.co.mivotor.db.utils.sqlite.SqliteDatabase;

public final class DefaultDbUpgrade extends CrawlUpgrader {

        public DefaultDbUpgrade() {
        }

	@Override
	protected final ConnectionSource createConnectionFactory() {
		return new SqliteDatabase(DbUpgradeUtils.getSqlPath(getCrawlFile()));
	}

	@Override
	final void runTransforms(UpgradeTransformer transforms) {
		// Do nothing
	}
}
