package uk.co.mivotor.seospider.structured.data.d.a;

import uk.co.mivotor.seospider.structured.data.type.validator.DateTimeValidator;

/**
 * Accepts ISO dates, e.g. "20140309" or "2014-03-09"
 */
final class Date extends DateTimeValidator
{
    /**
     * Inherits date-time validation, so a full date-time such as "2014-03-09T13:47:22" is also
     * accepted, not only a date.
     */
    Date()
    {
        super("Date");
    }
}
