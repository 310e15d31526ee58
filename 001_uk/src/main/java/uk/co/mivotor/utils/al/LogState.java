package uk.co.mivotor.utils.al;

/** Logger status */
public final class LogState {

    /** Full path to trace log file */
    private String message = "";

    /** Full path to crash log file */
    private String detail = "";

    /** "OK" if the configuration was applied, "Failed" with the error otherwise */
    private String status = "";

    /**
     * Message and detail stay empty if configuration has never succeeded.
     */
    public final String getMessage() {
        return message;
    }

    public final String getDetail() {
        return detail;
    }

    public final void setMessage(String filePath) {
        this.message = filePath;
    }

    public final void setDetail(String type) {
        this.detail = type;
    }

    /**
     * Empty until configure has run; success is exactly "OK".
     */
    public final String getStatus() {
        return status;
    }

    public final void setStatus(String status) {
        this.status = status;
    }
}
