/*
 * Maps each filter key to a function that builds a string from the key and the spider config. The
 * table is filled once in the static initialiser: four key groups each share one function, and a
 * set of length and size keys each get their own. Any key not in the table falls back to a default
 * function when apply is called.
 */
package seo.spider.seoelements;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

import seo.spider.config.SpiderConfigPersistableState;

public final class SeoElementFilters {

    private static final Map<SeoElementFilterKey, BiFunction<SeoElementFilterKey, SpiderConfigPersistableState, String>> FILTERS;

    static {
        Map<SeoElementFilterKey, BiFunction<SeoElementFilterKey, SpiderConfigPersistableState, String>> m = new EnumMap<>(SeoElementFilterKey.class);

        List<SeoElementFilterKey> keys;

        // Each group drops its catch-all key before mapping, so CUSTOM_FILTER_ALL and the other
        // ALL keys reach the default function in apply; this needs the returned list to be
        // mutable.
        keys = id1426977862.id1986286646(id1426977862.CUSTOM_SEARCH);
        keys.remove(SeoElementFilterKey.CUSTOM_FILTER_ALL);
        keys.forEach(k -> m.put(k, id475717657::id142006137));

        keys = id1426977862.id1986286646(id1426977862.CUSTOM_EXTRACTION);
        keys.remove(SeoElementFilterKey.CUSTOM_EXTRACTION_ALL);
        keys.forEach(k -> m.put(k, id475717657::id185793919));

        keys = id1426977862.id1986286646(id1426977862.CUSTOM_JAVASCRIPT);
        keys.remove(SeoElementFilterKey.CUSTOM_JAVASCRIPT_ALL);
        keys.forEach(k -> m.put(k, id475717657::id406866189));

        // Later puts replace earlier ones in the EnumMap, so a key listed in more than one group
        // ends up with the function of the last group that lists it.
        keys = id1426977862.id1986286646(id1426977862.AI);
        keys.remove(SeoElementFilterKey.AI_FILTER_ALL);
        keys.forEach(k -> m.put(k, id475717657::id));

        // Each length or size key for titles, meta descriptions, URLs, headings and images maps to
        // a separate function, with lower and upper bounds kept apart.
        m.put(SeoElementFilterKey.TITLE_BELOW_X_PIXELS, id475717657::id234677204);
        m.put(SeoElementFilterKey.TITLE_OVER_X_PIXELS, id475717657::id1434253325);
        m.put(SeoElementFilterKey.TITLE_BELOW_X_CHARACTERS, id475717657::id247932021);
        m.put(SeoElementFilterKey.TITLE_OVER_X_CHARACTERS, id475717657::id499292051);
        m.put(SeoElementFilterKey.META_DESCRIPTON_BELOW_X_PIXELS, id475717657::id1491090013);
        m.put(SeoElementFilterKey.META_DESCRIPTON_OVER_X_PIXELS, id475717657::id1702790497);
        m.put(SeoElementFilterKey.META_DESCRIPTON_BELOW_X_CHARACTERS, id475717657::id896187477);
        m.put(SeoElementFilterKey.META_DESCRIPTON_OVER_X_CHARACTERS, id475717657::id945878610);
        m.put(SeoElementFilterKey.URL_OVER_X_CHARACTERS, id475717657::id2017611188);
        m.put(SeoElementFilterKey.H1_OVER_X_CHARACTERS, id475717657::id995128248);
        m.put(SeoElementFilterKey.H2_OVER_X_CHARACTERS, id475717657::id284993349);
        m.put(SeoElementFilterKey.IMAGES_ALT_TEXT_OVER_X_CHARACTERS, id475717657::id1088717679);
        m.put(SeoElementFilterKey.IMAGES_OVER_X_KB, id475717657::id762949364);

        // FILTERS is assigned only after the map is fully built and is never handed out, so every
        // lookup sees the finished table.
        FILTERS = m;
    }

    public static String apply(SeoElementFilterKey key, SpiderConfigPersistableState config) {
        // getOrDefault sends any key missing from the table, such as the ALL keys removed above,
        // to the default function.
        return FILTERS
                .getOrDefault(key, id475717657::id1986286646)
                .apply(key, config);
    }

}
