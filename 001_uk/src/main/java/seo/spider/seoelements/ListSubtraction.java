package seo.spider.seoelements;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** List subtraction honoring each element's multiplicity. */
public final class ListSubtraction {

    /**
     * @param source     the elements to subtract from
     * @param candidates the elements to subtract
     * @return the source elements remaining after each candidate with a matching occurrence is consumed
     */
    public static <T> List<T> subtract(List<T> source, Collection<?> candidates) {
        // Counts of each candidate; equality follows equals/hashCode.
        Map<Object, Integer> remaining = new HashMap<>();
        // Example: source [a,a,b], candidates [a] gives [a,b]; only one a is consumed.
        candidates.forEach(candidate -> remaining.merge(candidate, 1, Integer::sum));

        List<T> kept = new ArrayList<>(source.size());
        for (T element : source) {
            Integer occurrences = remaining.get(element);
            if (occurrences == null) {
                kept.add(element);
            } else if (occurrences == 1) {
                remaining.remove(element);
            } else {
                remaining.put(element, occurrences - 1);
            }
        }
        return kept;
    }
}
