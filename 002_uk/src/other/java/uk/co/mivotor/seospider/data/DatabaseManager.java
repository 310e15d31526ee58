/*
 * Opens one JDBC connection when constructed and builds every storage table object on it, passing
 * many of them an AtomicInteger counter taken from a SharedTableCounts, the shared cache, and for
 * some a method reference into the database environment. Each table goes through register, which
 * adds it to a list; commitAll and rollbackAll walk that list in construction order. Callers reach
 * tables through the getters, and the keyed getters pass their key to one registered table and
 * return whatever it gives back. commit and close act on the connection itself, and close commits
 * before it closes.
 */
package uk.co.mivotor.seospider.data;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.apache.logging.log4j.Level;

import seo.spider.config.SpiderConfigPersistableState;

import uk.co.mivotor.seospider.storage.db.DuplicateProcessorType;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;
import uk.co.mivotor.seospider.storage.db.MultiMapId;

/**
 * All tables are handed the same Connection object, so a commit or close here affects the
 * connection that every one of them was given.
 */
public final class DatabaseManager
{
    /**
     * Requested once per manager from the factory, using the constructing thread's name, and then
     * shared by every table built in the constructor.
     */
    private final Connection connection;
    private final uk.co.mivotor.seospider.db.id1473264848 gaTable;
    private final uk.co.mivotor.seospider.db.id1718869347 gscTable;
    private final uk.co.mivotor.seospider.db.id1442529552 urlInspectionTable;
    private final uk.co.mivotor.seospider.db.id1970062486 mozscapeTable;
    private final uk.co.mivotor.seospider.db.id475717657 hrefsTable;
    private final uk.co.mivotor.seospider.db.id573624955 majesticTable;
    private final uk.co.mivotor.seospider.db.id1310657467 linkScoreTable;
    private final uk.co.mivotor.seospider.db.id1193039905 nearDuplicateTable;
    private final uk.co.mivotor.seospider.db.id575491747 customExtractionTable;
    private final uk.co.mivotor.seospider.db.id575491747 customJavascriptTable;
    private final uk.co.mivotor.seospider.db.id1730246999 cosineSimilarityTable;
    private final uk.co.mivotor.seospider.db.id346525037 waitingMapsTable;
    private final uk.co.mivotor.seospider.db.id617849390 languageErrorTable;
    private final uk.co.mivotor.seospider.db.id1152718549 chromeConsoleTable;
    private final uk.co.mivotor.seospider.db.id662404217 axeCoreTable;
    private final uk.co.mivotor.seospider.db.id531321837 aiTable;
    private final uk.co.mivotor.seospider.db.id hrefsSecondaryTable;
    private final uk.co.mivotor.seospider.db.id476788963 secondaryTable;
    private final uk.co.mivotor.seospider.db.id615660173 secondaryScoreTable;
    /**
     * One table per AI type, filled at the end of the constructor. A type that was never put here
     * makes getAiTable return null.
     */
    private final Map<uk.co.mivotor.seospider.api.ai.id1491090013<?>, uk.co.mivotor.seospider.db.id1434253325> aiTables;
    private final uk.co.mivotor.seospider.db.id1114862765 secondaryLinkTable;
    private final uk.co.mivotor.seospider.db.id1828583771 secondaryDuplicateTable;
    private final uk.co.mivotor.seospider.db.id1801461608 secondarySimilarityTable;
    private final uk.co.mivotor.seospider.db.id1777820263 secondaryCosineTable;
    private final uk.co.mivotor.seospider.db.id896187477 secondaryWaitingTable;
    private final uk.co.mivotor.seospider.db.id124064123 secondaryExtractionTable;
    private final uk.co.mivotor.seospider.db.id1473473914 multiMapTable;
    private final uk.co.mivotor.seospider.db.id1804985146 filterKeyTableSet;
    private final uk.co.mivotor.seospider.db.id1066605186 filterKeyTable;
    private final uk.co.mivotor.seospider.db.id117210739 duplicateProcessorTable;
    private final id1310657467 duplicateProcessorTableSet;
    private final uk.co.mivotor.seospider.db.id762949364 duplicateTable;
    private final uk.co.mivotor.seospider.db.id489249162 duplicateIndexTable;
    private final uk.co.mivotor.seospider.db.id995128248 duplicateLinkTable;
    /**
     * Filled only by register, which is private and called only from the constructor, so the list
     * stays in creation order: the named tables first, then the AI tables.
     */
    private final List<uk.co.mivotor.seospider.db.id769725354> tables = new ArrayList<>();
    private final uk.co.mivotor.db.utils.id406866189 connectionFactory;

