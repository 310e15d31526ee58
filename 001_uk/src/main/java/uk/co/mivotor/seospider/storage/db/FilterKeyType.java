/*
 * Three filter key kinds, each with a display name looked up through Messages.translate once, when
 * the enum class initialises.
 */
package uk.co.mivotor.seospider.storage.db;

import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.seospider.i18n.Messages;

public enum FilterKeyType {
    NORMAL(Messages.translate("crawldiff.type.normal")),
    POST_CRAWL_ANALYSIS(Messages.translate("crawldiff.type.post_crawl_analysis")),
    SPELLING_AND_GRAMMAR(Messages.translate("crawldiff.type.spelling_and_grammar"));


    private final String mName;
    
    FilterKeyType(String name) {
        mName = name;
    }
    
    public static List<FilterKeyType> allValues() {
        // Returns a fixed-size list in declaration order: NORMAL, POST_CRAWL_ANALYSIS,
        // SPELLING_AND_GRAMMAR.
        return Arrays.asList(FilterKeyType.values());
    }
    
    public final String getName() {
        return mName;
    }
}
