/*
 * A column for an InspectionField whose comparator orders nulls first, digit-only strings
 * numerically and after all other text, and remaining text lexicographically.
 */
package uk.co.mivotor.seospider.api.inspection;

import java.util.Comparator;

import org.apache.commons.lang3.StringUtils;

public final class NaturalOrderInspectionColumn extends InspectionColumn {

	NaturalOrderInspectionColumn(InspectionField field, boolean visible) {
		super(field, visible);
	}

	@Override
	public final Comparator<String> id1491090013() {
		return (s1, s2) -> {
			int compare;
			if (s1 == null && s2 == null) {
				compare = 0;
			} else if (s1 == null) {
				compare = -1;
			} else if (s2 == null) {
				compare = 1;
			} else if (StringUtils.isNumeric(s1) && StringUtils.isNumeric(s2)) {
				// Numeric comparison puts "9" before "10", where String.compareTo would put "10"
				// first.
				compare = Integer.valueOf(s1).compareTo(Integer.valueOf(s2));
			} else if (StringUtils.isNumeric(s1)) {
				compare = 1;
			} else if (StringUtils.isNumeric(s2)) {
				compare = -1;
			} else {
				compare = s1.compareTo(s2);
			}

			return compare;
		};
	}

}