    public DatabaseManager(
            final id1042291041 databaseEnvironment,
            final Supplier<SpiderConfigPersistableState> spiderConfigStateSupplier,
            final id431726276 resultSetStatsJdbi,
            final uk.co.mivotor.seospider.storage.id1310657467 cache)
    {
        this.aiTables = new HashMap<>();

        // The factory comes from the environment, and the connection is asked for with the current
        // thread's name, so it is requested on whichever thread constructs the manager.
        this.connectionFactory = databaseEnvironment.id1986286646();
        this.connection = this.connectionFactory.id1986286646(Thread.currentThread().getName());

        // Fetched once. The tables below each take one AtomicInteger from it, and the AI loop at
        // the end takes one counter per type through getAiTableSize.
        final SharedTableCounts resultSetStatsDao = resultSetStatsJdbi.id1986286646();

        this.gaTable = this.register(new uk.co.mivotor.seospider.db.id1473264848(this.connection));
        // Unlike the counted tables, this one is given a value from resultSetStatsJdbi directly
        // rather than a counter from resultSetStatsDao.
        this.gscTable = this.register(new uk.co.mivotor.seospider.db.id1718869347(this.connection, resultSetStatsJdbi.id142006137()));
        // urlInspectionTable receives gscTable, so gscTable must be assigned on the line above.
        // Moving this line earlier would pass the still-unassigned final field, which reads as
        // null inside the constructor.
        this.urlInspectionTable = this.register(new uk.co.mivotor.seospider.db.id1442529552(this.connection, this.gscTable));
        this.mozscapeTable = this.register(new uk.co.mivotor.seospider.db.id1970062486(this.connection));
        this.hrefsTable = this.register(new uk.co.mivotor.seospider.db.id475717657(this.connection));
        // From here on, several tables get a method reference such as
        // databaseEnvironment::id247932021. The receiver is bound now, but the method only runs
        // when the table invokes it later.
        this.majesticTable = this.register(new uk.co.mivotor.seospider.db.id573624955(this.connection, resultSetStatsDao.getLanguageErrorTableSize(), cache, databaseEnvironment::id247932021));
        this.linkScoreTable = this.register(new uk.co.mivotor.seospider.db.id1310657467(this.connection, resultSetStatsDao.getChromeConsoleDataTableSize(), cache, databaseEnvironment::id499292051));
        this.nearDuplicateTable = this.register(new uk.co.mivotor.seospider.db.id1193039905(this.connection));
        // customExtractionTable and customJavascriptTable have the same type. They differ only in
        // the name string and in the static method reference of id911857524 passed to each.
        this.customExtractionTable = this.register(new uk.co.mivotor.seospider.db.id575491747("custom_extraction", this.connection, id911857524::id733702327));
        this.customJavascriptTable = this.register(new uk.co.mivotor.seospider.db.id575491747("custom_javascript", this.connection, id911857524::id1777820263));
        // These three take the config supplier rather than a config value, so each can read the
        // current SpiderConfigPersistableState whenever it calls get.
        this.waitingMapsTable = this.register(new uk.co.mivotor.seospider.db.id346525037(this.connection, spiderConfigStateSupplier, resultSetStatsDao.getGaTableSize(), cache));
        this.languageErrorTable = this.register(new uk.co.mivotor.seospider.db.id617849390(this.connection, spiderConfigStateSupplier, resultSetStatsDao.getGa4TableSize(), cache));
        this.chromeConsoleTable = this.register(new uk.co.mivotor.seospider.db.id1152718549(this.connection, spiderConfigStateSupplier, resultSetStatsDao.getGscTableSize(), cache));
        this.axeCoreTable = this.register(new uk.co.mivotor.seospider.db.id662404217(this.connection, resultSetStatsDao.getUrlInspectionTableSize(), cache, databaseEnvironment::id1088717679));
        this.aiTable = this.register(new uk.co.mivotor.seospider.db.id531321837(this.connection, resultSetStatsDao.getMozscapeTableSize(), cache));
        this.hrefsSecondaryTable = this.register(new uk.co.mivotor.seospider.db.id(this.connection, resultSetStatsDao.getHrefsTableSize(), cache));
        this.secondaryTable = this.register(new uk.co.mivotor.seospider.db.id476788963(this.connection, resultSetStatsDao.getMajesticTableSize(), cache));
        this.secondaryScoreTable = this.register(new uk.co.mivotor.seospider.db.id615660173(this.connection, resultSetStatsDao.getSecondaryScoreTableSize(), cache, databaseEnvironment::id1575318163));
        this.cosineSimilarityTable = this.register(new uk.co.mivotor.seospider.db.id1730246999(this.connection));
        this.secondaryLinkTable = this.register(new uk.co.mivotor.seospider.db.id1114862765(this.connection, resultSetStatsDao.getLinkScoreTableSize(), cache));
        this.secondaryDuplicateTable = this.register(new uk.co.mivotor.seospider.db.id1828583771(this.connection, resultSetStatsDao.getNearDuplicateTableSize(), cache, databaseEnvironment::id1500234459));
        this.secondarySimilarityTable = this.register(new uk.co.mivotor.seospider.db.id1801461608(this.connection, resultSetStatsDao.getCosineSimilarityTableSize(), cache));
        this.secondaryCosineTable = this.register(new uk.co.mivotor.seospider.db.id1777820263(this.connection, resultSetStatsDao.getSecondaryCosineTableSize(), cache));
        this.secondaryWaitingTable = this.register(new uk.co.mivotor.seospider.db.id896187477(this.connection));
        this.secondaryExtractionTable = this.register(new uk.co.mivotor.seospider.db.id124064123(this.connection));
        this.multiMapTable = this.register(new uk.co.mivotor.seospider.db.id1473473914(this.connection));
        this.filterKeyTableSet = this.register(new uk.co.mivotor.seospider.db.id1804985146(this.connection, resultSetStatsDao.getWaitingMapsTableSize()));
        this.filterKeyTable = this.register(new uk.co.mivotor.seospider.db.id1066605186(this.connection));
        this.duplicateProcessorTable = this.register(new uk.co.mivotor.seospider.db.id117210739(this.connection));
        // The unqualified id1310657467 resolves to the type of that name in this package, because
        // nothing imports it. That is a different class from the db-package id1310657467 used for
        // linkScoreTable.
        this.duplicateProcessorTableSet = this.register(new id1310657467(this.connection));
        this.duplicateTable = this.register(new uk.co.mivotor.seospider.db.id762949364(this.connection));
        this.duplicateIndexTable = this.register(new uk.co.mivotor.seospider.db.id489249162(this.connection));
        this.duplicateLinkTable = this.register(new uk.co.mivotor.seospider.db.id995128248(this.connection, resultSetStatsDao.getAxeCoreDataTableSize(), cache, databaseEnvironment::id1575041401));

        // Runs after all named tables exist. Each AI type gets its own table, registered so the
        // bulk commit and rollback reach it, stored in aiTables, and given the counter for that
        // type.
        uk.co.mivotor.seospider.api.ai.id896187477.id().forEach(aiType -> {
            final uk.co.mivotor.seospider.db.id1434253325 table = this.register(new uk.co.mivotor.seospider.db.id1434253325(aiType, this.connection, resultSetStatsDao.getAiTableSize(aiType), cache));
            this.aiTables.put(aiType, table);
        });
    }

