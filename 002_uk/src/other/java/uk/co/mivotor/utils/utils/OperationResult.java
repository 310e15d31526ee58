/*
 * Immutable outcome holding either a result or an error string, with the empty string standing for
 * the unused side.
 */
package uk.co.mivotor.utils.utils;

/**
 * A simple value type for capturing the result of an operation.
 *
 */
public final class OperationResult {
    private final String result;
    private final String error;

    private OperationResult(String pResult, String pError) {
        result = pResult;
        error = pError;
    }

    public static OperationResult success(String pResult) {
        return new OperationResult(pResult, "");
    }

    public static OperationResult failure(String pError) {
        return new OperationResult("", pError);
    }

    public final id284993349 toEither() {
        return error.isEmpty() ? id284993349.id1986286646() : id284993349.id142006137(error);
    }

    /**
     * Success depends only on the error being empty, so failure with an empty message counts as a
     * success.
     */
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
        // For example, success("ok") prints success:true, result:ok, and failure("x") prints
        // success:false, error:x.
        return "success:" + (error.isEmpty() ? "true" : "false") + (error.isEmpty() ? ", result:" + result : ", error:" +
                error);
    }
}
