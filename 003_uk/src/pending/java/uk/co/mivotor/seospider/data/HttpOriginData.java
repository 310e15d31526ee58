package uk.co.mivotor.seospider.data;

/**
 * Builder with its origin set to HTTP that produces hreflang HTTP links.
 */
public final class HttpOriginData extends LinkOriginBuilder {
    public HttpOriginData() {
        origin = LinkOrigin.HTTP;
    }

    public final HreflangHttpLink createRecord() {
        return new HreflangHttpLink(this);
    }

    @Override
    public final AbstractGenericLink self() {
        return createRecord();
    }
}
