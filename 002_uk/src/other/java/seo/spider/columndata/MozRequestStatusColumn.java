/*
 * Defines the Moz request status column. The parent receives a name, a message key, a function
 * that reaches a storage object through each item's owner, and a list of two string transforms.
 */
package seo.spider.columndata;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.UnaryOperator;

import uk.co.mivotor.seospider.data.id995128248;

/**
 * Moz request status column
 *
 */
public final class MozRequestStatusColumn extends id1986286646 {

    private static String NAME = "Moz Request Status";
    private static String KEY = "mozscape.column.request_status";

    public MozRequestStatusColumn() {
        super(NAME,
                KEY,
                buildFunction(),
                buildList());
    }

    private static Function<id995128248, uk.co.mivotor.seospider.storage.id1434253325> buildFunction() {
        // Runs per item and walks the owner chain to the storage object each time it is called.
        return item -> item.id1986286646().id2017611188().id234677204();
    }

    private static List<UnaryOperator<String>> buildList() {
        // A fresh list is built on each constructor call and keeps insertion order: the URL
        // transform first, then the identity transform, which returns its string unchanged.
        List<UnaryOperator<String>> result = new ArrayList<>();
        result.add(uk.co.mivotor.seospider.api.e.id142006137.URL::id1986286646);
        result.add(UnaryOperator.identity());
        return result;
    }
}
