package seo.spider.reports;

import java.util.List;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.Link;

/**
 * Work with all the queried elements
 */
public abstract class AbstractElementFilter implements ChainColumnSource {
    private final int value;

    protected AbstractElementFilter(final int value) {
        this.value = value;
    }

    /**
     * The count given to the constructor is returned as is and is never checked against a real
     * chain length.
     */
    @Override
    public final int getRedirectCount() {
        return value;
    }

    /**
     * A URL ends the chain when nothing is found for it or when any found link has a matching path
     * type.
     */
    @Override
    public final boolean isChainEnd(final AbstractCacheableData url) {
        final List<Link> elements = findElements(url);

        // Chain end if there are no elements or any has a matching path type
        return elements.isEmpty()
                || elements.stream().anyMatch(Link::hasMatchingPathType);
    }

    /**
     * Every chain is accepted; subclasses narrow it only through findElements.
     */
    @Override
    public boolean isRedirectChain(final RedirectChain chain) {
        return true;
    }

    abstract List<Link> findElements(final AbstractCacheableData url);
}
