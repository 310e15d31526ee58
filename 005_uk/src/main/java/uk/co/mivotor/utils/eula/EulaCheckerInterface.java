package uk.co.mivotor.utils.eula;

/**
 * Callback interface to present the end user with the option to accept or decline the current EULA.
 * 
 * @see EulaChecker
 */
public interface EulaCheckerInterface {

	/**
	 * Shows the users the EULA to agree to and blocks until the user decides whether to agree or not.
	 * 
	 * @return true if the user agreed to the EULA, otherwise false.
	 */
	boolean askAndWait();
}
