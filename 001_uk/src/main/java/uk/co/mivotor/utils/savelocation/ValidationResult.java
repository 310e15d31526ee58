package uk.co.mivotor.utils.savelocation;

/**
 * The result of validating the provided save location.
 */
public record ValidationResult(boolean valid) {

  /**
   * ValidationResult carries only the valid flag; the error messages collected by validators are
   * not kept in it.
   */
  public static ValidationResult ok() {
    return new ValidationResult(true);
  }

  public static ValidationResult failed() {
    return new ValidationResult(false);
  }

  public boolean isValid() {
    return valid;
  }
}
