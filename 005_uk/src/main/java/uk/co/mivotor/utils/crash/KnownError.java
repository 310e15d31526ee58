/*
 * Immutable description of a recognised failure: a signature to search for in crash text, a
 * reason, and a title and message, tagged as either an application error or a JVM error. Instances
 * can only be built through the two factory methods, which fix the type, and the two predicates
 * let callers filter a mixed list by kind.
 */
package uk.co.mivotor.utils.crash;

public final class KnownError {

  private final String errorSig;
  private final String reason;
  private final String title;
  private final String message;
  private final ErrorType type;

  private enum ErrorType {
    APPLICATION,
    JVM
  }

  private KnownError(
      final String errorSig,
      final String reason,
      final String title,
      final String message,
      final ErrorType type) {
    this.errorSig = errorSig;
    this.reason = reason;
    this.title = title;
    this.message = message;
    this.type = type;
  }

  public static KnownError createJvmKnownError(
      final String errorSig, final String reason, final String title, final String message) {
    return new KnownError(errorSig, reason, title, message, ErrorType.JVM);
  }

  public static KnownError createApplicationKnownError(
      final String errorSig, final String reason, final String title, final String message) {
    return new KnownError(errorSig, reason, title, message, ErrorType.APPLICATION);
  }

  public final String getErrorSig() {
    return errorSig;
  }

  public final String getTitle() {
    return title;
  }

  public final String getMessage() {
    return message;
  }

  public final String getReason() {
    return reason;
  }

  public final boolean isJvmKnownError() {
    // type is never null, because both factories pass an enum constant.
    return type.equals(ErrorType.JVM);
  }

  public final boolean isApplicationKnownError() {
    return type.equals(ErrorType.APPLICATION);
  }
}
