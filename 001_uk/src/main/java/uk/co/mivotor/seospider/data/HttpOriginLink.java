/*
 * Builds RedirectHttpLink instances, with the origin preset to HTTP by the constructor.
 */
package uk.co.mivotor.seospider.data;

public final class HttpOriginLink extends AbstractLinkBuilder {

    public HttpOriginLink() {
        origin = LinkOrigin.HTTP;
    }

    @Override
    public final RedirectHttpLink build() {
        return new RedirectHttpLink(this);
    }
}
