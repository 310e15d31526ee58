/*
 * Accepts a value only when it equals a name from ModelHolder.reservationTypes, either exactly or
 * ignoring case, as the flag chooses.
 */
package uk.co.mivotor.seospider.structured.data.validation.rules;

import java.util.List;
import java.util.function.Predicate;

import uk.co.mivotor.seospider.structured.data.rdf.ModelHolder;

/**
 * Validator for Reservation.
 */
public final class ReservationValidator extends Rule2 {

    /**
     * Loaded once when the class initialises and shared by all instances. Input is compared as
     * given, without the https rewrite that the enumeration validators use.
     */
    private static List<String> allowedValues = ModelHolder.reservationTypes();

    ReservationValidator() {
        super("Reservation");
    }

    @Override
    public boolean validate(String value, boolean caseSensitive) {
        Predicate<String> matches = caseSensitive ? value::equals : value::equalsIgnoreCase;
        return allowedValues.stream().anyMatch(matches);
    }

}
