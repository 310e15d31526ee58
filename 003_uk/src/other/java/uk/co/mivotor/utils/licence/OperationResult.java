package uk.co.mivotor.utils.licence;

import uk.co.mivotor.utils.crypto.AesGcmCipher;

public final class OperationResult {
    private final boolean success;
    private final String errorMsg;

    public OperationResult(boolean success, String errorMsg) {
        this.success = success;
        this.errorMsg = errorMsg;
    }

    public final boolean isSuccess() {
        return this.success;
    }

    public final String getErrorMsg() {
        return this.errorMsg;
    }

    @Override
    public final String toString() {
        return AesGcmCipher.decryptString("") + this.success + ", mErrorMsg=" + this.errorMsg + "]";
    }
}
