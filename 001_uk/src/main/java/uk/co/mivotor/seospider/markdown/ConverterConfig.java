/*
 * Holds a fixed snapshot of converter settings taken from a ConfigBuilder: option flags, ignored
 * and preserved tag names, custom Rule2 handlers by key, and two optional characters. The
 * constructor copies each builder collection into its own set or map, so later builder changes do
 * not reach this config.
 */
package uk.co.mivotor.seospider.markdown;

import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import uk.co.mivotor.seospider.markdown.handlers.Rule2;

public final class ConverterConfig
{
    private final Set<ConversionOption> options;
    private final Set<String> ignoredTags;
    private final Set<String> preservedTags;
    private final Map<String, Rule2> customConverters;
    private final char bulletChar;
    private final char emphasisChar;

    ConverterConfig(ConfigBuilder builder)
    {
        // copyOf returns an EnumSet backed by a bitmask:
        //   hasOption() → one arithmetic check, no hashing, no boxing
        this.options = EnumSet.copyOf(builder.flags);

        this.ignoredTags       = new HashSet<>(builder.ignoredTags);
        this.preservedTags     = new HashSet<>(builder.preservedTags);
        this.customConverters  = new HashMap<>(builder.handlers);
        this.bulletChar        = builder.openChar;
        this.emphasisChar      = builder.closeChar;
    }

    public boolean hasOption(ConversionOption option)
    {
        return options.contains(option);
    }

    public boolean isIgnoredTag(String tag)
    {
        // Only lowercase entries can match, because the query is lowercased with Locale.ROOT, so
        // "TD" looks up "td" whatever the default locale.
        return ignoredTags.contains(tag.toLowerCase(Locale.ROOT));
    }

    public boolean isPreservedTag(String tag)
    {
        return preservedTags.contains(tag.toLowerCase(Locale.ROOT));
    }

    /**
     * Read-only view over this config's own map copy, so callers cannot register handlers here.
     */
    public Map<String, Rule2> getCustomConverters() { return Collections.unmodifiableMap(customConverters); }
    /**
     * A char of zero means unset and gives empty; '*' gives Optional.of('*').
     */
    public Optional<Character> getBulletChar()  { return bulletChar != 0 ? Optional.of(bulletChar) : Optional.empty(); }
    public Optional<Character> getEmphasisChar() { return emphasisChar != 0 ? Optional.of(emphasisChar) : Optional.empty(); }
}