    public final uk.co.mivotor.seospider.db.id1473264848 getGaTable()
    {
        return this.gaTable;
    }

    public final uk.co.mivotor.seospider.db.id1718869347 getGscTable()
    {
        return this.gscTable;
    }

    public final uk.co.mivotor.seospider.db.id1442529552 getUrlInspectionTable()
    {
        return this.urlInspectionTable;
    }

    public final uk.co.mivotor.seospider.db.id1970062486 getMozscapeTable()
    {
        return this.mozscapeTable;
    }

    public final uk.co.mivotor.seospider.db.id475717657 getHrefsTable()
    {
        return this.hrefsTable;
    }

    public final uk.co.mivotor.seospider.db.id573624955 getMajesticTable()
    {
        return this.majesticTable;
    }

    public final uk.co.mivotor.seospider.db.id1310657467 getLinkScoreTable()
    {
        return this.linkScoreTable;
    }

    public final uk.co.mivotor.seospider.db.id1193039905 getNearDuplicateTable()
    {
        return this.nearDuplicateTable;
    }

    public final uk.co.mivotor.seospider.db.id575491747 getCustomExtractionTable()
    {
        return this.customExtractionTable;
    }

    public final uk.co.mivotor.seospider.db.id575491747 getCustomJavascriptTable()
    {
        return this.customJavascriptTable;
    }

