/*
 * Holds the text that replaces each #include directive in the Turtle shape files, keyed by include
 * file name. create fills the map once with schema-prefixed type names: most come from lists
 * returned by id499292051, and one comes from a fixed list. get returns empty for any name not in
 * the map, which lets the caller fall back to reading the file.
 */
package uk.co.mivotor.seospider.structured.data.d.b;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

public final class IncludeValues {
	private final Map<String, String> values;

	private IncludeValues() {
		this.values = new HashMap<>();
	}

	/**
	 * @return the initialized object
	 */
	public static IncludeValues create() {
		final IncludeValues includeValues = new IncludeValues();

		includeValues.values.put("article_values_include.ttl",
				join(uk.co.mivotor.seospider.structured.data.c.id499292051.id185793919(), " "));
		includeValues.values.put("local_business_values_include.ttl",
				join(uk.co.mivotor.seospider.structured.data.c.id499292051.id499292051(), " "));
		includeValues.values.put("organization_values_include.ttl",
				join(uk.co.mivotor.seospider.structured.data.c.id499292051.id1491090013(), " "));
		includeValues.values.put("event_values_include.ttl",
				join(uk.co.mivotor.seospider.structured.data.c.id499292051.id1702790497(), " "));
		// This is the only entry built from a fixed list rather than from id499292051.
		includeValues.values.put("carousel_values_include.ttl", join(List.of(
				"Course",
				"Movie",
				"Recipe",
				"Restaurant"
		), " "));
		includeValues.values.put("food_establishment_values_include.ttl",
				join(uk.co.mivotor.seospider.structured.data.c.id499292051.id1434253325(), " "));
		includeValues.values.put("software_app_values_include.ttl",
				join(uk.co.mivotor.seospider.structured.data.c.id499292051.id247932021(), " "));
		includeValues.values.put("sub_paywall_type_values_include.ttl",
				join(uk.co.mivotor.seospider.structured.data.c.id499292051.id406866189(), " "));
		// This entry is joined with commas instead of spaces; for example, names A and B give
		// 'schema:A,schema:B'.
		includeValues.values.put("item_reviewed_values_include.ttl",
				join(uk.co.mivotor.seospider.structured.data.c.id499292051.id1088717679().stream().toList(), ","));

		return includeValues;
	}

	/**
	 * @param name the name of the ttl file
	 * @return an optional value representing the values found for the include
	 */
	public Optional<String> get(final String name) {
		return Optional.ofNullable(values.get(name));
	}

	/**
	 * Prefixes each name with 'schema:' and joins the results; ['Course','Movie'] with a space
	 * gives 'schema:Course schema:Movie', and an empty list gives an empty string.
	 */
	private static String join(final List<String> values, final CharSequence delimiter) {
		return values.stream()
				.map(val -> "schema:" + val)
				.collect(Collectors.joining(delimiter));
	}
}
