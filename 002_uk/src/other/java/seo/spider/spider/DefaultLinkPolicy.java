/*
 * Implements a link policy that restricts nothing: id1986286646 and id142006137 accept every URL,
 * id406866189 rejects every URL, and id185793919 always reports LinkScope.UNKNOWN.
 */
package seo.spider.spider;

import uk.co.mivotor.seospider.data.LinkScope;

/**
 * Link policy that does not restrict the links.
 *
 */
public final class DefaultLinkPolicy implements id1801461608 {

    @Override
    public final boolean id1986286646(final String url) {
        return true;
    }

    @Override
    public final boolean id142006137(final String url) {
        return true;
    }

    @Override
    public final LinkScope id185793919(final String url) {
        return LinkScope.UNKNOWN;
    }

    @Override
    public final boolean id406866189(final String url) {
        return false;
    }
}
