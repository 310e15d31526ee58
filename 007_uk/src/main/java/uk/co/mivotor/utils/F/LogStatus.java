/*
 * Holds the trace path, crash path and setup outcome that LogConfig.initialize records: "OK", or
 * "Failed " plus the error text. Each field starts as an empty string, so readers see empty
 * strings, not null, before initialization.
 */
package uk.co.mivotor.utils.F;

public final class LogStatus
{
    private String tracePath = "";
    private String crashPath = "";
    private String status = "";

    public final String getTracePath()
    {
        return tracePath;
    }

    public final String getCrashPath()
    {
        return crashPath;
    }

    public final void setTracePath(String tracePath)
    {
        this.tracePath = tracePath;
    }

    public final void setCrashPath(String crashPath)
    {
        this.crashPath = crashPath;
    }

    public final String getStatus()
    {
        return status;
    }

    public final void setStatus(String status)
    {
        this.status = status;
    }
}
