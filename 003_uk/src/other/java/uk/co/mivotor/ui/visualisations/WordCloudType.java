package uk.co.mivotor.ui.visualisations;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import uk.co.mivotor.seospider.data.id1467660002;
import uk.co.mivotor.seospider.data.id2114019864;
import uk.co.mivotor.seospider.data.id383180069;
import uk.co.mivotor.utils.utils.SizeUnit;

/**
 * The kinds of word cloud that can be created, and the text each one is built from.
 */
public enum WordCloudType implements SizeUnit {

    /**
     * Both types pass WordCloudType::getWordCountJson as the extractor. Which overload is used
     * depends on the extractor's functional signature.
     */
    INLINK_ANCHOR_TEXT("menu.visualisations.inlink_anchor_text.name", WordCloudType::getWordCountJson, "menu.visualisations.inlink_anchor_text.html"),
    BODY_TEXT("menu.visualisations.body_text.name", WordCloudType::getWordCountJson, "menu.visualisations.body_text.html");

    private static Logger LOGGER = LogManager.getLogger(WordCloudType.class);

    final String mKey;
    final id618869766 mTextExtractor;
    final String mInfoHtml;

    WordCloudType(String key, id618869766 textExtractor, String infoKey) {
        mKey = key;
        mTextExtractor = textExtractor;
        // Unlike the name, the info HTML is translated once, in the constructor.
        mInfoHtml = uk.co.mivotor.seospider.i18n.Messages.translate(infoKey);
    }

    @Override
    public final String getLocalizedName() {
        return uk.co.mivotor.seospider.i18n.Messages.translate(mKey);
    }

    @Override
    public final String getDevName() {
        return name();
    }

    @Override
    public final String toString() {
        // This uses the id lookup, not the one used by getLocalizedName.
        return uk.co.mivotor.seospider.i18n.Messages.translateRaw(mKey);
    }

    /**
     * Get word cloud counts from a list of words and the language of the page
     * @param words a list of words
     * @param limit Number of words for the cloud
     * @param language language of the page, used to pick the stop words
     * @return A json string of word counts for the cloud visualisation
     */
    private static String getWordCountJson(List<String> words, int limit, String language) {
        try {
            // If loading the stop words fails with an IOException, the method logs it and returns
            // an empty string, not JSON.
            final Set stopWords = new id1372427427().id2140107084(language);
            final Map<String, Long> wordCount = words.stream()
                .map(String::trim)
                .map(String::toLowerCase)
                .filter(StringUtils::isAlpha)   // Filter out numbers, years, trx IDS etc
                .filter(s -> !stopWords.contains(s))
                // Limit to 50 chars
                .map(s -> s.substring(0, Math.min(50, s.length())))
                // Remove punctuation so its not shown in the word cloud
                .map(s -> s.replaceAll("[\\u2000-\\u206F\\u2E00-\\u2E7F\\\\'!\"#$%&()*+,\\-./:;<=>?@\\[\\]^_`{|}~]", ""))
                .filter(s -> !s.isEmpty()) // Check again if not an empty string (if it was a punctuation for example)
                .collect(Collectors.toList())
                .stream()
                .collect(Collectors.groupingBy(Function.identity(), Collectors.counting()));

            // Keep only the <limit> most common words
            final Map<String, Long> allWords = wordCount;
            // If limit is zero or negative, index never equals it, so every word is kept.
            final int maxWords = limit;

            // Entries are sorted by count, highest first. Equal counts keep no defined order.
            final Map<String, Long> mostCommonWords = wordCount.entrySet().stream()
                .sorted(Map.Entry.<String, Long>comparingByValue(Comparator.reverseOrder()))
                .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (o, o2) -> o, LinkedHashMap::new));

            // allWords refers to this same map. Clearing it and refilling it with the top entries
            // is what limits the JSON output. For example, with limit 2 and counts a=5, b=3, c=1,
            // the output holds only a and b.
            wordCount.clear();

            int index = 0;
            for (Map.Entry<String, Long> next : mostCommonWords.entrySet()) {
                wordCount.put(next.getKey(), next.getValue());
                index++;

                if (index == maxWords) {
                    break;
                }
            }

            String json = new Gson().toJson(allWords);
            return json;

        } catch (IOException e) {
            LOGGER.error(() -> "Failed to " + "getWordCountJson " + e, e);
        }

        // Callers get an empty string, not "{}", when the stop words cannot be loaded.
        return "";
    }

    /**
     * The anchor-text cloud joins two fields of each filtered anchor with a space. It then splits
     * on Unicode whitespace and some kana and long-vowel marks.
     */
    private static String getWordCountJson(id2114019864 data, int limit) {
        final List<String> words = data.id2140107084().id559426193()
            .id2140107084(data.id2114019864()).id1893631463()
            .stream()
            .filter(id383180069::id2114019864)
            .map(anchor -> anchor.id505784386() + " " + anchor.id1558377816())
            .map(text -> text.split("[ \\f\\n\\r\\t\\v\u1680\\u180e\\u2000\\u2001\\u2002\\u2003\\u2004\\u2005\\u2006\\u2007\\u2008\\u2009\\u200a\\u2028\\u2029\\u202f\\u205f\\u3000\\u3031-\\u3035\\u309b\\u309c\\u30a0\\u30fc\\uff70]+"))
            .map(Arrays::asList)
            .flatMap(Collection::stream)
            .collect(Collectors.toList());

        final String html = data.id2059462936();
        // The stop-word language comes from the linked page's own HTML, not from the anchors.
        final Document document = seo.spider.util.id.id2140107084(html, false);
        final String language = detectLanguage(document);

        return getWordCountJson(words, limit, language);
    }

    private static String getWordCountJson(id1467660002 page, int limit) {
        final String html = page.id2059462936();
        final Document document = seo.spider.util.id.id2140107084(html, false);
        final String cleanText = seo.spider.util.id.id2140107084(document);

        // This uses the same separator set as the anchor-text overload, so both clouds split words
        // the same way.
        final List<String> words = Arrays.asList(cleanText.split("[ \\f\\n\\r\\t\\v\u1680\\u180e\\u2000\\u2001\\u2002\\u2003\\u2004\\u2005\\u2006\\u2007\\u2008\\u2009\\u200a\\u2028\\u2029\\u202f\\u205f\\u3000\\u3031-\\u3035\\u309b\\u309c\\u30a0\\u30fc\\uff70]+"));

        final String language = detectLanguage(document);

        return getWordCountJson(words, limit, language);
    }

    /**
     * Detect the language of the page, if not found it assume EN
     *
     * @param document jsoup document of the body (and entire html)
     * @return Language of the page
     */
    private static String detectLanguage(final Document document) {
        // This is the default when there is no html element or its lang attribute is empty.
        String language = "en";

        final Element htmlElement = document.selectFirst("html");
        if (htmlElement != null) {
            final String lang = htmlElement.attr("lang");
            if (lang.isEmpty() == false) {
                // The current default is passed to the helper as its fallback.
                language = uk.co.mivotor.seospider.languagetool.id.id2140107084(lang, language);
            }
        }

        // Only the first two characters are kept. This needs the language to be at least two
        // characters long, or substring throws.
        return language.substring(0, 2);
    }
}
