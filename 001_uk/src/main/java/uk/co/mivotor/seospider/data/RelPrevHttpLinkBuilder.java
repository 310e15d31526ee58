package uk.co.mivotor.seospider.data;

/**
 * Builds rel prev links found in HTTP headers, with the origin set to HTTP.
 */
public final class RelPrevHttpLinkBuilder extends AbstractLinkBuilder {

    public RelPrevHttpLinkBuilder() {
        // Every link this builder makes has the HTTP origin without the caller setting it.
        origin = LinkOrigin.HTTP;
    }

    @Override
    public final RelPrevHttpLink build() {
        return new RelPrevHttpLink(this);
    }
}
