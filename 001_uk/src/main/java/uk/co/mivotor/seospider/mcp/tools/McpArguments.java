package uk.co.mivotor.seospider.mcp.tools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import uk.co.mivotor.utils.text.ClosestMatch;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

/**
 * Argument lookup helpers for {@link BaseSpiderTool} implementations.
 */
final class McpArguments
{
	private final Map<String, Object> arguments;

	/**
	 * Unknown keys are rejected up front, so a misspelt argument fails the call instead of being
	 * silently ignored.
	 */
	McpArguments(Map<String, Object> arguments, Set<String> declaredNames)
	{
		// A missing arguments map is treated as empty.
		this.arguments = arguments == null ? Map.of() : arguments;

		Objects.requireNonNull(declaredNames, "declaredNames must not be null");
		// Order follows the arguments map's key order, which fixes the order of entries in the
		// error message.
		List<String> unknown = this.arguments.keySet().stream().filter(key -> !declaredNames.contains(key)).toList();
		if (!unknown.isEmpty())
		{
			throw new McpToolException(unknownArgumentsMessage(unknown, declaredNames));
		}
	}

	private static String unknownArgumentsMessage(List<String> unknown, Set<String> declaredNames)
	{
		List<String> parts = new ArrayList<>();
		for (String arg : unknown)
		{
			// First try a fuzzy match; the segment match below only runs when that finds nothing.
			Optional<String> hint = ClosestMatch.findClosest(arg, declaredNames);
			if (hint.isEmpty())
			{
				// Otherwise suggest the one declared name that has the argument as one of its '_'-separated parts.
				List<String> segmentMatches = declaredNames.stream().filter(name -> Arrays.stream(name.split("_")).anyMatch(arg::equalsIgnoreCase)).toList();
				// More than one segment match is ambiguous, so no hint is given rather than
				// guessing.
				if (segmentMatches.size() == 1)
				{
					hint = Optional.of(segmentMatches.getFirst());
				}
			}
			parts.add("unknown argument '" + arg + "'." + hint.map(name -> " Did you mean '" + name + "'?").orElse(""));
		}
		// The accepted list follows the iteration order of declaredNames, which a Set does not
		// fix.
		parts.add(declaredNames.isEmpty() ? "This tool takes no arguments." : "Accepted arguments: " + String.join(", ", declaredNames) + ".");
		return String.join(" ", parts);
	}

	/**
	 * Returns the requested argument, or throws {@link McpToolException} if it is missing.
	 * For {@link String}-typed arguments, values that are present but blank are also rejected.
	 */
	final <T> T requireArgument(Class<T> clazz, String name)
	{
		// A present value of the wrong type throws from findArgument before the missing or blank
		// check runs.
		Optional<T> value = findArgument(clazz, name);
		T result =
			String.class.equals(clazz)
					? value.filter(s -> !((String) s).isBlank())
							.orElseThrow(() -> new McpToolException(name + " argument missing or blank"))
					: value.orElseThrow(() -> new McpToolException(name + " argument missing"));
		return result;
	}

	/**
	 * JSON type names of argument classes, used in type mismatch messages.
	 */
	private static final Map<Class<?>, String> TYPE_NAMES = Map.of(
		String.class, "string",
		Boolean.class, "boolean",
		Integer.class, "integer",
		Long.class, "integer",
		Double.class, "number",
		Float.class, "number",
		List.class, "array",
		Map.class, "object");

	private static String jsonTypeName(Class<?> clazz)
	{
		// The first assignable entry wins, and Map.of has no fixed iteration order; a class
		// matching no entry falls back to its simple name.
		return TYPE_NAMES.entrySet().stream()
				.filter(e -> e.getKey().isAssignableFrom(clazz))
				.map(Map.Entry::getValue)
				.findFirst()
				.orElseGet(clazz::getSimpleName);
	}

	/**
	 * Returns the named argument, or empty if it is missing or submitted as a JSON {@code null}.
	 * A present value of the wrong type raises an {@link McpToolException}.
	 */
	final <T> Optional<T> findArgument(Class<T> clazz, String name)
	{
		Objects.requireNonNull(clazz, "clazz must not be null");
		Objects.requireNonNull(name, "name  must not be null");

		Object v = arguments.get(name);
		// Absent keys and JSON nulls both read as not given.
		if (v == null)
		{
			return Optional.empty();
		}
		if (!clazz.isInstance(v))
		{
			throw new McpToolException(
					String.format(
							"Argument '%s' must be of type %s, but a value of type %s was sent",
							name, jsonTypeName(clazz), jsonTypeName(v.getClass())));
		}
		return Optional.of(clazz.cast(v));
	}

	/**
	 * Like {@link #findArgument} but for multi-valued parameters; the stored value is a
	 * {@code List} whose elements must each be of the given type.
	 */
	final <T> Optional<List<T>> findArgumentList(Class<T> clazz, String name)
	{
		Objects.requireNonNull(clazz, "clazz must not be null");
		Objects.requireNonNull(name, "name  must not be null");

		Object v = arguments.get(name);
		if (v == null)
		{
			return Optional.empty();
		}
		// Only List is accepted here; a single scalar is not wrapped, so a one-element value must
		// still be sent as an array.
		if (!(v instanceof List<?> list))
		{
			throw new McpToolException(
					String.format(
							"Argument '%s' expected a List but got %s",
							name, v.getClass().getName()));
		}
		// Null elements fail this check, since isInstance(null) is false, so a returned list never
		// holds nulls.
		for (Object elem : list)
		{
			if (!clazz.isInstance(elem))
			{
				throw new McpToolException(
						String.format(
								"List '%s' contains element of wrong type: expected %s but got %s",
								name,
								clazz.getName(),
								elem == null ? "null" : elem.getClass().getName()));
			}
		}
		// Safe cast — verified above.
		List<T> result = (List<T>) list;
		return Optional.of(result);
	}

	/**
	 * Argument values are included, so anything sent as an argument appears wherever this string
	 * is logged.
	 */
	@Override
	public final String toString()
	{
		return new PrefixedToStringBuilder("McpArgs", this).append(arguments).toString();
	}
}
