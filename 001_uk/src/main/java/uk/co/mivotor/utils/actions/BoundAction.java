/*
 * Pairs an observable ActionText state with a runnable to offer while that state has text. It
 * derives an enabled flag that is true only while the state is blank. The static factories build
 * the state as a binding from a validation result, a fixed text, a string property or a boolean
 * condition; without an action they use the do-nothing runnable.
 */
package uk.co.mivotor.utils.actions;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanExpression;
import javafx.beans.binding.ObjectExpression;
import javafx.beans.property.StringProperty;

import uk.co.mivotor.utils.utils.ValidationResult;

public final class BoundAction {

  public static final Runnable NO_OP = () -> {};

  private final ObjectExpression<ActionText> state;
  private final Runnable action;
  private final BooleanExpression enabled;

  public BoundAction(final ObjectExpression<ActionText> state) {
    this(state, NO_OP);
  }

  public BoundAction(final ObjectExpression<ActionText> state, final Runnable action) {
    this.state = state;
    this.action = action;
    // Recomputed whenever state changes, so a group that ANDs these flags follows each action
    // live.
    this.enabled = Bindings.createBooleanBinding(() -> this.state.get().isBlank(), this.state);
  }

  public final ObjectExpression<ActionText> getState() {
    return state;
  }

  public final Runnable getAction() {
    return action;
  }

  public final BooleanExpression getEnabled() {
    return enabled;
  }

  /**
   * Empty text if option valid, error text otherwise.
   */
  public static BoundAction fromOption(final ObjectExpression<ValidationResult> validation) {
    return new BoundAction(Bindings.createObjectBinding(() -> ActionText.ofOption(validation.get()),
        validation));
  }

  /**
   * The given text.
   */
  public static BoundAction fromText(final ActionText text) {
    // No dependencies are passed, so this binding never invalidates and the text stays fixed.
    return new BoundAction(Bindings.createObjectBinding(() -> text));
  }

  /**
   * Empty text if the string property is not empty, 'label' otherwise.
   */
  public static BoundAction fromProperty(final StringProperty prop, final String label) {
    return new BoundAction(Bindings.createObjectBinding(() -> {
      // An empty string yields the label as text, which disables the action; any other content
      // yields blank text.
      if (prop.get().isEmpty()) {
        return ActionText.of(label);
      } else {
        return ActionText.empty();
      }
    }, prop));
  }

  /** Empty text if the condition is true, 'label' otherwise. */
  public static BoundAction fromCondition(final BooleanExpression condition, final String label) {
    return fromCondition(condition, label, NO_OP);
  }

  /** Empty text if the condition is true, 'label' otherwise. */

  public static BoundAction fromCondition(final BooleanExpression condition, final String label,
      final Runnable action) {
    // The label doubles as the CLI label.
    return fromCondition(condition, label, label, action);
  }

  /** Empty text if the condition is true, 'label' otherwise. */
  public static BoundAction fromCondition(final BooleanExpression condition, final String label,
      final String cliLabel, final Runnable action) {
    // A true condition gives blank text; a false one gives the label pair together with the
    // supplied action.
    return new BoundAction(Bindings.createObjectBinding(() -> {
      if (condition.get()) {
        return ActionText.empty();
      } else {
        return ActionText.ofWithCli(label, cliLabel);
      }
    }, condition), action);
  }

}
