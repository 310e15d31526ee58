package uk.co.mivotor.utils.utils;

import uk.co.mivotor.utils.functional.Callback;

/**
 * Data object for errors that are known and can be encountered naturally.
 */
public class KnownError {
    private final String errorSig;
    private final String title;
    private final String message;
    private final Callback callback;
    private final boolean reportable;
    
    private KnownError(String errorSig, String title, String message, boolean reportable, Callback callback) {
        this.errorSig = errorSig;
        this.title = title;
        this.message = message;
        this.callback = callback;
        this.reportable = reportable;
    }
    
    /**
     * Create a known error that should not be reported to stability service.
     */
    public static KnownError createNonReportableKnownError(String errorSig, String title, String message) {
        // A no-op callback, so callErrorSeenCallback is always safe to invoke for this kind.
        return new KnownError(errorSig, title, message, false, () -> {});
    }
    
    /**
     * Create a known error that should be reported to stability service.
     */
    public static KnownError createReportableKnownError(String errorSig, Callback callback) {
        // Reportable errors have an empty title and message, so they carry no user-facing dialog
        // text.
        return new KnownError(errorSig, "", "", true, callback);
    }
    
    public String getErrorSig() {
        return errorSig;
    }
    
    public String getTitle() {
        return title;
    }
    
    public String getMessage() {
        return message;
    }
    
    public void callErrorSeenCallback() {
        callback.call();
    }
    
    public boolean shouldReportError() {
        return reportable;
    }
}
