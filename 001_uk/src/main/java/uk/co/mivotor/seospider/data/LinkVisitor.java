/*
 * Double-dispatch interface with one visit overload per concrete link class; each link class calls
 * the overload for its own type, as the copyFrom methods shown do. Every method is abstract, so
 * adding a link class means adding an overload here and implementing it in each visitor, such as
 * LinkCopyVisitor.
 */
package uk.co.mivotor.seospider.data;

public interface LinkVisitor {
    void visit(AhrefLink link);

    void visit(ImageLink link);

    void visit(JsLinkData link);

    void visit(CssLink link);

    void visit(HtmlImageLinkBuilder link);

    void visit(AudioLink link);

    void visit(FontLink link);

    void visit(HtmlLinkBuilder4 link);

    void visit(CanonicalLink link);

    void visit(CanonicalHtmlLink link);

    void visit(RelPrevLink link);

    void visit(RelPrevHttpLink link);

    void visit(RelNextLink link);

    void visit(RelNextHttpLink link);

    void visit(HreflangHttpLink link);

    void visit(HreflangHtmlLink link);

    void visit(HreflangSitemapLink link);

    void visit(RedirectHttpLink link);

    void visit(HttpRedirectLink link);

    void visit(JavascriptRedirectLink link);

    void visit(RedirectMetaRefreshLink link);

    void visit(RedirectHttpRefreshLink link);

    void visit(SitemapXmlLink link);

    void visit(AmphtmlLink link);

    void visit(IframeLink link);

    void visit(MiscLink link);

    void visit(PdfLink pdfLink);

    void visit(MobileAltLink mobileAltLink);

    void visit(OpenGraphImageLink openGraphImageLink);

    void visit(XCardImageLink xCardImageLink);
}
