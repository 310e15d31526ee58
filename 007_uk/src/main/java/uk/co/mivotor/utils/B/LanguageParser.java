package uk.co.mivotor.utils.B;

import java.util.Optional;

/**
 * Turns the language read from a settings file into the language code written back, e.g. "en";
 * empty when none was read.
 */
public final class LanguageParser {

  private LanguageParser() {
  }

  public static Optional<String> parse(final Object value) {
    return Optional.ofNullable((Language) value).flatMap(Language::getCode);
  }
}
