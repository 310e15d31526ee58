/*
 * Turns a jakarta.validation violation path into a JSON-style path such as a.b[1].c. describe
 * walks the property path from the root bean while carrying the current type and value. It
 * resolves each named node by reflection to its declared field, appends the field's JSON name and
 * reads its value to continue. Iterable nodes append an index, either given by the node or found
 * by searching the collection for the leaf bean by identity. A missing field or unreadable value
 * falls back to the node name and the declared type.
 */
package seo.spider.config.json;

import com.fasterxml.jackson.annotation.JsonProperty;

import jakarta.validation.ConstraintViolation;
import jakarta.validation.ElementKind;
import jakarta.validation.Path;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Builds human-readable paths for {@code jakarta.validation} violations using JSON field names:
 * field {@code @JsonProperty} values rather than Java field names, and the leaf bean's runtime
 * index when the violation originates inside an iterable.
 */
final class ViolationPathBuilder {

	private static final Logger log = LogManager.getLogger(ViolationPathBuilder.class);

	private ViolationPathBuilder() {
	}

	static String describe(final ConstraintViolation<?> v) {
		final StringBuilder out = new StringBuilder();
		// The root class is kept beside the value so field lookup still works when a value read
		// later is null.
		var current = new TypeValuePair(v.getRootBeanClass(), v.getRootBean());

		for(final Path.Node node : v.getPropertyPath()) {
			// A node that is not a property, has no index and is not inside an iterable adds
			// nothing to the path, for example a class-level constraint node.
			if(node.getKind() != ElementKind.PROPERTY
					&& node.getIndex() == null
					&& !node.isInIterable())
				continue;

			if(node.getName() == null && node.isInIterable() && node.getIndex() == null)
				// Element-constraint marker: index resolved from leaf bean parent.
				current = appendNode(out, current, node, v);
			else if(node.getName() == null) {
				// An index is only appended after a segment exists, so an index on the root adds
				// nothing.
				if(node.getIndex() != null && !out.isEmpty())
					out.append('[').append(node.getIndex()).append(']');
				// No type change.
			}
			else {
				// When inside an iterable, resolve the index before descending further.
				var base = node.isInIterable()
						? appendNode(out, current, node, v)
						: current;

				final Field field = findDeclaredField(base.type(), node.getName()).orElse(null);
				appendSegment(out, field == null
						? node.getName()
						: jsonPropertyName(field));

				final Object fieldValue = readFieldValue(field, base.value());
				// Prefers the runtime class of the value, so fields declared on subclasses are
				// found at the next step; then the declared field type; then the current type when
				// no field was found.
				final Class<?> fieldType = fieldValue != null
						? fieldValue.getClass()
						: field != null
						? field.getType()
						: base.type();
				current = new TypeValuePair(fieldType, fieldValue);
			}
		}

		return out.toString();
	}

	private static TypeValuePair appendNode(final StringBuilder out,
											final TypeValuePair current,
											final Path.Node node,
											final ConstraintViolation<?> v) {
		Object collectionValue = current.value();

		// An iterable that is not a Collection is treated as a wrapper: its single @JsonProperty
		// collection field is named in the path and searched for the index.
		if(!(current.value() instanceof Collection<?>) && current.value() instanceof Iterable<?>){
			final Field collection = findJsonPropertyCollectionField(current.type()).orElse(null);
			if(collection != null){
				appendSegment(out, jsonPropertyName(collection));
				collectionValue = readFieldValue(collection, current.value());
			}
		}

		final Object classInstance = v.getLeafBean();
		findIndexInIterable(collectionValue, classInstance, node.getIndex())
				.ifPresent(i -> out.append('[').append(i).append(']'));

		// The leaf bean becomes the current value, so later names are looked up on the element's
		// class.
		return new TypeValuePair(classInstance == null ? current.type() : classInstance.getClass(), classInstance);
	}

	private static Optional<Integer> findIndexInIterable(final Object iterable, final Object instance, final Integer indexIfKnown){
		Optional<Integer> foundIndex = Optional.ofNullable(indexIfKnown);
		if(foundIndex.isEmpty() && instance != null && iterable instanceof Iterable<?> iter){
			int counter = 0;
			for(Object item : iter){
				// Compares by identity, so for a list [A, B, C] whose leaf bean is B the index is
				// 1 even if A equals B; no match leaves the index absent.
				if(item == instance)
					return Optional.of(counter);
				counter++;
			}
		}
		return foundIndex;
	}

	/**
	 * Returns the single field on {@code type} (walking its superclasses) that is both a
	 * {@link Collection} and annotated with {@link JsonProperty}, or empty if there is not exactly
	 * one. Used when the current value is an iterable that is not itself a collection.
	 */
	private static Optional<Field> findJsonPropertyCollectionField(final Class<?> type){
		List<Field> found = new ArrayList<>();
		for(Class<?> t = type; t != null; t = t.getSuperclass()){
			Arrays.stream(t.getDeclaredFields())
					.filter(f -> Collection.class.isAssignableFrom(f.getType()))
					.filter(f -> f.getAnnotation(JsonProperty.class) != null)
					.forEach(found::add);
		}
		return found.size() == 1
				? Optional.of(found.get(0))
				: Optional.empty();
	}

	private static Optional<Field> findDeclaredField(final Class<?> type, final String name) {
		var result = Optional.<Field>empty();
		// Stops at the first class declaring the name, so a subclass field hides a superclass
		// field of the same name.
		for(Class<?> t = type; t != null && result.isEmpty(); t = t.getSuperclass()) {
			try {
				result = Optional.of(t.getDeclaredField(name));
			}
			catch(NoSuchFieldException ignored) {
				result = Optional.empty();
			}
		}
		return result;
	}

	private static String jsonPropertyName(final Field f){
		final JsonProperty jp = f.getAnnotation(JsonProperty.class);
		// An empty @JsonProperty value falls back to the Java field name.
		return jp != null && !jp.value().isEmpty()
				? jp.value()
				: f.getName();
	}

	private static Object readFieldValue(final Field f, final Object parent){
		if(f == null || parent == null)
			return null;
		try {
			// Needed for private fields; a RuntimeException here, such as a module access refusal,
			// is caught below and yields null.
			f.setAccessible(true);
			return f.get(parent);
		}
		catch(IllegalAccessException | RuntimeException e) {
			log.debug(() -> "Could not read " + f.getName() + " to locate a config violation; the path will be reported without it", e);
			return null;
		}
	}

	private static void appendSegment(final StringBuilder out, final String segment){
		if(!out.isEmpty()) out.append('.');
		out.append(segment);
	}
}
