/*
 * Stores the field text unchanged as the URI. isValid always returns false, so value checks never
 * select this type and only header-name matching can.
 */
package uk.co.mivotor.analyser.g.b;

import java.util.Collections;
import java.util.List;

final class UriFieldType extends AbstractFieldType {

	UriFieldType() {
		super(ColumnType.URI, "UriFieldType", uk.co.mivotor.ui.a.Translations.translate("fieldtype.uri"), "www.example.com", List.of("cs-uri"), Collections.emptyList());
	}

	@Override
	public final void parse(final String input, final uk.co.mivotor.analyser.g.d.LogFileLineBuilder builder) {
		builder.uri(input);
	}

	@Override
	public final boolean isValid(final String input) {
		return false;
	}
}