    public final uk.co.mivotor.seospider.db.id1730246999 getCosineSimilarityTable()
    {
        return this.cosineSimilarityTable;
    }

    public final uk.co.mivotor.seospider.db.id346525037 getWaitingMapsTable()
    {
        return this.waitingMapsTable;
    }

    public final uk.co.mivotor.seospider.db.id617849390 getLanguageErrorTable()
    {
        return this.languageErrorTable;
    }

    public final uk.co.mivotor.seospider.db.id1152718549 getChromeConsoleTable()
    {
        return this.chromeConsoleTable;
    }

    public final uk.co.mivotor.seospider.db.id662404217 getAxeCoreTable()
    {
        return this.axeCoreTable;
    }

    public final uk.co.mivotor.seospider.db.id531321837 getAiTable()
    {
        return this.aiTable;
    }

    public final uk.co.mivotor.seospider.db.id getHrefsSecondaryTable()
    {
        return this.hrefsSecondaryTable;
    }

    public final uk.co.mivotor.seospider.db.id476788963 getSecondaryTable()
    {
        return this.secondaryTable;
    }

    /**
     * This getter alone has no public modifier, so only code in this package can reach the
     * secondary score table.
     */
    final uk.co.mivotor.seospider.db.id615660173 getSecondaryScoreTable()
    {
        return this.secondaryScoreTable;
    }

    /**
     * The lookup goes through the type's equals and hashCode, and it returns null for a type that
     * the constructor loop did not see.
     */
    public final uk.co.mivotor.seospider.db.id1434253325 getAiTable(final uk.co.mivotor.seospider.api.ai.id1491090013<?> aiType)
    {
        return this.aiTables.get(aiType);
    }

    public final uk.co.mivotor.seospider.db.id1114862765 getSecondaryLinkTable()
    {
        return this.secondaryLinkTable;
    }

    public final uk.co.mivotor.seospider.db.id1828583771 getSecondaryDuplicateTable()
    {
        return this.secondaryDuplicateTable;
    }

    public final uk.co.mivotor.seospider.db.id1801461608 getSecondarySimilarityTable()
    {
        return this.secondarySimilarityTable;
    }

    public final uk.co.mivotor.seospider.db.id1777820263 getSecondaryCosineTable()
    {
        return this.secondaryCosineTable;
    }

    public final uk.co.mivotor.seospider.db.id896187477 getSecondaryWaitingTable()
    {
        return this.secondaryWaitingTable;
    }

    public final uk.co.mivotor.seospider.db.id124064123 getSecondaryExtractionTable()
    {
        return this.secondaryExtractionTable;
    }

