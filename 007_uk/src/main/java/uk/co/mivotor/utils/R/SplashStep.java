/*
 * Contract for one startup check: a progress message and a check returning a StepResult.
 */
package uk.co.mivotor.utils.R;

import uk.co.mivotor.utils.startup.StepResult;

public interface SplashStep {

    StepResult check();

    String message();
}
