/*
 * Collects anchor-specific values (two texts, a target and five flags) on top of the shared
 * LinkBuilder fields, with origin preset to HTML. Each with-method returns this so calls can
 * chain. The AhrefLink constructor reads these package-private fields directly when buildLink is
 * called.
 */
package uk.co.mivotor.seospider.data;

public final class AhrefLinkBuilder extends LinkBuilder<AhrefLinkBuilder> {

  String linkText = "";
  String altText = "";
  boolean nofollow = false;
  boolean ugc = false;
  boolean sponsored = false;
  String target = "";
  boolean noopener = false;
  boolean noreferrer = false;

  public AhrefLinkBuilder() {
    origin = LinkOrigin.HTML;
  }

  public AhrefLinkBuilder withLinkText(String pLinkText) {
    this.linkText = pLinkText;
    return this;
  }

  public AhrefLinkBuilder withAltText(String pAltText) {
    this.altText = pAltText;
    return this;
  }

  public AhrefLinkBuilder withNofollow(boolean pNofollow) {
    this.nofollow = pNofollow;
    return this;
  }

  public AhrefLinkBuilder withUgc(boolean pUgc) {
    this.ugc = pUgc;
    return this;
  }

  public AhrefLinkBuilder withSponsored(boolean pSponsored) {
    this.sponsored = pSponsored;
    return this;
  }

  public AhrefLinkBuilder withTarget(String pTarget) {
    this.target = pTarget;
    return this;
  }

  public AhrefLinkBuilder withNoopener(boolean pNpEnabled) {
    this.noopener = pNpEnabled;
    return this;
  }

  public AhrefLinkBuilder withNoreferrer(boolean pNrEnabled) {
    this.noreferrer = pNrEnabled;
    return this;
  }

  public AhrefLink buildLink() {
    return new AhrefLink(this);
  }

  /**
   * Builds and returns a new AhrefLink from the current values on every call rather than returning
   * the builder.
   */
  @Override
  public AbstractGenericLink self() {
    return buildLink();
  }

  /**
   * Returns the builder without changing any field.
   */
  @Override
  protected AhrefLinkBuilder setCrawlable() {
    return this;
  }
}
