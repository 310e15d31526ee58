/*
 * Last step of the fluent chain, which turns the collected words into SQL text.
 */
package uk.co.mivotor.utils.sql;

/**
 * Build statement.
 *
 */
public interface SqlBuildable {
	String build();
}
