package uk.co.mivotor.utils.eula;

/**
 * Interface defining the API to a prompt presented to the user when asking them to accept the EULA.
 *
 */
public interface EulaPrompt {

    /**
     * Blocks until the user answers and returns true only on acceptance.
     */
    boolean showPrompt();

}
