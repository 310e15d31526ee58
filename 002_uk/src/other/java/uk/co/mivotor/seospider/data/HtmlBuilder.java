/*
 * Builder whose constructor fixes the origin to HTML; build returns a new id346525037 made from
 * this builder's state.
 */
package uk.co.mivotor.seospider.data;

public final class HtmlBuilder extends id406866189 {

  public HtmlBuilder() {
    origin = LinkOrigin.HTML;
  }

  public final id346525037 newLinkBuilder() {
    return new id346525037(this);
  }

  @Override
  public final AbstractGenericLink build() {
    return newLinkBuilder();
  }
}
