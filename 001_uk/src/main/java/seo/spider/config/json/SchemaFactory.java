/*
 * Builds one JSON schema generator for config classes in the static initialiser and exposes it as
 * a tree or as indented JSON text. The generator uses the pretty config mapper, draft 2020-12 and
 * the plain JSON preset. Fields marked with Persistence are left out, and fields carrying
 * ConfigOption are described as strings.
 */
package seo.spider.config.json;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.github.victools.jsonschema.generator.Option;
import com.github.victools.jsonschema.generator.OptionPreset;
import com.github.victools.jsonschema.generator.SchemaGenerator;
import com.github.victools.jsonschema.generator.SchemaGeneratorConfig;
import com.github.victools.jsonschema.generator.SchemaGeneratorConfigBuilder;
import com.github.victools.jsonschema.generator.SchemaVersion;
import com.github.victools.jsonschema.module.jackson.JacksonModule;
import com.github.victools.jsonschema.module.jackson.JacksonOption;
import com.github.victools.jsonschema.module.jakarta.validation.JakartaValidationModule;
import com.github.victools.jsonschema.module.jakarta.validation.JakartaValidationOption;

import java.io.IOException;
import java.util.List;

import lombok.SneakyThrows;

import seo.spider.config.ConfigOption;

/**
 * Generates JSON schemas from config model classes.
 */
public final class SchemaFactory {

	private static final SchemaGenerator generator;

	static {
		// Turns @JsonProperty(required = true) into schema required entries; the Jakarta module
		// below does the same for not-null fields.
		final var jacksonModule = new JacksonModule(JacksonOption.RESPECT_JSONPROPERTY_REQUIRED);
		final var validationModule = new JakartaValidationModule(JakartaValidationOption.NOT_NULLABLE_FIELD_IS_REQUIRED);

		final SchemaGeneratorConfigBuilder configBuilder = new SchemaGeneratorConfigBuilder(ConfigMappers.getPrettyMapper(),
				SchemaVersion.DRAFT_2020_12, OptionPreset.PLAIN_JSON)
				.with(jacksonModule)
				.with(validationModule)
				.without(Option.SCHEMA_VERSION_INDICATOR)
				.with(Option.MAP_VALUES_AS_ADDITIONAL_PROPERTIES);

		configBuilder.forFields()
				.withIgnoreCheck((field) -> field.getAnnotationConsideringFieldAndGetter(Persistence.class) != null);

		configBuilder.forFields()
				.withTargetTypeOverridesResolver(field -> {
					if(field.getAnnotationConsideringFieldAndGetter(ConfigOption.class) != null)
						return List.of(field.getContext().resolve(String.class));
					else
						return null;
				});

		final SchemaGeneratorConfig config = configBuilder.build();
		generator = new SchemaGenerator(config);
	}

	public static JsonNode generateSchema(final Class<?> c) {
		return generator.generateSchema(c);
	}

	/** Generates the schema for the given class, serialised as JSON. */
	@SneakyThrows
	public static String generateSchemaJson(final Class<?> c) {
		try {
			return ConfigMappers.getPrettyMapper().writeValueAsString(generateSchema(c));
		} catch (final JsonProcessingException e) {
			// Rethrown unchecked through SneakyThrows, since the method declares no checked
			// exception.
			throw new IOException("Failed to generate schema: " + e.getMessage(), e);
		}
	}
}
