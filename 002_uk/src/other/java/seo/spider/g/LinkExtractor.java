/*
 * Pairs a function that pulls a list of links from a page with an on/off flag.
 */
package seo.spider.g;

import java.util.List;
import java.util.function.Function;

import uk.co.mivotor.seospider.data.id117210739;
import uk.co.mivotor.seospider.data.id995128248;

public final class LinkExtractor {

    private final Function<id995128248, List<? extends id117210739>> extractor;
    private final boolean enabled;

    public LinkExtractor(Function<id995128248, List<? extends id117210739>> extractor, boolean enabled) {
        this.extractor = extractor;
        this.enabled = enabled;
    }


    final List<? extends id117210739> extract(id995128248 source) {
        return extractor.apply(source);
    }

    /**
     * Returns true only when both are true; for example, enabled with hasLinks false gives false.
     */
    final boolean shouldInclude(boolean hasLinks) {
        return enabled && hasLinks;
    }
}
