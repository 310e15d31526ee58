package seo.spider.config.json;

import com.fasterxml.jackson.databind.BeanDescription;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.exc.UnrecognizedPropertyException;
import com.fasterxml.jackson.databind.exc.ValueInstantiationException;
import com.fasterxml.jackson.databind.introspect.BeanPropertyDefinition;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Builds the detail text of config errors that name a field the target type does not accept; every
 * list of names is cut down by ConfigPropertyFilter before it is shown.
 */
final class UnknownFieldMessages {

	/// Composes the detail of an unknown-field error from the field names Jackson itself supplies.
	static String describeUnknownField(ObjectMapper mapper, UnrecognizedPropertyException e) {
		// With no referring class the position stays null, so fieldHint returns an empty hint
		// rather than introspecting.
		JavaType referringType = e.getReferringClass() == null ? null : mapper.getTypeFactory().constructType(e.getReferringClass());
		String propertyName = e.getPropertyName();
		// The known ids may be null or non-strings; each is turned into text so a null collection
		// gives an empty list.
		Collection<?> candidates = e.getKnownPropertyIds();
		List<String> candidateNames = new ArrayList<>();
		if (candidates != null) {
			for (Object candidate : candidates) {
				candidateNames.add(String.valueOf(candidate));
			}
		}
		return unknownFieldDetail(mapper, referringType, propertyName, candidateNames);
	}

	/// Composes the detail of an invalid-object error: names an unknown field when there is one in
	/// the sent object, or lists the position's accepted field names.
	static String describeInvalidObject(ObjectMapper mapper, JsonNode root, ValueInstantiationException e) {
		Collection<String> names = propertyNames(mapper, e.getType());
		JsonNode node = JsonPaths.resolvePath(root, e.getPath());
		String unknownName = null;
		// An empty name set means no POJO type is known, and every sent key would look unknown, so
		// the scan is skipped.
		if (node != null && node.isObject() && !names.isEmpty()) {
			for (Map.Entry<String, JsonNode> entry : node.properties()) {
				// Only the first unknown key in the sent order is reported; later ones are still
				// iterated but ignored.
				if (unknownName == null && !names.contains(entry.getKey())) {
					unknownName = entry.getKey();
				}
			}
		}
		String detail;
		if (unknownName != null) {
			detail = unknownFieldDetail(mapper, e.getType(), unknownName, names);
		} else {
			// Reached when every sent key is known, so the failure lies in the values or their
			// combination, not the names.
			detail = "the fields sent do not make a valid object here." + acceptedFieldsList(
					ConfigPropertyFilter.dropPersistedNames(mapper, e.getType(), names));
		}
		return detail;
	}

	/// Composes an unknown-field message from a field name and the sibling names available for it:
	/// a suggestion when there are too many fields to list, the accepted field list otherwise, and
	/// a parent hint when a field of this position would have taken the field in nested form.
	private static String unknownFieldDetail(ObjectMapper mapper, JavaType position, String name,
			Collection<String> candidates) {
		// Persisted names are dropped before counting, so the 25 limit applies to the names a user
		// may send.
		candidates = ConfigPropertyFilter.dropPersistedNames(mapper, position, candidates);
		// Past 25 names the list would be too long to read, so only a closest-match suggestion is
		// given.
		String listing = candidates.size() > 25
				? SuggestionFormatter.didYouMean(name, candidates) + " There are too many fields here to list - the config schema for this object names them all."
				: acceptedFieldsList(candidates);
		return "unknown field '" + name + "'." + listing + fieldHint(mapper, position, name);
	}

	/// Returns a hint for an unknown field that exists one level down: names the parent field whose
	/// type has the field, but only when exactly one of the position's fields has it.
	private static String fieldHint(ObjectMapper mapper, JavaType position, String name) {
		// Container types have no bean properties to search, so no parent can be named.
		if (position == null || position.isContainerType()) {
			return "";
		}
		List<String> owners = new ArrayList<>();
		BeanDescription description = mapper.getDeserializationConfig().introspect(position);
		for (BeanPropertyDefinition property : description.findProperties()) {
			if (ConfigPropertyFilter.hasPersistenceAnnotation(property)) {
				continue;
			}
			Collection<String> childNames = suggestedPropertyNames(mapper, property.getPrimaryType());
			if (childNames.contains(name)) {
				owners.add(property.getName());
			}
		}
		String hint = "";
		// With two or more owners the field is ambiguous, so no hint is given rather than a guess.
		if (owners.size() == 1) {
			String parent = owners.get(0);
			hint = " It is a field of '" + parent + "', so send {\"" + parent + "\": {\"" + name + "\": ...}}.";
		}
		return hint;
	}

	/// Returns the "Accepted fields" clause naming a position's fields, or an empty string when the
	/// position has no known fields or too many to list.
	private static String acceptedFieldsList(Collection<String> candidates) {
		// Same 25 limit as unknownFieldDetail, so an over-long list is never printed on either
		// path.
		if (candidates.isEmpty() || candidates.size() > 25) {
			return "";
		}
		return " Accepted fields: " + String.join(", ", candidates) + ".";
	}

	/// Returns the field names of a POJO type, or an empty list for a missing or container type.
	private static Collection<String> propertyNames(ObjectMapper mapper, JavaType type) {
		List<String> names = new ArrayList<>();
		// Null and container types give an empty list, which callers read as "no known fields".
		if (type != null && !type.isContainerType()) {
			BeanDescription description = mapper.getDeserializationConfig().introspect(type);
			for (BeanPropertyDefinition property : description.findProperties()) {
				names.add(property.getName());
			}
		}
		return names;
	}

	/// The field names of a POJO type with the persisted configuration properties dropped.
	private static Collection<String> suggestedPropertyNames(ObjectMapper mapper, JavaType type) {
		return ConfigPropertyFilter.dropPersistedNames(mapper, type, propertyNames(mapper, type));
	}
}
