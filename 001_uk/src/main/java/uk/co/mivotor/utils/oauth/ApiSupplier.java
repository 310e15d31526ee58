/*
 * Functional interface that returns an AhrefsOAuthConfig on each call to toggleConnection.
 */
package uk.co.mivotor.utils.oauth;

import uk.co.mivotor.seospider.api.ahrefs.AhrefsOAuthConfig;

@FunctionalInterface
public interface ApiSupplier {
  AhrefsOAuthConfig toggleConnection();
}
