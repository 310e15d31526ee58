/*
 * Turns a Boolean cell value into the translated yes or no text.
 */
package uk.co.mivotor.seospider.ui.aggregatedlinks;

import java.util.function.Function;

import uk.co.mivotor.utils.messages.UiStrings;

final class YesNoFormatter implements Function<Boolean, String> {
	@Override
	public String apply(final Boolean value) {
		// Null and FALSE both give "no", since Boolean.TRUE.equals(null) is false.
		return Boolean.TRUE.equals(value) ? UiStrings.translate("general.yes") : UiStrings.translate("general.no");
	}
}
