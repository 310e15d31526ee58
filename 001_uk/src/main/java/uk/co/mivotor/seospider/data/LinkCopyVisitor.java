/*
 * Copies a link's data into a mutable LinkElement through double dispatch: a link's copyFrom calls
 * the visit overload for its concrete class. Each overload first copies the fields common to every
 * AbstractGenericLink. It then copies the extras that only that kind carries, such as anchor
 * attributes, image text and dimensions, language or PDF link text. Kinds with no extras copy only
 * the shared fields. Target fields an overload does not set keep whatever values they already
 * held.
 */
package uk.co.mivotor.seospider.data;

import java.util.Objects;

final class LinkCopyVisitor implements LinkVisitor {
    private LinkElement target;

    /**
     * All visits write into this one target, so using the same visitor for several links
     * overwrites earlier values field by field.
     */
    LinkCopyVisitor(LinkElement target) {
        Objects.requireNonNull(target);
        this.target = target;
    }

    @Override
    public final void visit(AhrefLink link) {
        // After the shared fields, anchors add alt text, title, link text, the nofollow, ugc and
        // sponsored flags, link target, noopener, noreferrer and empty-href state.
        copyBaseFields(link);
        target.altText = link.getAltText();
        target.title = link.getTitle();
        target.linkText = link.getLinkText();
        target.nofollowAttribute = link.isNofollowAttribute();
        target.ugcAttribute = link.isUgcAttribute();
        target.sponsoredAttribute = link.isSponsoredAttribute();
        target.linkTarget = link.getTarget();
        target.noopenerAttribute = link.isNoopenerAttribute();
        target.noreferrerAttribute = link.isNoreferrerAttribute();
        target.emptyHrefAttribute = link.isEmptyHrefAttribute();
    }

    @Override
    public final void visit(ImageLink link) {
        copyBaseFields(link);
        // Image getters return Optional, so absent values become null in the target instead of
        // leaving old values in place.
        target.altText = link.getAltText().orElse(null);
        target.title = link.getTitle().orElse(null);
        target.attributeDimensions = link.getAttributeDimensions().orElse(null);
        target.displayDimensions = link.getRenderedDimensions().orElse(null);
    }

    @Override
    public final void visit(JsLinkData link) {
        // This kind, like most of the overloads below, adds nothing beyond the shared fields.
        copyBaseFields(link);
    }

    @Override
    public final void visit(CssLink link) {
        copyBaseFields(link);
    }

    @Override
    public final void visit(HtmlImageLinkBuilder link) {
        copyBaseFields(link);
    }

    @Override
    public final void visit(AudioLink link) {
        copyBaseFields(link);
    }

    @Override
    public final void visit(FontLink link) {
        copyBaseFields(link);
    }

    @Override
    public final void visit(HtmlLinkBuilder4 link) {
        copyBaseFields(link);
    }

    @Override
    public final void visit(CanonicalLink link) {
        copyBaseFields(link);
    }

    @Override
    public final void visit(CanonicalHtmlLink link) {
        copyBaseFields(link);
    }

    @Override
    public final void visit(RelPrevLink link) {
        copyBaseFields(link);
    }

    @Override
    public final void visit(RelPrevHttpLink link) {
        copyBaseFields(link);
    }

    @Override
    public final void visit(RelNextLink link) {
        copyBaseFields(link);
    }

    @Override
    public final void visit(RelNextHttpLink link) {
        copyBaseFields(link);
    }

    @Override
    public final void visit(HreflangHttpLink link) {
        copyBaseFields(link);
        // The HTTP, HTML and sitemap hreflang kinds each also copy the language code.
        target.language = link.getLanguage();
    }

    @Override
    public final void visit(HreflangHtmlLink link) {
        copyBaseFields(link);
        target.language = link.getLanguage();
    }

    @Override
    public final void visit(HreflangSitemapLink link) {
        copyBaseFields(link);
        target.language = link.getLanguage();
    }

    @Override
    public final void visit(RedirectHttpLink link) {
        // The redirect kinds carry no extra data, so only the shared fields are set.
        copyBaseFields(link);
    }

    @Override
    public final void visit(HttpRedirectLink link) {
        copyBaseFields(link);
    }

    @Override
    public final void visit(JavascriptRedirectLink link) {
        copyBaseFields(link);
    }

    @Override
    public final void visit(RedirectMetaRefreshLink link) {
        copyBaseFields(link);
    }

    @Override
    public final void visit(RedirectHttpRefreshLink link) {
        copyBaseFields(link);
    }

    @Override
    public final void visit(SitemapXmlLink link) {
        copyBaseFields(link);
    }

    @Override
    public final void visit(AmphtmlLink link) {
        copyBaseFields(link);
    }

    @Override
    public final void visit(IframeLink link) {
        copyBaseFields(link);
    }

    @Override
    public final void visit(MiscLink link) {
        copyBaseFields(link);
    }

    @Override
    public final void visit(PdfLink link) {
        copyBaseFields(link);
        // PDF links copy link text, but not title or alt text.
        target.linkText = link.getLinkText();
    }

    @Override
    public final void visit(MobileAltLink link) {
        copyBaseFields(link);
    }

    @Override
    public final void visit(OpenGraphImageLink link) {
        copyBaseFields(link);
    }

    @Override
    public final void visit(XCardImageLink link) {
        copyBaseFields(link);
    }

    /**
     * Sets the twelve fields every link has: type, scope, crawlability, origin, path type, encoded
     * and decoded source and destination, element path and position, and validity.
     */
    private void copyBaseFields(AbstractGenericLink link) {
        target.type = link.getType();
        target.scope = link.getScope();
        target.crawlability = link.getCrawlability();
        target.origin = link.getOrigin();
        target.pathType = link.getPathType();
        target.encodedDestination = link.getEncodedDestination();
        target.decodedSource = link.getDecodedSource();
        target.decodedDestination = link.getDecodedDestination();
        target.encodedSource = link.getEncodedSource();
        target.elementPath = link.getElementPath();
        target.elementPosition = link.getElementPosition();
        target.valid = link.isValid();
    }
}
