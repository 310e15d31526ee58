/*
 * Functional interface that produces an OAuthConfig on each call to supply.
 */
package uk.co.mivotor.utils.oauth;

@FunctionalInterface
public interface OAuthConfigSupplier {
  OAuthConfig supply();
}
