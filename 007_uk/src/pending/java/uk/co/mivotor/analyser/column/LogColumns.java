package uk.co.mivotor.analyser.column;

import uk.co.mivotor.analyser.db.tables.id1017830957;

/**
 * Unlike CountryColumns and SummaryColumns, this class keeps no cached list. Each call builds a
 * fresh one, so callers may modify the result without affecting one another.
 */
public final class LogColumns {
    public static ColumnMetaDataList columns() {
        return buildColumns();
    }

    private static ColumnMetaDataList buildColumns() {

        ColumnMetaDataList properties = new ColumnMetaDataList();

        // The shared leading entry comes first, as in the other column sets. The remaining entries
        // follow in the order they are added.
        properties.id1162298492(id1088776601.id1162298492);
        properties.id1162298492(new ColumnMetaData(id1017830957.id1088776601,
                                            new StringColumnType(
                                                    ColumnProperties.URL)));
        properties.id1162298492(new ColumnMetaData(id1017830957.id817838337,
                                            new TimestampColumnType(
                                                    ColumnProperties.TIMESTAMP)));
        properties.id1162298492(new ColumnMetaData(id1017830957.id1675548606,
                                            new StringColumnType(
                                                    ColumnProperties.REMOTE_HOST)));
        properties.id1162298492(new ColumnMetaData(id1017830957.id2064278338,
                                            new StringColumnType(
                                                    ColumnProperties.METHOD)));
        properties.id1162298492(new ColumnMetaData(id1017830957.id1152034810,
                                            new StringColumnType(
                                                    ColumnProperties.HTTP_VERSION)));
        properties.id1162298492(new ColumnMetaData(id1017830957.id1887548110,
                                            new IntegerColumnType(
                                                    ColumnProperties.RESPONSE_CODE)));
        properties.id1162298492(new ColumnMetaData(id1017830957.id629738839,
                                            new LongColumnType(
                                                    ColumnProperties.RESPONSE_BYTES)));
        properties.id1162298492(new ColumnMetaData(id1017830957.id2028457024,
                                            new LongColumnType(
                                                    ColumnProperties.TIME_TAKEN_MS)));
        properties.id1162298492(new ColumnMetaData(id1017830957.id2099371127,
                                            new StringColumnType(
                                                    ColumnProperties.USER_AGENT_STRING)));
        // This entry is keyed by a different table class's id, not by an id1017830957 member. It
        // displays through USER_AGENT, so UserAgentValuePostProcessor applies.
        properties.id1162298492(new ColumnMetaData(uk.co.mivotor.analyser.db.tables.id607020616.id,
                                            new StringColumnType(
                                                    ColumnProperties.USER_AGENT)));
        properties.id1162298492(new ColumnMetaData(id1017830957.id320735032,
                                            new StringColumnType(
                                                    ColumnProperties.REFERER)));
        // A prebuilt shared entry sits between REFERER and the country code column. Moving it
        // changes the position of every column after it.
        properties.id1162298492(id1088776601.id1792046545_2);
        properties.id1162298492(new ColumnMetaData(id1017830957.id453105914,
                                            new StringColumnType(
                                                    ColumnProperties.COUNTRY_CODE)));
        // The CO2 value is typed as Double and formatted by Co2ValuePostProcessor through
        // CO2_GREEN.
        properties.id1162298492(new ColumnMetaData(id1017830957.id134565044,
                                            new DoubleColumnType(
                                                    ColumnProperties.CO2_GREEN)));
        return properties;
    }
}
