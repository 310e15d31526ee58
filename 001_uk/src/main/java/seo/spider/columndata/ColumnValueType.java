/*
 * Names each kind of stored column value and the Java class it is held as; JSON values are held as
 * ByteArray.
 */
package seo.spider.columndata;

import uk.co.mivotor.db.utils.ByteArray;

public enum ColumnValueType {
	INT(Integer.class),
	LONG(Long.class),
	FLOAT(Float.class),
	STRING(String.class),
	JSON(ByteArray.class);

	private final Class<?> valueClass;

	ColumnValueType(Class<?> valueClass) {
		this.valueClass = valueClass;
	}

	public final Class<?> getValueClass() {
		return this.valueClass;
	}
}
