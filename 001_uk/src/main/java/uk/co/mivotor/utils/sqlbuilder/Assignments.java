/*
 * Collects "column = value" pairs into one comma-separated string. The separator is written only
 * when the text is already non-empty, so adding ("a", "1") and then ("b", "2") gives "a = 1, b =
 * 2".
 */
package uk.co.mivotor.utils.sqlbuilder;

public final class Assignments {
	private final StringBuilder text = new StringBuilder();

	public void add(String column, String value) {
		if (text.length() != 0) {
			text.append(", ");
		}
		text.append(column);
		text.append(" = ");
		text.append(value);
	}

	@Override
	public String toString() {
		return text.toString();
	}
}