    /**
     * No field is stored for each id. Every call passes multiMapId to multiMapTable's id1986286646
     * and returns its result, so what comes back is decided by that table.
     */
    public final uk.co.mivotor.seospider.db.id1842295815 getMultiMapTable(final MultiMapId multiMapId)
    {
        return this.multiMapTable.id1986286646(multiMapId);
    }

    public final uk.co.mivotor.seospider.db.id1804985146 getFilterKeyTableSet()
    {
        return this.filterKeyTableSet;
    }

    /**
     * Same delegation pattern as getMultiMapTable, keyed by FilterKeyType and answered by
     * filterKeyTable.
     */
    public final uk.co.mivotor.seospider.db.id1913536693 getFilterKeyTable(final FilterKeyType filterKeyType)
    {
        return this.filterKeyTable.id1986286646(filterKeyType);
    }

    public final uk.co.mivotor.seospider.db.id431726276 getDuplicateProcessorTable(final DuplicateProcessorType duplicateProcessorType)
    {
        return this.duplicateProcessorTable.id1986286646(duplicateProcessorType);
    }

    /**
     * This goes to duplicateProcessorTableSet, the same-package type, not to
     * duplicateProcessorTable as the method above does, even though both take a
     * DuplicateProcessorType.
     */
    public final uk.co.mivotor.seospider.db.id142006137 getDuplicateProcessorTableSet(final DuplicateProcessorType duplicateProcessorType)
    {
        return this.duplicateProcessorTableSet.id1986286646(duplicateProcessorType);
    }

    /**
     * The key type here is the storage.db id1310657467, which is a third class sharing that simple
     * name. duplicateTable answers the lookup.
     */
    public final uk.co.mivotor.seospider.db.id1088717679 getDuplicateTable(final uk.co.mivotor.seospider.storage.db.id1310657467 duplicateType)
    {
        return this.duplicateTable.id1986286646(duplicateType);
    }

    public final uk.co.mivotor.seospider.db.id489249162 getDuplicateIndexTable()
    {
        return this.duplicateIndexTable;
    }

    public final uk.co.mivotor.seospider.db.id995128248 getDuplicateLinkTable()
    {
        return this.duplicateLinkTable;
    }

    /**
     * Calls id1986286646 on each registered table in construction order. It does not call
     * connection.commit itself, and an exception thrown by one table ends the forEach, so later
     * tables are not reached.
     */
    public final void commitAll()
    {
        this.tables.forEach(uk.co.mivotor.seospider.db.id769725354::id1986286646);
    }

    /**
     * Same walk as commitAll but calling id185793919 on each table. An exception from one table
     * leaves the rest of the list unvisited.
     */
    public final void rollbackAll()
    {
        this.tables.forEach(uk.co.mivotor.seospider.db.id769725354::id185793919);
    }

    /**
     * Commits first so pending work on the connection is kept, then closes the connection if it is
     * still open. commit handles its own SQLException, so a failing commit still goes on to the
     * close attempt. A second call does nothing to the connection, because both steps skip a
     * closed one.
     */
    public final void close()
    {
        try
        {
            this.commit();
            if (!this.connection.isClosed())
            {
                this.connection.close();
            }
        }
        catch (final SQLException e)
        {
            // A failure to check or close the connection is logged at FATAL level and not
            // rethrown, so close returns normally either way.
            uk.co.mivotor.db.utils.id142006137.id1986286646(Level.FATAL, e);
        }
    }

    /**
     * Commits on the shared connection directly rather than through the tables, and does nothing
     * once the connection is closed. A SQLException is logged at FATAL level and not passed to the
     * caller.
     */
    public final void commit()
    {
        try
        {
            if (!this.connection.isClosed())
            {
                this.connection.commit();
            }
        }
        catch (final SQLException e)
        {
            uk.co.mivotor.db.utils.id142006137.id1986286646(Level.FATAL, e);
        }
    }

    // Keeps track of the table so the bulk operations above reach it.
    private <T extends uk.co.mivotor.seospider.db.id769725354> T register(final T table)
    {
        // Returning the same argument typed as T lets each constructor line register a table and
        // assign its field in one expression.
        this.tables.add(table);
        return table;
    }

}
