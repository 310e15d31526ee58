/*
 * Checks that a value names one of three interaction actions. Before comparing, https is rewritten
 * to http and the scheme is normalised, and letter case must match only in strict mode.
 */
package uk.co.mivotor.seospider.structured.data.type.validator;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import uk.co.mivotor.seospider.structured.data.rdf.ModelHolder;
import uk.co.mivotor.seospider.structured.data.validation.rules.Rule2;

public final class InteractionTypeTerm extends Rule2 {

  private static final List<String> interactionActions = Arrays.asList(
      "FollowAction",
      "LikeAction",
      "BefriendAction"
  );

  public InteractionTypeTerm() {
    super("InteractionType");
  }

  @Override
  public boolean validate(String value, boolean strict) {
    // The same normalisation as the enumeration validators. Both the http and https forms reduce
    // to the bare action name.
    String term = ModelHolder.normaliseScheme(value.replace("https:", "http:"));

    // Outside strict mode a term that differs only in case, such as likeaction, still matches
    // LikeAction.
    Predicate<String> predicate = strict ? term::equals : term::equalsIgnoreCase;

    return interactionActions.stream().anyMatch(predicate);
  }

  @Override
  public String getSchemaUrl() {
    // Reports the InteractAction URL as a whole, not the URL of whichever action matched.
    return "http://schema.org/InteractAction";
  }

}
