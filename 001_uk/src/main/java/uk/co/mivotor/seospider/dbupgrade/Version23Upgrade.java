package uk.co.mivotor.seospider.dbupgrade;

import java.io.File;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import seo.spider.columndata.AhrefsMetricsItem;
import seo.spider.results.CrawlSessionResults;

import uk.co.mivotor.db.utils.DbTableUtils;
import uk.co.mivotor.seospider.db.LinkColumns;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.seospider.dbupgrade.CrawlUpgrader;

public final class Version23Upgrade extends CrawlUpgrader
{
    public Version23Upgrade(SoftwareVersion readVersion, CrawlSessionResults results, Path path, File crawlFileName, Consumer<Progress> listener)
    {
        super(readVersion, results, path, crawlFileName, listener);
    }

    /**
     * Changes each ahrefs_api column still typed INTEGER to a long column when its metric's type
     * is Long. Columns missing from the table or of any other type are left alone.
     */
    public static void removeLegacyAhrefsColumns(Connection connection) throws SQLException
    {
        final Map<String, Integer> existingTypes = getColumnTypes(connection, "ahrefs_api");
        try (Statement stmt = connection.createStatement())
        {
            for (AhrefsMetricsItem ahrefsItem : AhrefsMetricsItem.values())
            {
                // Map keys are names as the metadata reports them, so the enum name goes through
                // sanitizeName before lookup.
                final String columnName = DbTableUtils.sanitizeName(ahrefsItem.name());
                final Integer existingType = existingTypes.get(columnName);
                // The null check must come first: comparing a null Integer with Types.INTEGER
                // unboxes it and throws NullPointerException.
                if (existingType != null && existingType == Types.INTEGER && (ahrefsItem.getColType() == Long.class))
                {
                    DbTableUtils.changeToLongColumn(stmt, "ahrefs_api", columnName);
                }
            }
        }
    }

    /**
     * Table changes made after 23: links record whether they can be crawled. Links stored before
     * get the column default 0, UNDEF.
     */
    static void upgradeTables(SoftwareVersion version, Statement statement, Consumer<Progress> progressListener)
    {
        DbUpgradeUtils.addColumns(version, "links", List.of(LinkColumns.CRAWLABILITY), statement, progressListener);
    }

    @Override
    final void runTransforms(final UpgradeTransformer runner)
    {
        // Same 23.2 Beta 3 threshold the loader uses to pick its older section layout.
        if (version.isLowerBaseThan(new SoftwareVersion("23.2 Beta 3")))
            runner.addTransform("do23_2Transforms", Version23Upgrade::removeLegacyAhrefsColumns);
    }

    /**
     * Maps column name to its java.sql.Types code; a table with no matching columns gives an empty
     * map.
     */
    private static Map<String, Integer> getColumnTypes(Connection con, String tableName) throws SQLException
    {
        Map<String, Integer> map = new HashMap<>();
        DatabaseMetaData meta = con.getMetaData();
        try (ResultSet columns = meta.getColumns(null, null,
                tableName.toUpperCase(), null))
        {
            while (columns.next())
            {
                String columnName = columns.getString("COLUMN_NAME");
                int columnType = columns.getInt("DATA_TYPE");
                map.put(columnName, columnType);
            }
        }
        return map;
    }
}
