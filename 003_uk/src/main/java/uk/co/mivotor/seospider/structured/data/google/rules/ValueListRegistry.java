/*
 * Builds a lookup from shape file names to type lists, filled once by create and afterwards only
 * read through findValues. Each list comes from a ModelHolder type query or a fixed literal, and
 * each name is given a "schema:" prefix before the names are joined into one string.
 */
package uk.co.mivotor.seospider.structured.data.google.rules;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import uk.co.mivotor.seospider.structured.data.rdf.ModelHolder;

/**
 * Provides fixed lists of various values used by individual constraint checks.
 */
public final class ValueListRegistry {

  /**
   * Keyed by shape file name and written only inside create, so the registry never changes after
   * it is returned.
   */
  private final Map<String, String> values;

  /**
   * Private so that the map can only be filled through create.
   */
  private ValueListRegistry() {
    values = new HashMap<>();
  }

  public static ValueListRegistry create() {
    ValueListRegistry values = new ValueListRegistry();

    String value;
    value = joinValues(ModelHolder.getArticleSubtypes(), " ");
    values.values.put("article_values_include.ttl", value);

    value = joinValues(ModelHolder.getLocalBusinessSubtypes(), " ");
    values.values.put("local_business_values_include.ttl", value);

    value = joinValues(ModelHolder.getOrganizationSubtypes(), " ");
    values.values.put("organization_values_include.ttl", value);

    value = joinValues(ModelHolder.getEventSubtypes(), " ");
    values.values.put("event_values_include.ttl", value);

    // The carousel list is written out here instead of being queried from ModelHolder, so it stays
    // at these four types.
    value = joinValues(List.of("Course", "Movie", "Recipe", "Restaurant"), " ");
    values.values.put("carousel_values_include.ttl", value);

    value = joinValues(ModelHolder.getFoodEstablishmentSubtypes(), " ");
    values.values.put("food_establishment_values_include.ttl", value);

    value = joinValues(ModelHolder.getSoftwareApplicationSubtypes(), " ");
    values.values.put("software_app_values_include.ttl", value);

    value = joinValues(ModelHolder.getCreativeWorkTypes(), " ");
    values.values.put("sub_paywall_type_values_include.ttl", value);

    // Joined with commas rather than spaces
    value = ModelHolder.getAllTypeNames().stream()
        .map(type -> "schema:" + type)
        .collect(Collectors.joining(","));
    values.values.put("item_reviewed_values_include.ttl", value);

    return values;
  }

  /**
   * Keys match exactly and case-sensitively, as HashMap keys do, so
   * findValues("event_values_include.ttl") finds the event list while any other spelling or
   * unknown name gives Optional.empty().
   */
  public Optional<String> findValues(String shapeName) {
    return Optional.ofNullable(values.get(shapeName));
  }

  /**
   * Prefixes each name and joins the results with delim, so ["A", "B"] with " " gives "schema:A
   * schema:B"; an empty list gives an empty string.
   */
  private static String joinValues(List<String> types, CharSequence delim) {
    return types.stream()
        .map(type -> "schema:" + type)
        .collect(Collectors.joining(delim));
  }

}
