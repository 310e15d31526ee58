/*
 * Registers the name Date with DateValidator, which supplies all the checking, since this class
 * adds no methods.
 */
package uk.co.mivotor.seospider.structured.data.d.a;

import uk.co.mivotor.seospider.structured.data.validation.rules.DateValidator;

/**
 * Accepts ISO dates, e.g. "20140309" or "2014-03-09"
 */
public final class Date extends DateValidator
{
    public Date()
    {
        super("Date");
    }
}
