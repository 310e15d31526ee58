/*
 * Collects the settings for a LinkResolver, with defaults of an allow-all scope resolver, relative
 * resolution on and every allow flag off. Setters change this builder and return it for chaining.
 * build() refuses to proceed without a context URI, crawler mode and rewrite config. The second
 * constructor copies a built resolver so a variant can be made with one setting changed, as
 * LinkResolver does when it resolves javascript navigation targets.
 */
package uk.co.mivotor.seospider.linkresolver;

import javax.annotation.Nonnull;

import seo.spider.config.CrawlerMode;
import seo.spider.config.SpiderURLReWritingConfig;
import seo.spider.spider.AllowAllLinkScopes;
import seo.spider.spider.Spider;

import uk.co.mivotor.utils.url.SfUri;

public final class LinkResolverBuilder {
    private SfUri contextUri;
    /* Crawler mode setting. */
    CrawlerMode crawlerMode = null;
    /* Link scope resolver. */
    Spider scopeResolver = new AllowAllLinkScopes();

    /* URL rewriting rules. */
    SpiderURLReWritingConfig rewriteConfig = null;

    /* Configuration: rewrite relative URLs? */
    boolean resolveRelative = true;

    /* Configuration: allow non-HTTP links. */
    boolean allowNonHttp = false;

    /* Configuration: allow escaped ajax formats. */
    boolean allowEscapedAjax = false;

    /* Configuration: allow unparseable links (JavaScript, mailto etc). */
    boolean allowUnparseable = false;

    /**
     * Only the context URI is given here. crawlerMode and rewriteConfig start null and must be set
     * before build().
     */
    public LinkResolverBuilder(@Nonnull final SfUri contextUri) {
        this.contextUri = contextUri;
    }

    /**
     * All eight settings are copied, so building the copy unchanged gives a resolver with the same
     * configuration as the old one.
     */
    public LinkResolverBuilder(final LinkResolver oldInstance) {
        contextUri = oldInstance.contextUri;
        crawlerMode = oldInstance.crawlerMode;
        scopeResolver = oldInstance.scopeResolver;
        rewriteConfig = oldInstance.rewriteConfig;
        resolveRelative = oldInstance.resolveRelative;
        allowNonHttp = oldInstance.allowNonHttp;
        allowEscapedAjax = oldInstance.allowEscapedAjax;
        allowUnparseable = oldInstance.allowUnparseable;
    }

    public final LinkResolverBuilder contextUri(final SfUri contextUri) {
        this.contextUri = contextUri;
        return this;
    }

    public final LinkResolverBuilder crawlerMode(final CrawlerMode crawlerMode) {
        this.crawlerMode = crawlerMode;
        return this;
    }

    public final LinkResolverBuilder scopeResolver(final Spider scopeResolver) {
        this.scopeResolver = scopeResolver;
        return this;
    }

    public final LinkResolverBuilder rewriteConfig(final SpiderURLReWritingConfig rewriteConfig) {
        this.rewriteConfig = rewriteConfig;
        return this;
    }

    public final LinkResolverBuilder resolveRelative(final boolean resolveRelative) {
        this.resolveRelative = resolveRelative;
        return this;
    }

    public final LinkResolverBuilder allowNonHttp(final boolean allowNonHttp) {
        this.allowNonHttp = allowNonHttp;
        return this;
    }

    public final LinkResolverBuilder allowEscapedAjax(final boolean allowEscapedAjax) {
        this.allowEscapedAjax = allowEscapedAjax;
        return this;
    }

    public final LinkResolverBuilder allowUnparseable(final boolean allowUnparseable) {
        this.allowUnparseable = allowUnparseable;
        return this;
    }

    /**
     * The checks run in this order, so when several values are missing the exception names the
     * context URI first, then crawler mode, then rewrite config. No check is made on
     * scopeResolver, so setting it to null is not caught here.
     */
    public final LinkResolver build() {
        if (contextUri == null) {
            throw new IllegalArgumentException(
                    "Link Resolver context URI not set");
        } else if (crawlerMode == null) {
            throw new IllegalArgumentException(
                    "Link Resolver crawler mode not set");
        } else if (rewriteConfig == null) {
            throw new IllegalArgumentException(
                    "Link Resolver URL re-writing config not set");
        }

        // The resolver reads the package-private fields of this builder while it is being
        // constructed.
        return new LinkResolver(contextUri, this);
    }
}
