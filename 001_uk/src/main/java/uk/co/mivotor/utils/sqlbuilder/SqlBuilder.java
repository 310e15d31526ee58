/*
 * Builds SQL text by appending keywords and caller-supplied fragments to one list, then joining
 * them with single spaces in build. Every method changes the same instance and returns it. For
 * example, create().selectAll().from("t").where("a = ?").build() yields "SELECT * FROM t WHERE a =
 * ?". The step interfaces only narrow which calls a return type offers. Most methods return
 * SqlBuilder itself, so the order of clauses is left to the caller. Fragments are inserted exactly
 * as given.
 */
package uk.co.mivotor.utils.sqlbuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public final class SqlBuilder implements FromStep, SetStep, DataTypeStep, GroupByStep, ConflictStep, StatementStart, SelectStep,
    ValuesStep, JoinStep, AlterStep {

	public static SqlBuilder create() {
		return new SqlBuilder();
	}

	/**
	 * Ordered clause fragments. build joins them with one space each, so an empty fragment still
	 * produces a doubled space.
	 */
	private final List<String> parts = new ArrayList<>();

	private SqlBuilder() {}

	@Override
	public SqlBuilder alterTable(String table) {
		parts.add("ALTER TABLE");
		parts.add(table);
		return this;
	}

	@Override
	public SqlBuilder insertInto(String table, String... columns) {
		parts.add("INSERT INTO");
		parts.add(table);

		// With no columns the join gives "", which is left unwrapped. That empty part then causes
		// a double space, e.g. "INSERT INTO t  VALUES (?)".
		var columnList = StringUtils.join(columns, ", ");
		if (!columnList.isEmpty()) columnList = "(" + columnList + ")";
		parts.add(columnList);
		return this;
	}

	@Override
	public ValuesStep insertIntoList(String table, List<String> columns) {
		// Converts the list to an array and reuses the varargs form, so the output is the same.
		return insertInto(table, columns.toArray(String[]::new));
	}

	@Override
	public ConflictStep values(int count) {
		// A count of 3 gives "VALUES (?, ?, ?)". A count of 0 leaves VALUES followed by an empty
		// part. A negative count makes nCopies throw IllegalArgumentException.
		var placeholders = Collections.nCopies(count, "?").toArray(String[]::new);
		parts.add("VALUES");

		var valueList = StringUtils.join(placeholders, ", ");
		if (!valueList.isEmpty()) valueList = "(" + valueList + ")";
		parts.add(valueList);
		return this;
	}

	@Override
	public SqlBuilder update(String table) {
		parts.add("UPDATE");
		parts.add(table);
		return this;
	}

	@Override
	public SqlBuilder deleteFrom(String table) {
		parts.add("DELETE FROM");
		parts.add(table);
		return this;
	}

	@Override
	public String build() {
		// Nothing is cleared here. Building again returns the same text plus anything appended
		// since the last build.
		return String.join(" ", parts);
	}

	@Override
	public SqlBuilder addColumn(String column, String type) {
		parts.add("ADD COLUMN");
		parts.add(column);
		parts.add(type);
		return this;
	}

	@Override
	public SqlBuilder dropColumn(String column) {
		parts.add("DROP COLUMN");
		parts.add(column);
		return this;
	}

	@Override
	public SqlBuilder alterColumn(String column) {
		parts.add("ALTER COLUMN");
		parts.add(column);
		return this;
	}

	@Override
	public SqlBuilder renameColumn(String table, String column, String newName) {
		parts.add("RENAME COLUMN");
		// The column is qualified with the table, e.g. ("t", "a", "b") gives "RENAME COLUMN t.a TO
		// b".
		parts.add(table + "." + column);
		parts.add("TO");
		parts.add(newName);
		return this;
	}

	@Override
	public SqlBuilder dropTable(String table) {
		parts.add("DROP TABLE");
		parts.add(table);
		return this;
	}

	@Override
	public SqlBuilder set(String... assignments) {
		parts.add("SET");
		parts.add(StringUtils.join(assignments, ", "));
		return this;
	}

	@Override
	public SqlBuilder where(String... conditions) {
		// Empty conditions are dropped, and WHERE is left out entirely if none remain. For
		// example, ("a = ?", "", "b = ?") gives "WHERE a = ? AND b = ?". A null element throws
		// NullPointerException at isEmpty.
		var nonEmpty = Arrays.stream(conditions).filter(c -> !c.isEmpty()).toList();
		if (!nonEmpty.isEmpty()) {
			parts.add("WHERE");
			parts.add(StringUtils.join(nonEmpty, " AND "));
		}
		return this;
	}

	@Override
	public SqlBuilder join(String table, String... conditions) {
		parts.add("JOIN");
		parts.add(table);

		parts.add("ON");
		// Conditions are joined with AND. If none are given, ON is followed by an empty part.
		parts.add(StringUtils.join(conditions, " AND "));
		return this;
	}

	@Override
	public SqlBuilder innerJoin(String table, String... conditions) {
		parts.add("INNER JOIN");
		parts.add(table);

		parts.add("ON");
		parts.add(StringUtils.join(conditions, " AND "));
		return this;
	}

	@Override
	public SqlBuilder orderByTerms(List<SortKey> terms) {
		parts.add("ORDER BY");

		// Each term is rendered through SortKey and the results are comma-joined. For example,
		// [(a, ASC), (b, DESC)] gives "ORDER BY a ASC, b DESC". An empty list leaves nothing after
		// ORDER BY.
		var joined = terms.stream()
				.map(SortKey::toSql)
				.collect(Collectors.joining(", "));
		parts.add(joined);
		return this;
	}

	@Override
	public SqlBuilder orderBy(String column, SortOrder order) {
    parts.add("ORDER BY");
    parts.add(new SortKey(column, order).toSql());
    return this;
	}

  @Override
  public SqlBuilder orderByDefault(String column) {
    parts.add("ORDER BY");
    // DEFAULT's empty keyword leaves a trailing space, e.g. "ORDER BY name ".
    parts.add(new SortKey(column, SortOrder.DEFAULT).toSql());
    return this;
  }

	@Override
	public SqlBuilder setDataType(String type) {
		parts.add("SET DATA TYPE");
		parts.add(type);
		return this;
	}

	@Override
	public SqlBuilder select(String columns) {
		parts.add("SELECT");
		parts.add(columns);
		return this;
	}

	@Override
	public SqlBuilder selectColumns(String... columns) {
		parts.add("SELECT");
		parts.add(StringUtils.join(columns, ", "));
		return this;
	}

	@Override
	public FromStep selectList(List<String> columns) {
		return selectColumns(columns.toArray(String[]::new));
	}

  @Override
  public FromStep selectAll() {
    // Both this method and count delegate to select with a fixed column expression.
    return select("*");
  }

	@Override
	public FromStep count() {
		return select("COUNT(*)");
	}

	@Override
	public SqlBuilder from(String table) {
		parts.add("FROM");
		parts.add(table);
		return this;
	}

	@Override
	public SqlBuilder fromAs(String table, String alias) {
		// Reuses from so the alias comes right after the table: "FROM t AS x".
		this.from(table);
		parts.add("AS");
		parts.add(alias);
		return this;
	}

	@Override
	public SqlBuilder groupBy(String... columns) {
		parts.add("GROUP BY");
		parts.add(StringUtils.join(columns, ", "));
		return this;
	}

	@Override
	public SqlBuilder raw(String sql) {
		// Added as a single part, separated from its neighbours by one space on each side.
		parts.add(sql);
		return this;
	}

	@Override
	public SqlBuilder onConflictDoUpdate(String target, String... assignments) {
		// The target and assignments are inserted as given. For example, ("id", "n = excluded.n")
		// gives "ON CONFLICT(id) DO UPDATE SET n = excluded.n".
		parts.add("ON CONFLICT(" + target + ") DO UPDATE SET");
		parts.add(StringUtils.join(assignments, ", "));
		return this;
	}

	@Override
	public SqlBuilder onConflictDoNothing(String target) {
		parts.add("ON CONFLICT(" + target + ") DO NOTHING");
		return this;
	}

	@Override
	public GroupByStep whereAll(String... conditions) {
		// Output is identical to where; only the return type is narrower.
		return where(conditions);
	}
}
