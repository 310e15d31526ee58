package uk.co.mivotor.utils.G;

import java.util.Optional;

/**
 * Turns the memory setting read from a settings file into the value written back, e.g. "4g";
 * empty when none was read.
 */
public final class MemoryParser {

  private MemoryParser() {
  }

  public static Optional<String> parse(final Object value) {
    return Optional.ofNullable((MemorySetting) value).map(MemorySetting::toSettingString);
  }
}
