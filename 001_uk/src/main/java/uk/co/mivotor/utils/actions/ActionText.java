package uk.co.mivotor.utils.actions;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

import uk.co.mivotor.utils.utils.ValidationResult;

/**
 * The details of known set value validation errors, for a potential or already set state.
 */
public final class ActionText {

  /**
   * Shared instance returned by empty() and valid ofOption results, so blank texts need not be
   * compared by identity.
   */
  private static final ActionText EMPTY = new ActionText(true, "", "");

  /**
   * If blank, the optional text is blank.
   */
  private final boolean blank;

  private final String label;
  private final String cliLabel;

  private ActionText(boolean blank, String label, String cliLabel) {
    this.blank = blank;
    this.label = label;
    this.cliLabel = cliLabel;
  }

  /**
   * An empty text with no validation.
   */
  public static ActionText empty() {
    return EMPTY;
  }

  /**
   * A 'negative' text.
   */
  public static ActionText of(String text) {
    // Both labels are set to the same text, so toString prints no separate cli part.
    return new ActionText(false, text, text);
  }

  /**
   * A 'negative' text.
   */
  public static ActionText ofWithCli(String text, String cliText) {
    return new ActionText(false, text, cliText);
  }

  /**
   * Empty text if valid, 'text' otherwise.
   */
  public static ActionText ofOption(ValidationResult validationResult) {
    // A valid result always maps to the shared EMPTY instance, whatever its message.
    return validationResult.isValid() ? EMPTY : of(validationResult.getMessage());
  }

  public final boolean isBlank() {
    return blank;
  }

  /**
   * Check if this instance has some text attached.
   *
   * @return true if this is an instance created with {@link #of(String)} or
   *         {@link #ofWithCli(String, String)}
   */
  public final boolean hasText() {
    return !blank;
  }

  public final String getLabel() {
    return label;
  }

  public final String getCliLabel() {
    // Falls back to the UI label when no usable cli label was given, e.g. ofWithCli("Bad", " ")
    // yields "Bad".
    return StringUtils.defaultIfBlank(cliLabel, label);
  }

  @Override
  public final String toString() {
    // Prints the blank flag first, e.g. "false (Bad | cli: bad)" when the labels differ.
    final StringBuilder stringBuilder = new StringBuilder().append(blank);
    if (hasText()) {
      stringBuilder.append(" (").append(label);
      // Compares against the fallback-resolved cli label, so a blank cli label is not printed.
      if (!(Objects.equals(label, getCliLabel()))) {
        stringBuilder.append(" | cli: ").append(getCliLabel());
      }
      stringBuilder.append(')');
    }
    return stringBuilder.toString();
  }

  @Override
  public final boolean equals(final Object o) {
    final boolean result;
    if (this == o) {
      result = true;
    } else if (!(o instanceof ActionText)) {
      result = false;
    } else {
      final ActionText other = (ActionText) o;
      // Compares the raw cli label, so two texts that print the same may still be unequal.
      result = this.blank == other.blank && Objects.equals(this.label, other.label)
          && Objects.equals(this.cliLabel, other.cliLabel);
    }
    return result;
  }

  @Override
  public final int hashCode() {
    return Objects.hash(blank, label, cliLabel);
  }

}
