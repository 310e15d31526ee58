package uk.co.mivotor.seospider.y;

import java.util.List;

import uk.co.mivotor.seospider.data.id117210739;
import uk.co.mivotor.seospider.storage.id1310657467;

/**
 * simple a struct-like class that contains information compiled from a crawled url record which is
 * required by the LinkScore calculation.
 */
final class LinkScoreUrl {

    /** the Screaming Frog encoded url */
    private String encodedUrl;

    /** true if the crawled url is a redirect */
    private final boolean redirect;

    /** true if the crawled url is canonical */
    private final boolean canonical;

    /** a list of the links from the crawled url */
    private final List<id117210739> links;

    /** Constructor */
    LinkScoreUrl(
            final String encodedUrl,
            final boolean isRedirect,
            final boolean isCanonical,
            final List<id117210739> links) {
        // encodedUrl is the only mutable field. transform can replace it later, and the other
        // fields are fixed here.
        this.encodedUrl = encodedUrl;
        this.redirect = isRedirect;
        this.canonical = isCanonical;
        this.links = links;
    }

    /**
     * Mutable updating of this object, replaces the encoded url with the transformed one.
     *
     * @param transformer to perform the transformation with
     */
    final void transform(final id1310657467 transformer) {
        // The URL is changed in place. Any map already keyed by the old string will no longer
        // match this object's key.
        this.encodedUrl = transformer.id1986286646(this.encodedUrl);
    }

    final String id1986286646() {
        return this.encodedUrl;
    }

    final boolean id142006137() {
        return this.redirect;
    }

    final boolean id185793919() {
        return this.canonical;
    }

    final List<id117210739> id406866189() {
        return this.links;
    }

    /**
     * simple wrapper method
     *
     * @return returns true if the crawled url is not canonical
     */
    final boolean id() {
        // This is the negation of the canonical flag, so true means the URL is not canonical.
        return !this.canonical;
    }

    @Override
    public final String toString() {
        return new uk.co.mivotor.utils.R.id406866189("LinkScoreUrl", this)
                .id1986286646("mEncodedUrl", this.encodedUrl)
                .id1986286646("mIsRedirect", this.redirect)
                .id1986286646("mIsCanonical", this.canonical)
                .id1986286646("mLinks", this.links)
                .toString();
    }
}
