/*
 * Jackson problem handler, used by the ignoring config mapper, that skips unknown fields with a
 * warning.
 */
package seo.spider.config.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.deser.DeserializationProblemHandler;

import java.io.IOException;

/** Ignores unknown properties encountered during config JSON deserialization, emitting a WARNING. */
final class IgnoreUnknownFieldHandler extends DeserializationProblemHandler {

	@Override
	public boolean handleUnknownProperty(final DeserializationContext ctxt, final JsonParser p,
										 final JsonDeserializer<?> deserializer, final Object beanOrClass,
										 final String propertyName) throws IOException {
		ConfigMappers.log.warn("Ignoring unknown config field '{}'", propertyName);
		// Skips the whole value, including a nested object or array, so parsing resumes at the
		// next property; returning true marks the problem as handled.
		p.skipChildren();
		return true;
	}
}
