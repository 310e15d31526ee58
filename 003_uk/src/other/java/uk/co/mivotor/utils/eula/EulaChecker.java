package uk.co.mivotor.utils.eula;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.eula.EulaAcceptance;
import uk.co.mivotor.utils.lifecycle.ShutdownHandler;

/**
 * Utility class which checks the EULA on application start-up. If the user has not already accepted the current
 * version, a prompt is displayed asking them to accept the EULA.
 *
 */
public class EulaChecker {

    private static final Logger log = LogManager.getLogger(EulaChecker.class);

    private final EulaState state;
    private final EulaPrompt prompt;
    private final ShutdownHandler rejectAction;

    /**
     * Constructor.
     *
     * @param state The EULA state
     * @param prompt The prompt displayed to the user.
     * @param rejectAction Action to perform if user chooses not to accept the EULA.
     */
    public EulaChecker(EulaAcceptance state, EulaPrompt prompt, ShutdownHandler rejectAction) {
        this.state = state;
        this.prompt = prompt;
        this.rejectAction = rejectAction;
    }

    /**
     * Checks the EULA and prompt the user if the current EULA has not yet been accepted.
     */
    public final void checkEula() {
        // The prompt is shown only when the stored state is not accepted; an already accepted
        // state returns at once without any dialog.
        if (!this.state.isAccepted()) {
            log.info("User has not accepted version {} of the EULA yet.", state.getVersion());

            boolean userAccepted = this.prompt.showPrompt();

            if (userAccepted) {
                log.info("User accepted the licence agreement.");
                // Acceptance is recorded only after a positive answer, so a declined or dismissed
                // prompt leaves the state unaccepted and the prompt appears again next start-up.
                this.state.accept();
            }
            else {
                log.info("User did not accept the licence agreement, exiting.");
                // Declining does not record anything; the reject action decides how the
                // application stops.
                this.rejectAction.shutdown();
            }
        }
        else {
            log.info("User has accepted the current version of the EULA");
        }
    }

}
