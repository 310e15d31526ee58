/*
 * Outcome of an operation as either a result string or an error string. An empty error means
 * success, and isSuccess, toVerdict and toString all follow that rule.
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
     * An empty error string here still reads as success everywhere.
     */
    public static OperationResult failure(String error) {
        return new OperationResult("", error);
    }

    public final Verdict toVerdict() {
        return error.isEmpty() ? Verdict.pass() : Verdict.fail(error);
    }

    public final boolean isSuccess() {
        return error.isEmpty();
    }

    public final String getError() {
        return error;
    }

    public final String getResult() {
        return result;
    }

    @Override
    public final String toString() {
        // E.g. success("ok") prints "success:true, result:ok" and failure("x") prints
        // "success:false, error:x".
        return "success:" + (this.error.isEmpty() ? "true" : "false") + (error.isEmpty() ? (", result:" + this.result) : (", error:" + error));
    }

}
