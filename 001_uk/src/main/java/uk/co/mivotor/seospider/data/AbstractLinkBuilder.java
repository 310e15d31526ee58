/*
 * Fixes the builder chain's self() to return this builder itself.
 */
package uk.co.mivotor.seospider.data;

/**
 * Builder pattern of AbstractGenericLink.
 */
public abstract class AbstractLinkBuilder extends LinkBuilder {
  @Override
  protected final LinkBuilder self() {
    return this;
  }
}
