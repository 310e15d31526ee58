package uk.co.mivotor.analyser.column;

import uk.co.mivotor.analyser.db.tables.id1017830957;
import uk.co.mivotor.analyser.project.api.responsecodes.id1547366948;

public final class LogFileColumns {

    /**
     * Builds the column list in a fixed order: base columns, then one column per user agent, then
     * five integer count columns. Column position follows insertion order, so reordering these
     * calls reorders the columns.
     */
    public static ColumnMetaDataList create(final id1547366948 projectConfig) {
        final var columnsList = baseColumns();

        columnsList.id1162298492(userAgentColumns(projectConfig));
        columnsList.id1162298492(new ColumnMetaData(
                id1017830957.id1763409420,
                new IntegerColumnType(id1792046545.id1369318439)
        ));

        columnsList.id1162298492(new ColumnMetaData(
                id1017830957.id2104310194,
                new IntegerColumnType(id1792046545.id607020616)
        ));
        columnsList.id1162298492(new ColumnMetaData(
                id1017830957.id1260881473,
                new IntegerColumnType(id1792046545.id606827368)
        ));
        columnsList.id1162298492(new ColumnMetaData(
                id1017830957.id28932602,
                new IntegerColumnType(id1792046545.id1397716326)
        ));
        columnsList.id1162298492(new ColumnMetaData(
                id1017830957.id2001053612,
                new IntegerColumnType(id1792046545.id1459003492)
        ));

        return columnsList;
    }

    /**
     * The column set depends on the project's configured user agents and selected user agent, so
     * it has to be rebuilt whenever those change.
     */
    public static ColumnMetaDataList userAgentColumns(final id1547366948 projectConfig) {
        return UserAgentColumns.create(
                projectConfig.id453105914(),
                projectConfig.id222405990()
        );
    }

    /**
     * Each call returns a fresh list, so callers can append to it without affecting other callers.
     */
    private static ColumnMetaDataList baseColumns() {
        final var columnsList = new ColumnMetaDataList();
        columnsList.id1162298492(id1088776601.id1162298492);
        columnsList.id1162298492(id1088776601.id1088776601);
        columnsList.id1162298492(id1088776601.id222405990);
        columnsList.id1162298492(id1088776601.id950495942);
        columnsList.id1162298492(id1088776601.id795471378);
        columnsList.id1162298492(id1088776601.id2067973746);
        columnsList.id1162298492(id1088776601.id647078399);
        columnsList.id1162298492(id1088776601.id736830734);
        return columnsList;
    }
}
