/*
 * Copies whichever link is visited into one mutable LinkSnapshot. A link's accept method calls the
 * matching visit overload, as ImageLink and HreflangHtmlLink do. Each overload first runs
 * copyFields for the eleven shared fields, then sets the few fields its own link type adds. Image,
 * anchor and PDF links and the three hreflang kinds add such fields, and the other types copy only
 * the shared ones. The snapshot is never reset, so a field that a visit does not write keeps its
 * earlier value when one visitor is reused for several links.
 */
package uk.co.mivotor.seospider.data;

final class LinkDataVisitor implements LinkVisitor {
  /**
   * Every visit writes into this snapshot, which is supplied once at construction.
   */
  private LinkSnapshot link;

  LinkDataVisitor(LinkSnapshot link) {
    this.link = link;
  }

  @Override
  public final void visit(AhrefLink ahref) {
    copyFields(ahref);
    this.link.anchorText = ahref.getAltText();
    this.link.altText = ahref.getLinkText();
    this.link.nofollow = ahref.getNofollowAttribute();
    this.link.ugc = ahref.getUgcAttribute();
    this.link.sponsored = ahref.getSponsoredAttribute();
    this.link.target = ahref.getTarget();
    this.link.noopener = ahref.getNoopenerAttribute();
    this.link.noreferrer = ahref.getNoreferrerAttribute();
  }

  @Override
  public final void visit(ImageLink imageLink) {
    copyFields(imageLink);
    // Image alt text is stored in the snapshot's anchorText, and each empty Optional becomes null.
    this.link.anchorText = imageLink.getAltText().orElse(null);
    this.link.renderedDimensions = imageLink.getRenderedDimensions().orElse(null);
    this.link.attributeDimensions = imageLink.getAttributeDimensions().orElse(null);
  }

  @Override
  public final void visit(JsLink jsLink) {
    // This type adds no fields of its own, so it copies only the shared fields, as do the
    // overloads below that make just one call.
    copyFields(jsLink);
  }

  @Override
  public final void visit(CssLink cssLink) {
    copyFields(cssLink);
  }

  @Override
  public final void visit(VideoLink videoLink) {
    copyFields(videoLink);
  }

  @Override
  public final void visit(AudioLink audioLink) {
    copyFields(audioLink);
  }

  @Override
  public final void visit(FontLink fontLink) {
    copyFields(fontLink);
  }

  @Override
  public final void visit(SwfLink swfLink) {
    copyFields(swfLink);
  }

  @Override
  public final void visit(CanonicalLink canonicalLink) {
    copyFields(canonicalLink);
  }

  @Override
  public final void visit(CanonicalHtmlLink canonicalHtmlLink) {
    copyFields(canonicalHtmlLink);
  }

  @Override
  public final void visit(PrevLink prevLink) {
    copyFields(prevLink);
  }

  @Override
  public final void visit(RelPrevHttpLink relPrevHttpLink) {
    copyFields(relPrevHttpLink);
  }

  @Override
  public final void visit(RelNextLink relNextLink) {
    copyFields(relNextLink);
  }

  @Override
  public final void visit(RelNextHttpLink relNextHttpLink) {
    copyFields(relNextHttpLink);
  }

  @Override
  public final void visit(HreflangHttpLink hreflangHttpLink) {
    copyFields(hreflangHttpLink);
    // All three hreflang kinds copy the hreflang value in the same way, after the shared fields.
    this.link.hreflang = hreflangHttpLink.getHreflang();
  }

  @Override
  public final void visit(HreflangHtmlLink hreflangHtmlLink) {
    copyFields(hreflangHtmlLink);
    this.link.hreflang = hreflangHtmlLink.getHreflang();
  }

  @Override
  public final void visit(HreflangSitemapLink hreflangSitemapLink) {
    copyFields(hreflangSitemapLink);
    this.link.hreflang = hreflangSitemapLink.getHreflang();
  }

  @Override
  public final void visit(RedirectHttpLink redirectHttpLink) {
    copyFields(redirectHttpLink);
  }

  @Override
  public final void visit(HstsRedirectLink hstsRedirectLink) {
    copyFields(hstsRedirectLink);
  }

  @Override
  public final void visit(RedirectJavascriptLink redirectJavascriptLink) {
    copyFields(redirectJavascriptLink);
  }

  @Override
  public final void visit(MetaRefreshLink metaRefreshLink) {
    copyFields(metaRefreshLink);
  }

  @Override
  public final void visit(RedirectHttpRefreshLink redirectHttpRefreshLink) {
    copyFields(redirectHttpRefreshLink);
  }

  @Override
  public final void visit(SitemapXmlLink sitemapXmlLink) {
    copyFields(sitemapXmlLink);
  }

  @Override
  public final void visit(AmpHtmlLink ampHtmlLink) {
    copyFields(ampHtmlLink);
  }

  @Override
  public final void visit(IframeLink iframeLink) {
    copyFields(iframeLink);
  }

  @Override
  public final void visit(MiscLink miscLink) {
    copyFields(miscLink);
  }

  @Override
  public final void visit(PdfLink pdfLink) {
    copyFields(pdfLink);
    // PDF links store their link text in the snapshot's altText.
    this.link.altText = pdfLink.getLinkText();
  }

  @Override
  public final void visit(MobileAltLink mobileAltLink) {
    copyFields(mobileAltLink);
  }

  /**
   * Copies the eleven fields that every AbstractGenericLink exposes; every visit overload calls
   * it, and it never touches the type-specific snapshot fields.
   */
  private void copyFields(AbstractGenericLink link) {
    this.link.type = link.getType();
    this.link.scope = link.getScope();
    this.link.origin = link.getOrigin();
    this.link.pathType = link.getPathType();
    this.link.elementPath = link.getElementPath();
    this.link.source = link.getSource();
    this.link.encodedSource = link.getEncodedSource();
    this.link.destination = link.getDestination();
    this.link.encodedDestination = link.getEncodedDestination();
    this.link.elementPosition = link.getElementPosition();
    this.link.followable = link.isFollowable();
  }
}
