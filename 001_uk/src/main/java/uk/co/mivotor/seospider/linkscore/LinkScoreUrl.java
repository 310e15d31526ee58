/*
 * Holds one URL's data for link scoring: its encoded URL, whether it is a redirect or canonical,
 * and its outgoing links. The URL is the only changeable part; rewrite replaces it with the
 * normaliser's form. isNonCanonical is the negation of isCanonical. The links list is kept as
 * given, not copied.
 */
package uk.co.mivotor.seospider.linkscore;

import java.util.List;

import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.storage.Normaliser;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

/**
 * LinkScoreUrl is a POJO representing the URL required for performing Link Score.
 *
 */
final class LinkScoreUrl {

    private String url;

    private final boolean isRedirect;

    private final boolean isCanonical;

    private final List<Link> links;


    LinkScoreUrl(final String encodedUrl, final boolean isRedirect, final boolean isCanonical, final List<Link> l) {
        url = encodedUrl;
        this.isRedirect = isRedirect;
        this.isCanonical = isCanonical;
        links = l;

    }

    /**
     * The URL is replaced in place, so getUrl returns the normalised form afterwards. Any map
     * keyed by the old value will then no longer match it.
     */
    final void rewrite(final Normaliser normaliser) {
        url = normaliser.normalise(url);
    }

    final String getUrl() {
        return url;
    }

    final boolean isRedirect() {
        return isRedirect;
    }

    final boolean isCanonical() {
        return isCanonical;
    }

    final List<Link> getLinks() {
        return links;
    }

    final boolean isNonCanonical() {
        final boolean isNonCanonical;
        if (!isCanonical) {
            isNonCanonical = true;
        } else {
            isNonCanonical = false;
        }
        return isNonCanonical;
    }

    @Override
    public final String toString() {
        // The labels carry an m prefix that differs from the field names, so a log reader sees
        // mEncodedUrl for url.
        return new PrefixedToStringBuilder("LinkScoreUrl", this)
                .append("mEncodedUrl", url)
                .append("mIsRedirect", isRedirect)
                .append("mIsCanonical", isCanonical)
                .append("mLinks", links)
                .toString();
    }
}
