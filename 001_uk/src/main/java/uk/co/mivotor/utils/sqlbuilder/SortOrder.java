/*
 * Sort directions and the SQL keyword each one contributes; DEFAULT contributes an empty string.
 */
package uk.co.mivotor.utils.sqlbuilder;

public enum SortOrder {
  DEFAULT(""),
  ASC("ASC"),
  DESC("DESC"),
  ;

  private final String keyword;

  private SortOrder(String keyword) {
    this.keyword = keyword;
  }

	public String getKeyword() {
		return keyword;
	}
}
