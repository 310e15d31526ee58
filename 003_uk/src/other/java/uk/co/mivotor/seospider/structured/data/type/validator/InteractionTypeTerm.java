package uk.co.mivotor.seospider.structured.data.type.validator;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import uk.co.mivotor.seospider.structured.data.schema.SchemaTypes;

public final class InteractionTypeTerm extends SchemaTerm {

  private static final List<String> interactionActions = Arrays.asList(
      "FollowAction",
      "LikeAction",
      "BefriendAction"
  );

  InteractionTypeTerm() {
    super("InteractionType");
  }

  @Override
  public boolean matches(String value, boolean strict) {
    // The same normalisation as ValueListType. Both the http and https forms reduce to the bare
    // action name.
    String term = SchemaTypes.stripSchemaPrefix(value.replace("https:", "http:"));

    Predicate<String> predicate = strict ? term::equals : term::equalsIgnoreCase;

    return interactionActions.stream().anyMatch(predicate);
  }

  @Override
  public String toUrl() {
    // The reported URL names InteractAction, not the term or any of the accepted action names.
    return "http://schema.org/InteractAction";
  }

}
