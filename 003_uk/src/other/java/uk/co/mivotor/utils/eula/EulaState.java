package uk.co.mivotor.utils.eula;

/**
 * Interface defining the API to the EULA state.
 */
public interface EulaState {

    /**
     * Indicates whether the EULA is accepted by the user.
     *
     * @return True if the EULA is accepted.
     */
    boolean isAccepted();

    /**
     * Mark the EULA as accepted by the user.
     */
    void accept();

    /**
     * Retrieve the version stored for this EULA.
     *
     * @return The version of the EULA stored in state.
     */
    int getVersion();
}
