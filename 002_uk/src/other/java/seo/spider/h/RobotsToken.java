/*
 * Immutable field and value pair for one robots.txt line, such as field "Disallow" with value
 * "/private", printed by toString for debug logs.
 */
package seo.spider.h;

public final class RobotsToken {
	private final String field;
	private final String value;

	public RobotsToken(String aField, String aValue) {
		field = aField;
		value = aValue;
	}

	public final String getField() {
		return field;
	}

	public final String getValue() {
		return value;
	}

	@Override
	public final String toString() {
		return "RobotsToken [mField=" + field + ", mValue=" + value + "]";
	}
}
