/*
 * Builds Validator functions that turn an input into a Result, which is true when the input is
 * valid or false carrying a translated message. Each single check works out an invalid flag and
 * passes it to resultFor. The all and any methods combine validators and stop early.
 */
package uk.co.mivotor.utils.V;

import java.io.File;
import java.util.List;
import java.util.Objects;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.apache.commons.lang3.StringUtils;

import uk.co.mivotor.utils.utils.Result;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.files.FileUtils2;

public final class Validators {
  @SafeVarargs public static <T> Validator<T> all(final Validator<T>... validators) {
    return (input) -> {
      // Starts true, so an empty list passes. It stops at the first failure and returns only that
      // failure's message.
      Result out = Result.createTrue();
      for (final Validator<T> validate : validators) {
        out = validate.apply(input);
        if (!out.isTrue()) {
          break;
        }
      }
      return out;
    };
  }

  @SafeVarargs public static <T> Validator<T> any(final Validator<T>... validators) {
    return (input) -> {
      // With no validators the result is false. Otherwise the first true result wins, or the last
      // failure is returned.
      Result out = Result.createFalse("");
      for (final Validator<T> validate : validators) {
        out = validate.apply(input);
        if (out.isTrue()) {
          break;
        }
      }
      return out;
    };
  }

  public static <T> Validator<T> check(Supplier<String> message, BooleanSupplier inValid) {
    // The input is ignored. Both suppliers are evaluated on every call, and true from inValid
    // means failure.
    return (input) -> {
      final String msg = message.get();
      boolean value = inValid.getAsBoolean();
      return resultFor(msg, value);
    };
  }

  /**
   * Input is only valid when it is the empty string.
   */
  public static Validator<String> mustBeEmpty() {
    return (input) -> resultFor(
      UiStrings.translate("validator.notequal"), !Objects.equals(input, ""));
  }

  public static Validator<String> required() {
    // Only an empty string fails. Whitespace passes, and the input must not be null.
    return (arg) -> resultFor(
      UiStrings.translate("validator.required"),
      arg.isEmpty());
  }

  public static Validator<String> validName() {
    return id499292051::id234677204;
  }

  public static Validator<String> cannotContain(List<Character> blocked) {
    return (input) -> {
      boolean value = blocked.stream().anyMatch(c -> input.contains(c.toString()));
      final String msg = UiStrings.translate("validator.cannotcontain", StringUtils.join(blocked, ' '));
      return resultFor(msg, value);
    };
  }

  public static Validator<String> fileType(String type) {
    // Case-insensitive suffix test with no dot added, so type "csv" accepts both "DATA.CSV" and
    // "mycsv".
    return (input) -> resultFor(
      UiStrings.translate("validator.files.wrong_file_type", type),
      !input.toLowerCase().endsWith(type.toLowerCase()));
  }

  public static Validator<String> fileExists() {
    return (input) -> {
      // An empty path passes. Only a non-empty path with nothing on disk fails.
      boolean exists = !input.isEmpty() && !new File(input).exists();
      return resultFor(UiStrings.translate("validator.files.doesnotexist"), exists);
    };
  }

  public static Validator<String> alreadyExists(List<String> invalid) {
    return (input) -> resultFor(
      UiStrings.translate( "validator.alreadyexists"), invalid.contains(input));
  }

  public static Validator<String> duplicated(List<String> all) {
    return (input) -> {
      // Fails when the input occurs more than once in the list. For example, in [a, b, a] the
      // input a fails and b passes.
      boolean value = all.stream().filter(input::equals).count() > 1;
      final String msg = UiStrings.translate("validator.alreadyexists");
      return resultFor(msg, value);
    };

  }

  public static Validator<String> notEqualTo(String value) {
    return (input) -> resultFor(
        UiStrings.translate( "validator.notequal"),
        !Objects.equals(input, value));
  }

  private static Result resultFor(String message, boolean invalid) {
    if (invalid) {
      return Result.createFalse(message);
    }
    return Result.createTrue();
  }

}
