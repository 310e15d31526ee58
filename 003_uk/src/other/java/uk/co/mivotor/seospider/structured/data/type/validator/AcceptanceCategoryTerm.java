/*
 * Accepts a value as an acceptance category when, once SchemaTypes has stripped its prefix, it
 * equals one of five category words, ignoring case.
 */
package uk.co.mivotor.seospider.structured.data.type.validator;

import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.seospider.structured.data.schema.SchemaTypes;

public final class AcceptanceCategoryTerm extends SchemaTerm {

  /**
   * The entries are lower-case, but because matching ignores case, "Free" and "FREE" both match.
   */
  private static final List<String> categories = Arrays.asList(
      "nologinrequired",
      "free",
      "subscription",
      "purchase",
      "rental"
  );

  AcceptanceCategoryTerm() {
    super("ExpectsAcceptanceOfCategory");
  }

  @Override
  public boolean matches(final String value, final boolean strict) {
    String term = SchemaTypes.stripSchemaPrefix(value);

    // Always compared case-insensitively, strict is not used

    return categories.stream().anyMatch(term::equalsIgnoreCase);
  }

}
