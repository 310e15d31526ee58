package uk.co.mivotor.seospider.L.a.a;

import java.util.function.BiFunction;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * Shared ordering for the Less Than and Greater Than filters.
 */
final class Comparison {

	// Compares numerically when both values parse as numbers, otherwise with the given ordering.
	static int compare(
			final String item,
			final String ref,
			final BiFunction<String,String,Integer> ordinality) {
		int difference;
		// Both sides must parse, otherwise "10" against "9" would compare as text and sort before
		// it.
		if (NumberUtils.isParsable(item) && NumberUtils.isParsable(ref)) {
			final double itemD = Double.parseDouble(item);
			final double refD = Double.parseDouble(ref);
			// Numeric path: "10" vs "9.5" gives 1.
			difference = Double.compare(itemD,refD);
		} else {
			difference = ordinality.apply(item,ref);
		}
		return difference;
	}
}
