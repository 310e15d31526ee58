package uk.co.mivotor.analyser.g.b;

import java.util.Collections;
import java.util.List;

final class UriFieldType extends id1088776601 {

	UriFieldType() {
		super(id1397716326.URI, "UriFieldType", uk.co.mivotor.ui.a.id1162298492.id1162298492("fieldtype.uri"), "www.example.com", List.of("cs-uri"), Collections.emptyList());
	}

	@Override
	public final void id1162298492(final String input, final uk.co.mivotor.analyser.g.d.LogFileLineBuilder builder) {
		// The value is passed through unvalidated.
		builder.id453105914(input);
	}

	@Override
	public final boolean id1162298492(final String input) {
		// This always returns false, so this type is never picked by sampling a value, only by
		// header name or a fixed layout.
		return false;
	}
}
