/*
 * Collects the common link fields plus text, rel, label and five boolean flags, then turns itself
 * into an id649765253; build goes through create, so both give the same kind of object.
 */
package uk.co.mivotor.seospider.data;

public final class ExtendedLinkBuilder extends LinkBuilder {

  /**
   * String fields start empty and flags start false, so a link built without calling a setter gets
   * blanks rather than null.
   */
  String text = "";

  String rel = "";

  boolean nofollow = false;

  boolean ugc = false;

  boolean sponsored = false;

  String label = "";

  boolean external = false;

  boolean hidden = false;

  /**
   * Origin starts as HTML instead of the UNKNOWN set by LinkBuilder; a later setOrigin call still
   * replaces it.
   */
  public ExtendedLinkBuilder() {
    this.origin = LinkOrigin.HTML;
  }

  public final ExtendedLinkBuilder setText(String text) {
    this.text = text;
    return this;
  }

  public final ExtendedLinkBuilder setRel(String rel) {
    this.rel = rel;
    return this;
  }

  public final ExtendedLinkBuilder setNofollow(boolean nofollow) {
    this.nofollow = nofollow;
    return this;
  }

  public final ExtendedLinkBuilder setUgc(boolean ugc) {
    this.ugc = ugc;
    return this;
  }

  public final ExtendedLinkBuilder setSponsored(boolean sponsored) {
    this.sponsored = sponsored;
    return this;
  }

  public final ExtendedLinkBuilder setLabel(String label) {
    this.label = label;
    return this;
  }

  public final ExtendedLinkBuilder setExternal(boolean external) {
    this.external = external;
    return this;
  }

  public final ExtendedLinkBuilder setHidden(boolean hidden) {
    this.hidden = hidden;
    return this;
  }

  public final id649765253 create() {
    return new id649765253(this);
  }

  @Override
  protected final LinkBuilder self() {
    return this;
  }

  @Override
  public final id1986286646 build() {
    return this.create();
  }
}
