/*
 * Declares a panel that exposes its Ahrefs OAuth provider.
 */
package uk.co.mivotor.seospider.ui.crawl_config.api;

import uk.co.mivotor.seospider.api.ahrefs.AhrefsOAuthProvider;

public interface ActivatablePanel {

	AhrefsOAuthProvider getService();
}
