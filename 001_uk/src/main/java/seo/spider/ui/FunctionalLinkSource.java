/*
 * Adapts a function into a LinkSource: getLinks hands each link to the wrapped mapper and returns
 * its result, while getEmptyLinks returns an empty list whatever link is given.
 */
package seo.spider.ui;

import java.util.Collections;
import java.util.List;
import java.util.function.Function;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.Link;

final class FunctionalLinkSource implements LinkSource
{
    private final Function<AbstractLink, List<Link>> mapper;

    FunctionalLinkSource(Function<AbstractLink, List<Link>> mapper) {this.mapper = mapper;}

    @Override
    public final List<Link> getLinks(AbstractLink l)
    {
        return mapper.apply(l);
    }

    @Override
    public final List<Link> getEmptyLinks(AbstractLink l)
    {
        return Collections.emptyList();
    }
}
