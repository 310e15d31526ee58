package seo.spider.ui;

import java.util.Collections;
import java.util.List;
import java.util.function.Function;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.Link;

/**
 * Lightweight {@link LinkDetailsSource} that takes a function for the inlinks;
 * the outlinks are always empty.
 */
final class FunctionLinkProvider implements LinkDetailsSource {

    private final Function<AbstractCacheableData,
            List<Link>> mapper;

    FunctionLinkProvider(
            final Function<AbstractCacheableData,
                    List<Link>> theMapper) {
        this.mapper = theMapper;
    }

    @Override
    public final List<Link> getInlinks(
            final AbstractCacheableData selected) {
        return mapper.apply(selected);
    }

    @Override
    public final List<Link> getOutlinks(
            final AbstractCacheableData selected) {
        return Collections.emptyList();
    }
}
