/*
 * Link builder base that adds a name, set through a setter that returns the builder for chaining.
 */
package uk.co.mivotor.seospider.data;

public abstract class LinkOriginBuilder extends AbstractLinkBuilder {
  String name;

  public final LinkOriginBuilder setName(String name) {
    this.name = name;
    return this;
  }
}
