/*
 * Holds one crawled URL as input to the Link Score stages: its address, whether it is a redirect
 * or a canonical, and the links kept for scoring.
 */
package uk.co.mivotor.seospider.linkscore;

import java.util.List;

import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.storage.StringPool;
import uk.co.mivotor.utils.text.StyledToStringBuilder;

/**
 * URL prepared for the Link Score calculation.
 */
final class LinkScoreUrl {
    /**
     * Not final only so that normalize can swap in the pooled string.
     */
    private String encodedUrl;
    private final boolean redirect;
    private final boolean canonical;
    private final List<Link> links;

    LinkScoreUrl(String url, boolean redirect, boolean canonical, List<Link> links) {
        this.encodedUrl = url;
        this.redirect = redirect;
        this.canonical = canonical;
        this.links = links;
    }

    final void normalize(StringPool stringPool) {
        // Replaces the string with the pool's instance, so equal URLs can share one object.
        encodedUrl = stringPool.intern(encodedUrl);
    }

    final String getEncodedUrl() {
        return encodedUrl;
    }

    final boolean isRedirect() {
        return redirect;
    }

    final boolean isCanonical() {
        return canonical;
    }

    final List<Link> getLinks() {
        return links;
    }

    final boolean isNonCanonical() {
        // Just the negation of isCanonical.
        return !canonical;
    }

    @Override
    public final String toString() {
        return new StyledToStringBuilder("LinkScoreUrl", this)
                .appendField("mEncodedUrl", encodedUrl)
                .appendBoolean("mIsRedirect", redirect)
                .appendBoolean("mIsCanonical", canonical)
                .appendField("mLinks", links)
                .toString();
    }
}
