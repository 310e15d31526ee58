/*
 * Stores mutable log file paths and a status text. LoggerFactory fills them during initLogging and
 * sets the status to "OK" or to "Failed " plus the error.
 */
package uk.co.mivotor.utils.logging;

/*
 * Holds the log file locations and the logging initialisation status
 */

public class LoggingStatus {

    private String logFile, crashLogFile, status;

    /**
     * Fields start as empty strings, so getters return "" rather than null before initialisation.
     */
    public LoggingStatus() {
        this.logFile = "";
        this.crashLogFile = "";
        this.status = "";
    }
    public String getLogFile() { return logFile; }
    public String getCrashLogFile() { return crashLogFile; }

    public void setLogFile(String logFile) { this.logFile = logFile; }
    public void setCrashLogFile(String crashLogFile) { this.crashLogFile = crashLogFile; }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
