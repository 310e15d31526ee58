/*
 * Holds the trace log path, the crash log path and a status text, which LoggerFactory.initLogging
 * fills in: "OK" with both paths on success, or "Failed" plus the error text if the configuration
 * file could not be written.
 */
package uk.co.mivotor.utils.logging;

public class LoggingStatus {

    private String logFile;
    private String crashLogFile;
    private String status;


    /**
     * Every field starts as an empty string, so reading before logging is set up, or after a
     * failed setup, gives "" for the paths rather than null.
     */
    public LoggingStatus() {
        super();
        logFile = "";
        status = "";
        crashLogFile = "";
    }

    public String getLogFile() {
        return logFile;
    }

    public String getCrashLogFile() {
        return crashLogFile;
    }

    public void setLogFile(String logFile) {
        this.logFile = logFile;
    }

    public void setCrashLogFile(String crashLogFile) {
        this.crashLogFile = crashLogFile;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
