package uk.co.mivotor.analyser.column;

import uk.co.mivotor.analyser.db.tables.id1017830957;

public final class CommonColumns {
    /**
     * Appends the shared columns to a list the caller supplies. It starts with a long column, then
     * the common column set, then a second long column and the five integer count columns. The
     * order here differs from the base column order in LogFileColumns, so the two column lists are
     * not positionally interchangeable.
     */
    public static void add(final ColumnMetaDataList columnsList) {
        columnsList.id1162298492(new ColumnMetaData(
                id1017830957.id1587673047,
                new LongColumnType(id1792046545.id2099371127)
        ));

        columnsList.id1162298492(id1088776601.id1088776601);
        columnsList.id1162298492(id1088776601.id222405990);
        columnsList.id1162298492(id1088776601.id795471378);
        columnsList.id1162298492(id1088776601.id950495942);
        columnsList.id1162298492(id1088776601.id647078399);
        columnsList.id1162298492(id1088776601.id2067973746);
        columnsList.id1162298492(id1088776601.id736830734);

        columnsList.id1162298492(new ColumnMetaData(
                id1017830957.id1495880004,
                new LongColumnType(id1792046545.id1587673047)
        ));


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
    }
}
