package uk.co.mivotor.seospider.e.d;

import java.util.List;

/**
 * Input values validator
 */
public interface Validator {

    /**
     * Validates values
     * @param values values to validate
     * @return List of error messages. If empty list, it indicates values are valid
     */
    List<String> validate(List<String> values);

}
