/*
 * Collects conversion settings: option flags, an open and a close character, ignored and preserved
 * tag names, and handlers keyed by string. withFlag returns the builder for chaining, and build
 * passes the builder itself to ConverterConfig.
 */
package uk.co.mivotor.seospider.markdown;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import uk.co.mivotor.seospider.markdown.handlers.Rule2;

public final class ConfigBuilder {
  final EnumSet<ConversionOption> flags = EnumSet.noneOf(ConversionOption.class);
  char openChar;
  char closeChar;
  final Set<String> ignoredTags = new HashSet<>();
  final Set<String> preservedTags = new HashSet<>();
  final Map<String, Rule2> handlers = new HashMap<>();

  public final ConfigBuilder withFlag(ConversionOption flag) {
    this.flags.add(flag);
    return this;
  }

  public final ConverterConfig build() {
    return new ConverterConfig(this);
  }
}
