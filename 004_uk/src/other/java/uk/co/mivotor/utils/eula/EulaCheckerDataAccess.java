/*
 * Storage contract for the current EULA version and whether the user has accepted it.
 */
package uk.co.mivotor.utils.eula;

public interface EulaCheckerDataAccess {

	boolean acceptedCurrentVersion();

	void userAcceptedCurrentVersion();

	int getCurrentVersion();
}
