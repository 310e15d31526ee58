package seo.spider.config.json;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.exc.InvalidFormatException;
import com.fasterxml.jackson.databind.exc.MismatchedInputException;
import com.fasterxml.jackson.databind.exc.UnrecognizedPropertyException;
import com.fasterxml.jackson.databind.exc.ValueInstantiationException;

import jakarta.validation.ConstraintViolation;
import jakarta.validation.Validation;
import jakarta.validation.Validator;
import jakarta.validation.ValidatorFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import lombok.SneakyThrows;

import uk.co.mivotor.utils.af.MappingFailureException;

/**
 * Runs the checks a config load must pass: strict typed deserialisation that names any unknown
 * field or wrong value, and jakarta validation against the field constraints.
 */
final class ConfigValidator {

	/**
	 * Built once and shared; getValidator is called for each validation.
	 */
	private static final ValidatorFactory validatorFactory = Validation.buildDefaultValidatorFactory();

	/**
	 * Runs strict typed deserialisation of {@code node} as {@code type} purely to surface field
	 * name or value errors, translated via {@link #mappingError}; the result is discarded.
	 */
	@SneakyThrows
	static void deserialize(final JsonNode node, final Class<?> type, final ObjectMapper mapper) {
		try {
			// The result is discarded; this call exists only to surface errors.
			mapper.treeToValue(node, type);
		}
		catch(final UnrecognizedPropertyException e) {
			throw mappingError(e, UnknownFieldMessages.describeUnknownField(mapper, e));
		}
		catch(final MappingFailureException e) {
			throw mappingError(e, e.getOriginalMessage());
		}
		catch(final InvalidFormatException e) {
			throw mappingError(e, InvalidValueMessages.describeInvalidFormat(e));
		}
		catch(final MismatchedInputException e) {
			throw mappingError(e, InvalidValueMessages.describeMismatch(node, e));
		}
		catch(final ValueInstantiationException e) {
			throw mappingError(e, UnknownFieldMessages.describeInvalidObject(mapper, node, e));
		}
		catch(final JsonMappingException e) {
			throw mappingError(e, e.getOriginalMessage());
		}
		catch(final JsonProcessingException e) {
			throw new IOException("Config validation failed: " + e.getOriginalMessage(), e);
		}
	}

	/**
	 * Collects all jakarta.validation constraint violations on a deserialised config.
	 *
	 * @throws IOException on constraint violations
	 */
	@SneakyThrows
	static <T> void validate(final T state) {
		final Validator validator = validatorFactory.getValidator();

		// Every violation is reported in one exception, not just the first.
		final Set<ConstraintViolation<T>> violations = validator.validate(state);

		if (!violations.isEmpty()) {
			final List<String> errors = new ArrayList<>();

			for (final var violation : violations)
				errors.add(ViolationPathBuilder.describe(violation) + ": " + violation.getMessage());

			throw new IOException("Config validation failed:" + System.lineSeparator() + String.join(System.lineSeparator(), errors));
		}
	}

	private static IOException mappingError(final JsonMappingException e, final String message){
		// Each message is prefixed with the JSON path where the mapping failed.
		return new IOException("Config validation failed:" + System.lineSeparator() + JsonPaths.pathToString(e.getPath()) + ": " + message, e);
	}
}
