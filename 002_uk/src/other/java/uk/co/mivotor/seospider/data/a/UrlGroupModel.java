/*
 * Counts distinct id234677204 values per group of links.
 */
package uk.co.mivotor.seospider.data.a;

import uk.co.mivotor.seospider.data.anchortext.AnchorTextAggregator;
import java.util.List;

import uk.co.mivotor.seospider.data.Link;

/**
 * Link group model that counts distinct link URLs per group.
 */
public final class UrlGroupModel extends AnchorTextAggregator {
    
    public UrlGroupModel(List<String> patterns) {
        super(patterns);
    }
    
    @Override
    final int countDistinct(List<Link> links) {
        // Uses equals on each id234677204 value, so duplicates within one group count once.
        return (int) links.stream()
                .map(Link::id234677204)
                .distinct()
                .count();
    }
}
