/*
 * Answers the EULA prompt check by never asking for a prompt.
 */
package uk.co.mivotor.seospider.cli;

import uk.co.mivotor.utils.eula.EulaPrompt;

public final class DisabledCondition implements EulaPrompt {
    @Override
    public final boolean showPrompt() {
        return false;
    }
}
