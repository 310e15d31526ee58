package seo.spider.config;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

/**
 * Parse of a line-per-entry regex field into the patterns of its valid rules and its invalid rules,
 * tagged with the exact raw string it was parsed from so the parse can be reused while that string is
 * unchanged.
 */
record RegexCheck(String raw, List<Pattern> patterns, List<CompiledPattern> rules) {

    /**
     * Return the parse cached in {@code cached} when its {@code raw} matches, else a fresh parse.
     */
    static RegexCheck cachedFor(RegexCheck cached, String raw) {
        // Objects.equals lets a null raw string reuse a cache parsed from null.
        return cached != null && Objects.equals(cached.raw, raw) ? cached : parse(raw);
    }

    /**
     * Parse {@code raw} line by line, skipping blank lines.
     */
    static RegexCheck parse(String raw) {
        List<Pattern> patterns = new ArrayList<>();
        List<CompiledPattern> rules = new ArrayList<>();
        // \R splits on any line break, including \r\n; a null raw string gives an empty parse.
        for (String line : raw == null ? new String[0] : raw.split("\\R")) {
            String trimmed = line.trim();
            if (trimmed.isEmpty()) {
                continue;
            }

            // Valid rules keep only their compiled pattern, while invalid rules are kept whole.
            CompiledPattern rule = CompiledPattern.compile(trimmed, "");
            if (rule.valid()) {
                patterns.add(rule.pattern());
            } else {
                rules.add(rule);
            }
        }
        // Immutable copies, so a cached instance cannot change under later callers.
        return new RegexCheck(raw, List.copyOf(patterns), List.copyOf(rules));
    }
}
