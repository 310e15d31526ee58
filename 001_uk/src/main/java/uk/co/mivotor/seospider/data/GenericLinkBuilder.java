/*
 * Collects the attributes of an HTML anchor link and builds an AhrefLink from them, with the
 * origin preset to HTML. Every setter returns this builder so calls chain, and the setters
 * inherited from LinkBuilder do the same through self().
 */
package uk.co.mivotor.seospider.data;

import java.util.Objects;

public final class GenericLinkBuilder extends LinkBuilder<GenericLinkBuilder> {
  /**
   * Text fields start empty and flags start false, so a link built without a setter call carries
   * these defaults. The fields are package-private so code in this package can read them.
   */
  String linkText = "";
  String altText = "";
  boolean nofollow = false;
  boolean noopener = false;
  boolean noreferrer = false;
  String title = "";
  boolean ugc = false;
  boolean sponsored = false;
  boolean external = false;
  String rel = "";

  public GenericLinkBuilder() {
    origin = LinkOrigin.HTML;
  }

  public final GenericLinkBuilder setLinkText(final String linkText) {
    this.linkText = linkText;
    return this;
  }

  public final GenericLinkBuilder setAltText(final String altText) {
    this.altText = altText;
    return this;
  }

  public final GenericLinkBuilder setNofollow(final boolean v) {
    this.nofollow = v;
    return this;
  }

  public final GenericLinkBuilder setNoopener(final boolean v) {
    this.noopener = v;
    return this;
  }

  public final GenericLinkBuilder setNoreferrer(final boolean v) {
    this.noreferrer = v;
    return this;
  }

  public final GenericLinkBuilder setTitle(final String title) {
    this.title = title;
    return this;
  }

  public final GenericLinkBuilder setUgc(final boolean v) {
    this.ugc = v;
    return this;
  }

  public final GenericLinkBuilder setSponsored(final boolean v) {
    this.sponsored = v;
    return this;
  }

  public final GenericLinkBuilder setExternal(final boolean v) {
    this.external = v;
    return this;
  }

  public final GenericLinkBuilder setRel(final String rel) {
    // A null rel becomes the empty string, whereas the other string setters store null exactly as
    // given.
    this.rel = Objects.requireNonNullElse(rel, "");
    return this;
  }

  @Override
  public final AhrefLink build() {
    return new AhrefLink(this);
  }

  @Override
  protected final GenericLinkBuilder self() { return this; }
}
