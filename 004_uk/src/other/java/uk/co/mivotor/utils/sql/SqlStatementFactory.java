/*
 * Builds SQL text by appending keyword and argument strings to one list and joining them with
 * spaces in build. A single mutable instance implements every step interface. Each method returns
 * this, typed as the next step, so the compiler limits which call may follow. Arguments are
 * inserted as given, with no quoting or escaping.
 */
package uk.co.mivotor.utils.sql;

import java.util.ArrayList;
import java.util.List;

/**
 * Fluent SQL statement interface to enable more readable SQL code.
 *
 */
public final class SqlStatementFactory implements EmptySqlStatement,
		SqlAlterColumn, SqlAlterTable, SqlBuildable, SqlFrom, SqlSelect, SqlSet, SqlUpdateTable {
	/**
	 * Words in call order; build never clears them, so calling build again returns the same text.
	 */
	private final List<String> parts;

	private SqlStatementFactory() {
		parts = new ArrayList<>();
	}

	/**
	 * Each call starts a new, empty chain, so start one chain per statement rather than reusing an
	 * instance.
	 */
	public static EmptySqlStatement create() {
		return new SqlStatementFactory();
	}

	@Override
	public final SqlAlterTable alterTable(String tableName) {
		parts.add("ALTER TABLE");
		parts.add(tableName);

		return this;
	}

	@Override
	public final SqlUpdateTable update(String tableName) {
		parts.add("UPDATE");
		parts.add(tableName);

		return this;
	}

	@Override
	public final String build() {
		// For example, create().update("t").set("a = 1").where("id = 2").build() gives UPDATE t
		// SET a = 1 WHERE id = 2.
		return String.join(" ", parts);
	}

	@Override
	public final SqlBuildable addColumn(String columnName, String dataType) {
		parts.add("ADD COLUMN");
		parts.add(columnName);
		parts.add(dataType);

		return this;
	}

	@Override
	public final SqlAlterColumn alterColumn(String columnName) {
		parts.add("ALTER COLUMN");
		parts.add(columnName);

		return this;
	}

	@Override
	public final SqlSet set(String assignment) {
		parts.add("SET");
		parts.add(assignment);

		return this;
	}

	/**
	 * The FROM and SET steps share this method, so the same WHERE text ends both a select and an
	 * update.
	 */
	@Override
	public final SqlBuildable where(String condition) {
		parts.add("WHERE");
		parts.add(condition);

		return this;
	}

	@Override
	public final SqlBuildable setDataType(String dataType) {
		parts.add("SET DATA TYPE");
		parts.add(dataType);

		return this;
	}

	@Override
	public final SqlBuildable setDefault(String defaultValue) {
		parts.add("DEFAULT");
		parts.add(defaultValue);

		return this;
	}

	@Override
	public final SqlSelect select(String columns) {
		parts.add("SELECT");
		parts.add(columns);

		return this;
	}

	@Override
	public final SqlFrom from(String tableName) {
		parts.add("FROM");
		parts.add(tableName);

		return this;
	}
}
