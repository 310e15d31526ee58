/*
 * Visitor with one visit overload for each of 28 link classes. Java picks the overload from the
 * argument's static type, so the caller must hold the concrete link type. Adding a link class
 * means adding an overload here and implementing it in every visitor.
 */
package uk.co.mivotor.seospider.data;

public interface LinkVisitor {

	void visit(AhrefLink v);
	void visit(ImageLink v);
	void visit(JsLink v);
	void visit(CssLink v);
	void visit(VideoLink v);
	void visit(AudioLink v);
	void visit(FontLink v);
	void visit(SwfLink v);
	void visit(CanonicalLink v);
	void visit(CanonicalHtmlLink v);
	void visit(PrevLink v);
	void visit(RelPrevHttpLink v);
	void visit(RelNextLink v);
	void visit(RelNextHttpLink v);
	void visit(HreflangHttpLink v);
	void visit(HreflangHtmlLink v);
	void visit(HreflangSitemapLink v);
	void visit(RedirectHttpLink v);
	void visit(HstsRedirectLink v);
	void visit(RedirectJavascriptLink v);
	void visit(MetaRefreshLink v);
	void visit(RedirectHttpRefreshLink v);
	void visit(SitemapXmlLink v);
	void visit(AmpHtmlLink v);
	void visit(IframeLink v);
	void visit(MiscLink v);
	void visit(PdfLink v);
	void visit(MobileAltLink v);
}
