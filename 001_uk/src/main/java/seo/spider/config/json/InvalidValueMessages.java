package seo.spider.config.json;

import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.exc.InvalidFormatException;
import com.fasterxml.jackson.databind.exc.MismatchedInputException;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Builds the detail text of config errors where a value has the wrong type or format for its
 * field.
 */
final class InvalidValueMessages {

	/// The integer-like types, described as "an integer".
	private static final Set<Class<?>> INTEGER_TYPES = Set.of(byte.class, Byte.class, short.class,
			Short.class, int.class, Integer.class, long.class, Long.class, BigInteger.class);

	/// The decimal-like types, described as "a number".
	private static final Set<Class<?>> DECIMAL_TYPES = Set.of(float.class, Float.class, double.class,
			Double.class, BigDecimal.class);

	/// Composes a bad-format error: lists the accepted values of an enum, or describes what the
	/// position expected.
	static String describeInvalidFormat(InvalidFormatException e) {
		Class<?> target = e.getTargetType();
		String expectation;
		if (target != null && target.isEnum()) {
			Object[] constants = target.getEnumConstants();
			// Up to 25 constants are listed in full; beyond that only a closest-match suggestion
			// is given by the rejected value.
			expectation = constants.length <= 25
					? " Expected " + enumValuesList(constants) + "."
					: SuggestionFormatter.didYouMean(String.valueOf(e.getValue()), enumNames(constants)) + " There are too many accepted values to list here - the description of this field in the config schema says where to look them up.";
		} else {
			expectation = expectedTypeDescription(target);
		}
		return "'" + e.getValue() + "' is not a valid value." + expectation;
	}

	/// Composes a mismatched-input error, naming the bad JSON value where the path finds it. A null
	/// value also gets advice on how to fix it, chosen by the kind of position it sits in.
	static String describeMismatch(JsonNode root, MismatchedInputException e) {
		Class<?> target = e.getTargetType();
		JsonNode node = JsonPaths.resolvePath(root, e.getPath());
		String typeDescription = expectedTypeDescription(target);
		String message;
		// The path did not lead to a node in the sent document, so only the expected type can be
		// given.
		if (node == null || node.isMissingNode()) {
			message = "value is not valid." + typeDescription;
		} else if (node.isNull()) {
			// a null list element or map entry is to be removed; a null field gets advice by its type
			PathKind kind = PathKind.OBJECT;
			List<JsonMappingException.Reference> path = e.getPath();
			if (!path.isEmpty()) {
				JsonMappingException.Reference last = path.get(path.size() - 1);
				// a non-negative index marks a list element
				if (last.getIndex() >= 0) {
					kind = PathKind.ARRAY;
				} else if (last.getFrom() instanceof Map) {
					kind = PathKind.MAP;
				}
			}
			String editHint = kind == PathKind.ARRAY
					? "Remove it from the list."
					: (kind == PathKind.MAP
					? "Remove the entry."
					: (isArrayLike(target)
					? "Send [] to empty this list, or leave the field out to keep it as it is."
					: (isMapType(target)
					? "Send {} to remove every entry, or leave the field out to keep it as it is."
					: (isPojoType(target)
					? "Send {} to change nothing, or leave the field out to keep it as it is."
					: "Leave the field out to keep it as it is."))));
			message = "'null' is not a valid value." + typeDescription + " " + editHint;
		} else {
			String described = node.isValueNode() ? node.asText() : node.toString();
			message = "'" + described + "' is not a valid value." + typeDescription;
		}
		return message;
	}

	/// True for a type that holds a collection - an array type or a Collection.
	private static boolean isArrayLike(Class<?> type) {
		return type != null && (type.isArray() || Collection.class.isAssignableFrom(type));
	}

	/// True for a type that holds a map.
	private static boolean isMapType(Class<?> type) {
		return type != null && Map.class.isAssignableFrom(type);
	}

	/// True for a type that holds a plain object (a POJO), as opposed to a primitive, an enum or a
	/// JDK type.
	private static boolean isPojoType(Class<?> type) {
		// Any class outside the "java." packages counts, so a custom collection or map must be
		// caught before this test.
		return type != null && !type.isPrimitive() && !type.isEnum() && !type.getName().startsWith("java.");
	}

	/// Returns the expected-type portion of the error message, or an empty string for no type.
	private static String expectedTypeDescription(Class<?> type) {
		String typeDescription;
		if (type == null) {
			typeDescription = null;
		} else if (isArrayLike(type)) {
			typeDescription = "an array";
		} else if (isMapType(type)) {
			typeDescription = "an object";
		} else if (CharSequence.class.isAssignableFrom(type) || type == char.class || type == Character.class) {
			typeDescription = "a string";
		} else if (type == boolean.class || type == Boolean.class) {
			typeDescription = "a boolean";
		} else if (type.isEnum()) {
			Object[] constants = type.getEnumConstants();
			typeDescription = constants.length <= 25
					? enumValuesList(constants)
					: "a string. There are too many accepted values to list here - the description of this field in the config schema says where to look them up";
		} else if (INTEGER_TYPES.contains(type)) {
			typeDescription = "an integer";
		} else if (DECIMAL_TYPES.contains(type)) {
			typeDescription = "a number";
		} else if (isPojoType(type)) {
			typeDescription = "an object";
		} else {
			// Fallback for JDK types not named above, such as "a Duration"; the article looks only
			// at the first letter.
			typeDescription = articleFor(type.getSimpleName()) + type.getSimpleName();
		}
		return typeDescription == null ? "" : " Expected " + typeDescription + ".";
	}

	/// Returns the article for a word: "an" before a vowel letter, otherwise "a".
	private static String articleFor(String word) {
		return "aeiouAEIOU".indexOf(word.charAt(0)) >= 0 ? "an " : "a ";
	}

	/// Returns the "one of: A, B, C" list of the given enum constants.
	private static String enumValuesList(Object[] constants) {
		return "one of: " + String.join(", ", enumNames(constants));
	}

	/// Returns the names of the given enum constants.
	private static Collection<String> enumNames(Object[] constants) {
		return Arrays.stream(constants).map(c -> ((Enum<?>) c).name()).toList();
	}
}
