/*
 * Builder whose origin starts as HTML and whose create makes a MobileAltLink; build returns that
 * same object typed as an AbstractGenericLink.
 */
package uk.co.mivotor.seospider.data;

public final class ScriptLinkBuilder extends LinkBuilder {

  public ScriptLinkBuilder() {
    this.origin = LinkOrigin.HTML;
  }

  public final MobileAltLink create() {
    return new MobileAltLink(this);
  }

  @Override
  protected final LinkBuilder self() {
    return this;
  }

  @Override
  public final AbstractGenericLink build() {
    return this.create();
  }
}
