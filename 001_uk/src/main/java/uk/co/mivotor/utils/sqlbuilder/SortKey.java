/*
 * Renders a column and direction as "column KEYWORD", e.g. ("name", DESC) gives "name DESC";
 * DEFAULT leaves a trailing space, giving "name ".
 */
package uk.co.mivotor.utils.sqlbuilder;

public record SortKey(String column, SortOrder order) {
	public String toSql() {
		return "%s %s".formatted(column, order.getKeyword());
	}
}
