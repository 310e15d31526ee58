/*
 * Base for terms that accept any name from a list the subclass supplies, normalising URL forms
 * before comparing, and that show the list as alternative schema.org URLs.
 */
package uk.co.mivotor.seospider.structured.data.type.validator;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import uk.co.mivotor.seospider.structured.data.rdf.ModelHolder;

abstract class ValueListType extends SchemaTerm {

  private List<String> values;

  ValueListType(String term, List<String> values) {
    super(term);
    this.values = values;
  }

  @Override
  public boolean matches(String value, boolean strict) {
    // A null value throws a NullPointerException at replace.
    String term = ModelHolder.normaliseScheme(value.replace("https:", "http:"));

    Predicate<String> predicate = strict ? term::equals : term::equalsIgnoreCase;

    return values.stream().anyMatch(predicate);
  }

  @Override
  public String toUrl() {
    return values.stream()
        .map(v -> "http://schema.org/" + v)
        .collect(Collectors.joining(" or "));
  }

}
