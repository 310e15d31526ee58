/*
 * Accepts the bare name or schema.org URL of one of three interaction action types, comparing
 * local names with or without case.
 */
package uk.co.mivotor.seospider.structured.data.d.a;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import uk.co.mivotor.seospider.structured.data.c.SchemaOrg;

public final class InteractionTypeValidator extends ValueValidator {

  private static final List<String> INTERACTION_TYPES =
          Arrays.asList("FollowAction", "LikeAction", "BefriendAction");

  InteractionTypeValidator() {
    super("InteractionType");
  }

  @Override
  public final boolean validate(final String input, final boolean caseSensitive) {
    // Rewrites every "https:" in the value, not just a leading one.
    final String str = input.replace("https:", "http:");

    // Normalise to "http" so the schema.org prefix can be stripped to the local name.
    var propertyValue =
        SchemaOrg.toLocalName(str);

    // For example, the local name likeaction finds LikeAction only through the case-insensitive
    // matcher.
    Predicate<String> matcher = caseSensitive ? propertyValue::equals : propertyValue::equalsIgnoreCase;

    return INTERACTION_TYPES.stream().anyMatch(matcher);
  }

  /**
   * Reports the parent action type instead of the default description derived from the name
   * InteractionType.
   */
  @Override
  public final String getDescription() {
    return "http://schema.org/InteractAction";
  }
}
