/*
 * Immutable outcome holding a result string and an error string. An empty error means success, and
 * the factories set the unused side to an empty string. toResult maps the outcome to a
 * ValidationResult.
 */
package uk.co.mivotor.utils.utils;

public final class OperationResult {
    private final String result;
    private final String error;

    private OperationResult(String result, String error) {
        this.result = result;
        this.error = error;
    }
    public static OperationResult success(String result) {
        return new OperationResult(result, "");
    }

    /**
     * Only the error decides success, so a failure built with an empty error reads as success in
     * every method.
     */
    public static OperationResult failure(String error) {
        return new OperationResult("", error);
    }

    public final ValidationResult toResult() {
        if (this.error.isEmpty()) {
            return ValidationResult.valid();
        } else {
            return ValidationResult.invalid(this.error);
        }
    }

    public final boolean isSuccess() {
        return this.error.isEmpty();
    }

    public final String getError() {
        return this.error;
    }

    public final String getResult() {
        return this.result;
    }

    @Override
    public final String toString() {
        final String suc;
        if (this.error.isEmpty()) {
            suc = "true";
        } else {
            suc = "false";
        }
        // success("ok") prints "success:true, result:ok"; failure("bad") prints "success:false,
        // error:bad".
        return "success:" + suc + (this.error.isEmpty() ? ", result:" + this.result : ", error:" + this.error);
    }



}
