package seo.spider.config.json;

import com.fasterxml.jackson.databind.introspect.AnnotatedMember;
import com.fasterxml.jackson.databind.introspect.JacksonAnnotationIntrospector;

/**
 * Custom introspector that adds an ignore marker for any property annotated with
 * {@link Persistence}, so Jackson never serialises or deserialises such a
 * field.
 */
final class IgnoreMarkerIntrospector extends JacksonAnnotationIntrospector {

	@Override
	public boolean hasIgnoreMarker(final AnnotatedMember m){
		// Any Persistence mode hides the member from this mapper; Jackson's own ignore markers
		// still apply.
		return m.hasAnnotation(Persistence.class) || super.hasIgnoreMarker(m);
	}
}
