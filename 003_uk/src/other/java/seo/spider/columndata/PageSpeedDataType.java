/*
 * Lists the value kinds a column can hold and maps each to the Java class its data is stored as,
 * with JSON kept as a ByteArray.
 */
package seo.spider.columndata;

import uk.co.mivotor.db.utils.ByteArray;

public enum PageSpeedDataType
{
	INT(Integer.class), LONG(Long.class), FLOAT(Float.class), STRING(String.class), JSON(ByteArray.class);

	private final Class<?>	mColumnDataClass;

	private PageSpeedDataType (Class<?> aColumnDataClass)
	{
		mColumnDataClass = aColumnDataClass;
	}

	public final Class<?> getColumnDataClass ()
	{
		return mColumnDataClass;
	}
}
