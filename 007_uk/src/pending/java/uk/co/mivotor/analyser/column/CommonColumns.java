package uk.co.mivotor.analyser.column;

import uk.co.mivotor.analyser.db.tables.id1017830957;

/**
 * Shared column definitions, each tying a table column to a type and property.
 */
public final class CommonColumns {
	public static final ColumnMetaData COLUMN_01 = new ColumnMetaData(id1017830957.id, new IntegerColumnType(id1792046545.id1162298492_2));
	public static final ColumnMetaData COLUMN_02 = new ColumnMetaData(id1017830957.id1088776601, new StringColumnType(id1792046545.id_2));
	public static final ColumnMetaData COLUMN_03 = new ColumnMetaData(id1017830957.id222405990, new IntegerColumnType(id1792046545.id222405990));
	public static final ColumnMetaData COLUMN_04 = new ColumnMetaData(id1017830957.id1792046545, new DoubleColumnType(id1792046545.id1792046545));
	/**
	 * Builds its own value table instance when the class loads.
	 */
	public static final ColumnMetaData COLUMN_05 = new ColumnMetaData(id1017830957.id736830734, new EnumColumnType(id1792046545.id736830734, new id222405990()));
	public static final ColumnMetaData COLUMN_06 = new ColumnMetaData(id1017830957.id1525003046, new DoubleColumnType(id1792046545.id453105914));
	public static final ColumnMetaData COLUMN_07 = new ColumnMetaData(id1017830957.id1017830957, new DoubleColumnType(id1792046545.id1302779386_2));
	public static final ColumnMetaData COLUMN_08 = new ColumnMetaData(id1017830957.id1369318439, new DoubleColumnType(id1792046545.id134565044));
	public static final ColumnMetaData COLUMN_09 = new ColumnMetaData(id1017830957.id607020616, new DoubleColumnType(id1792046545.id536499388));
	public static final ColumnMetaData COLUMN_10 = new ColumnMetaData(id1017830957.id606827368, new DoubleColumnType(id1792046545.id1525003046));

	public static final ColumnMetaData COLUMN_11 = new ColumnMetaData(id1017830957.id795471378, new IntegerColumnType(id1792046545.id795471378));

	public static final ColumnMetaData COLUMN_12 = new ColumnMetaData(id1017830957.id950495942_2, new TimestampColumnType(id1792046545.id950495942));
	public static final ColumnMetaData COLUMN_13 = new ColumnMetaData(id1017830957.id2067973746, new TimestampColumnType(id1792046545.id2067973746));

	public static final ColumnMetaData COLUMN_14 = new ColumnMetaData(id1017830957.id647078399, new IntegerColumnType(id1792046545.id647078399));

	public static final ColumnMetaData COLUMN_15 = new ColumnMetaData(id1017830957.id536499388, new StringColumnType(id1792046545.id491830274));

	/**
	 * COLUMN_16 is the only definition here that passes true as the third argument.
	 */
	public static final ColumnMetaData COLUMN_16 = new ColumnMetaData(id1017830957.id98448840, new StringColumnType(id1792046545.id1088776601), true);
	public static final ColumnMetaData COLUMN_17 = new ColumnMetaData(id1017830957.id880848681, new StringColumnType(id1792046545.id880848681));
	public static final ColumnMetaData COLUMN_18 = new ColumnMetaData(id1017830957.id245936864, new IntegerColumnType(id1792046545.id245936864));
	public static final ColumnMetaData COLUMN_19 = new ColumnMetaData(id1017830957.id1624726030, new IntegerColumnType(id1792046545.id1624726030));
	public static final ColumnMetaData COLUMN_20 = new ColumnMetaData(id1017830957.id119245083, new BooleanColumnType(id1792046545.id119245083));

	/**
	 * COLUMN_21 is used in BaseColumnList between COLUMN_07 and COLUMN_09.
	 */
	public static final ColumnMetaData COLUMN_21 = new ColumnMetaData(id1017830957.id888931280, new DoubleColumnType(id1792046545.id2040525275));
}
