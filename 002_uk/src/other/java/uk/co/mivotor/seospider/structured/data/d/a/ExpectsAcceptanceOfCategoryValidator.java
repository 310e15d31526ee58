package uk.co.mivotor.seospider.structured.data.d.a;

import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.seospider.structured.data.c.SchemaOrg;

/**
 * Validate the value of the 'expectsAcceptanceOf' category.
 */
public final class ExpectsAcceptanceOfCategoryValidator extends ValueValidator {

  private static final List<String> CATEGORIES =
      Arrays.asList("nologinrequired", "free", "subscription", "purchase", "rental");

  ExpectsAcceptanceOfCategoryValidator() {
    super("ExpectsAcceptanceOfCategory");
  }

  @Override
  public final boolean validate(final String str, final boolean caseSensitive) {
    // Strip the schema.org prefix so a full URL matches the bare category name.
    final String category = SchemaOrg.toLocalName(str);

    // Always case-insensitive, regardless of the flag; "https:" URLs are not normalised, so only
    // the http prefix is stripped.
    return CATEGORIES.stream().anyMatch(category::equalsIgnoreCase);
  }
}
