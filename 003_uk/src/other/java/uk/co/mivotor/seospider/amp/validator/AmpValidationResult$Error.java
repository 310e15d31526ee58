/*
 * One entry of the validator's errors array: a code plus string params, which AmpValidationResult
 * reads directly through package-private fields.
 */
package uk.co.mivotor.seospider.amp.validator;

import java.util.List;

import uk.co.mivotor.utils.utils.DontObfuscate;

@DontObfuscate(reason = "JSON")
class AmpValidationResult$Error {
    @SuppressWarnings("unused")
    String code;

    List<String> params;

    private AmpValidationResult$Error() {}

    @Override
    public String toString() {
        return "Error [code='" + code + "', params=" + params + "]";
    }
}
