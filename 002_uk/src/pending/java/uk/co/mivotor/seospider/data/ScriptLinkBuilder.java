package uk.co.mivotor.seospider.data;

/**
 * Builder whose script links default to the HTML origin.
 */
public final class ScriptLinkBuilder extends LinkBuilder {

  public ScriptLinkBuilder() {
    this.origin = LinkOrigin.HTML;
  }

  public final id129285205 create() {
    return new id129285205(this);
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
