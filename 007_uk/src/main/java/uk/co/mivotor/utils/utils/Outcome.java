package uk.co.mivotor.utils.utils;

import java.util.Objects;
import java.util.function.Function;

import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Represents the outcome of a boolean operation.
 *
 * <p>Carries a boolean result and a message.
 *
 * <p>Instances have natural ordering:
 *
 * <ul>
 *   <li>{@code failure} sorts before {@code success}
 * </ul>
 *
 * There are static constructors for {@link #success()},
 * {@link #failure()} and {@link #failure(String)}.
 */
public final class Outcome implements Comparable<Outcome> {

  /**
   * Shared success instance; the factory methods below build new instances instead of returning
   * it.
   */
  private static final Outcome SUCCESS = new Outcome(true,"");

  public static Outcome success() {
    return new Outcome(true,"");
  }

  public static Outcome failure() {
    return new Outcome(false,"");
  }

  /**
   * A null message is kept as is; toString then throws on it, while equals and hashCode tolerate
   * it.
   */
  public static Outcome failure(final String message) {
    return new Outcome(false, message);
  }

  public boolean isSuccess() {
    return success;
  }

  public boolean isFailure() {
    return !success;
  }

  public String message() {
    return message;
  }

  /**
   * Combines this outcome with {@code other}. The result is a success only if both are, and keeps the
   * message of the first failing outcome (this one before {@code other}).
   *
   * @param other {@code Outcome} to combine with
   * @return combined {@code Outcome}
   */
  public Outcome and(Outcome other) {
      var combinedSuccess = success && other.success;
      // The first failure's message wins; when both succeed the message is reset to empty,
      // dropping any success messages.
      String combinedMessage = !success ? message :
              (!other.success ? other.message : "");
      return new Outcome(combinedSuccess, combinedMessage);
  }

  /**
   * Run {@code messageMapper} with the current {@code success} value, mapping the result to the {@code message} field in
   * a new object.
   *
   * <p>Typical example would be something like
   * {@code result -> result ? "Done" : "Failed" }.
   *
   * @param messageMapper Operation to run on the {@code success} field
   * @return New object created by combining the current value of {@code success} with the result returned by {@code messageMapper}
   */
  public Outcome mapMessage(final Function<Boolean, String> messageMapper) {
    // The mapper receives the boxed success flag; the new message replaces the old one entirely.
    return new Outcome(success, messageMapper.apply(success));
  }

  /**{@inheritDoc} */
  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder();
    sb.append(this.success);
    // An empty message prints as just the flag, e.g. "false"; a message gives "false (reason)".
    if (!this.message.isEmpty()) {
      sb.append(" (").append(this.message).append(")");
    }
    return sb.toString();
  }

  /**{@inheritDoc} */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof Outcome outcome)) {
      return false;
    }
    // Equality uses both flag and message, but compareTo uses only the flag, so ordering is
    // inconsistent with equals.
    return success == outcome.success && Objects.equals(message, outcome.message);
  }

  /**{@inheritDoc} */
  @Override
  public final int hashCode() {
    return new HashCodeBuilder(17, 37)
      .append(success)
      .append(message)
      .toHashCode();
  }

  private final boolean success;
  private final String message;

  private Outcome(final boolean success, final String message) {
    this.success = success;
    this.message = message;
  }

  private int compareSuccess(Outcome other) {
    // Boolean.compare puts false before true, which is why failures sort first.
    return Boolean.compare(this.success, other.success);
  }

  /**{@inheritDoc} */
  @Override
  public int compareTo(Outcome other) {
    return this.compareSuccess(other);
  }

}
