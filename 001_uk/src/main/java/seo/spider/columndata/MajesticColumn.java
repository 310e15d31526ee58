/*
 * Describes one column of metric data. The constructor derives a display label, a sanitized sort
 * key and a result-set column name from the metric, mode and scope, and picks a reader that
 * matches the value class. readValue then uses that reader and column name to pull the value from
 * the current ResultSet row.
 */
package seo.spider.columndata;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Objects;

import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.db.utils.DbTableUtils;
import uk.co.mivotor.db.utils.ResultGetter;
import uk.co.mivotor.db.utils.ResultSetGetters;
import uk.co.mivotor.seospider.api.majestic.MajesticCommand;
import uk.co.mivotor.seospider.api.majestic.MajesticMode;
import uk.co.mivotor.utils.fields.FieldId;

public final class MajesticColumn {

	private final MajesticCommand metric;
	private final String label;
	private final String columnKey;
	private final String columnName;
	private final MajesticMode mode;
	private final String scope;
	private final Class<?> valueType;
	private final ResultGetter reader;


	/**
	 * Only the Long and String value classes are accepted, and anything else throws
	 * IllegalArgumentException. The label argument is kept as scope, while the label field is
	 * composed: resultField X with mode named Y gives "Majestic X - Y".
	 */
	MajesticColumn(String resultField, String label, MajesticMode mode, MajesticCommand metric, Class<?> valueType) {
		this.label = "Majestic " + resultField + " - " + mode.getLocalizedName();
		this.scope = label;
		this.mode = mode;
		this.metric = metric;
		this.valueType = valueType;
		// The sort key includes the mode, but columnName below depends only on metric and label.
		this.columnKey = DbTableUtils.sanitizeName(metric.getValue() + "_" + mode.name() + "_" + this.scope);
		this.columnName = buildKey(metric, label);
		if (valueType.equals(Long.class)) {
			this.reader = ResultSetGetters.longGetter;
		} else if (valueType.equals(String.class)) {
			this.reader = ResultSetGetters.stringGetter;
		} else {
			throw new IllegalArgumentException("Unsupported Majestic sort class: " + valueType);
		}
	}

	public final Object readValue(ResultSet resultSet) throws SQLException {
		return this.reader.get(resultSet, this.columnName);
	}

	public final MajesticMode getMode() {
		return this.mode;
	}

	public final String getLabel() {
		return this.label;
	}

	public final FieldId getColumnSort() {
		return new FieldId(this.columnKey);
	}

	public final String getColumnName() {
		return this.columnName;
	}

	final MajesticCommand getMetric() {
		return this.metric;
	}

	public final Class<?> getValueType() {
		return this.valueType;
	}

	/**
	 * True for every accepted class except String, which in practice means Long.
	 */
	public final boolean isNumeric() {
		return this.valueType != String.class;
	}

	public static String buildKey(final MajesticCommand metric, final String label) {
		return DbTableUtils.sanitizeName(metric.getValue() + "_" + label);
	}

	/**
	 * Compares mode, label, columnName, scope and valueType, leaving out metric and columnKey.
	 * hashCode uses the same five fields, so the two stay consistent.
	 */
	@Override
	public final boolean equals(final Object o) {
		if (this == o) {
			return true;
		} else if (!(o instanceof MajesticColumn)) {
			return false;
		}

		final MajesticColumn that = (MajesticColumn)o;
		return this.mode == that.mode &&
				Objects.equals(this.label, that.label) &&
				Objects.equals(this.columnName, that.columnName) &&
				Objects.equals(this.scope, that.scope) &&
				Objects.equals(this.valueType, that.valueType);

	}

	@Override
	public final int hashCode() {
		return new HashCodeBuilder(17, 37)
				.append(this.mode)
				.append(this.label)
				.append(this.columnName)
				.append(this.scope)
				.append(this.valueType)
				.toHashCode();
	}
}
