package uk.co.mivotor.analyser.column;

import uk.co.mivotor.analyser.db.tables.id1017830957;

/**
 * Column definitions for the countries table.
 */
public final class CountryColumns {

    /**
     * The list is built once when the class loads and shared. Every caller of columns() gets the
     * same instance, so changes made by one caller are seen by all.
     */
    private static final ColumnMetaDataList COLUMNS = buildColumns();

    public static ColumnMetaDataList columns() {
        return COLUMNS;
    }

    /**
     * Columns are added in display-list order: the shared leading entry, then country, event
     * count, percentage and rank.
     */
    private static ColumnMetaDataList buildColumns() {

        ColumnMetaDataList properties = new ColumnMetaDataList();

        properties.id1162298492(id1088776601.id1162298492);
        properties.id1162298492(new ColumnMetaData(id1017830957.id453105914,
                                            new StringColumnType(
                                                    ColumnProperties.COUNTRY)));
        properties.id1162298492(new ColumnMetaData(id1017830957.id222405990,
                                            new IntegerColumnType(
                                                    ColumnProperties.NUM_EVENTS)));
        properties.id1162298492(new ColumnMetaData(id1017830957.id1792046545,
                                            new DoubleColumnType(
                                                    ColumnProperties.PERCENT_EVENTS)));
        properties.id1162298492(new ColumnMetaData(id1017830957.id1302779386,
                                            new IntegerColumnType(
                                                    ColumnProperties.RANK)));
        return properties;
    }

}
