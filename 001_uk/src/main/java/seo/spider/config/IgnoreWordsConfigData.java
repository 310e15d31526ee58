package seo.spider.config;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The parsed word sets per language behind {@link IgnoreWordsConfig}'s raw word lists, tagged with
 * those raw lists so {@link #refresh} can reuse the parse while they are unchanged.
 */
record IgnoreWordsConfigData(Map<String, String> sourceWords, Map<String, Set<String>> wordSets) {

    /**
     * Return the cached parse when {@link #sourceWords} matches, else a fresh parse.
     */
    static IgnoreWordsConfigData refresh(IgnoreWordsConfigData cached, Map<String, String> sourceWords) {
        // Reuse depends on map equality, so any change to one language's raw text reparses every
        // language.
        if (cached != null && cached.sourceWords.equals(sourceWords)) {
            return cached;
        }
        Map<String, Set<String>> sets = new HashMap<>();
        sourceWords.forEach((lang, words) -> sets.put(lang, Set.copyOf(IgnoreWordsConfig.splitLines(words))));
        // Immutable copies keep the cache key fixed even if the caller later edits its map;
        // Map.copyOf throws on null keys or values.
        return new IgnoreWordsConfigData(Map.copyOf(sourceWords), Map.copyOf(sets));
    }
}
