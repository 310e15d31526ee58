/*
 * Builds column header text: the value, wrapped in a kind label when a kind is given, followed by
 * an optional unit label in brackets.
 */
package uk.co.mivotor.seospider.api.pagespeed.columns;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class ColumnFormatter {

	public static String formatSeconds(String _value) {
		return ColumnFormatter.format(_value, ColumnKind.TIME, ColumnUnit.SEC);
	}

	public static String formatMillis(String _value) {
		return ColumnFormatter.format(_value, ColumnKind.TIME, ColumnUnit.MS);
	}

	public static String formatBytes(String _value) {
		return ColumnFormatter.format(_value, null, ColumnUnit.BYTES);
	}

	/**
	 * With both kind and unit null, the value comes back unchanged. With only a unit, "Size"
	 * becomes "Size (" plus the unit label plus ")". With a kind, the kind's message pattern is
	 * filled with the value before any unit is appended.
	 */
	public static String format(@Nonnull String _value, @Nullable ColumnKind _kind, @Nullable ColumnUnit _unit) {
		final StringBuilder b = new StringBuilder();
		if (_kind != null) {
			b.append(_kind.withLabel(_value));
		} else {
			b.append(_value);
		}
		if (_unit != null) {
			b.append(" (").append(_unit.getLabel()).append(")");
		}
		return b.toString();
	}
}
