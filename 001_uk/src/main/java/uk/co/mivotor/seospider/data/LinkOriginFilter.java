package uk.co.mivotor.seospider.data;

import java.util.function.Predicate;

public final class LinkOriginFilter implements Predicate<Link> {
    private final boolean jsEnabled;

    public LinkOriginFilter(boolean jsEnabled) {
        this.jsEnabled = jsEnabled;
    }

    public final boolean matches(Link link) {
        // Links of unknown origin are always accepted. Otherwise only JS or mixed origins pass
        // when JavaScript is on, and only HTML or mixed origins when it is off.
        if (link.getOrigin() == LinkOrigin.UNKNOWN)
            return true;
        else if (jsEnabled)
            return link.getOrigin() == LinkOrigin.JS ||
                    link.getOrigin() == LinkOrigin.HTML_AND_JS;
        else
            return link.getOrigin() == LinkOrigin.HTML ||
                    link.getOrigin() == LinkOrigin.HTML_AND_JS;
    }

    @Override
    public final boolean test(Link link) {
        return matches(link);
    }
}
