/*
 * Declares a date-time rule named DateTime whose checks come entirely from DateValidator.
 */
package uk.co.mivotor.seospider.structured.data.d.a;

import uk.co.mivotor.seospider.structured.data.validation.rules.DateValidator;

public final class DateTime extends DateValidator {
    public DateTime() {
        super("DateTime");
    }

}
