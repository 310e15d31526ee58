package uk.co.mivotor.seospider.api;

/// Whether the desktop window is running, so that a Google browser sign-in can be shown to the user.
/// The desktop transport of the MCP server marks it when the window creates it; the headless crawl and
/// the stand-alone MCP servers never do, so there a connection needs a usable saved authorisation.
public final class InteractiveMode {

    /// Set once by the desktop window, read from the API and MCP threads.
    private static volatile boolean available = false;

    /**
     * Holds only static state, so no instances are made.
     */
    private InteractiveMode() {
    }

    /// Marks the desktop window as running, for the rest of this run.
    public static void markAvailable() {
        // One-way: nothing here sets it back to false. The volatile write is seen by threads that
        // read it later.
        available = true;
    }

    /// @return true when the desktop window is running and can show a sign-in.
    public static boolean isAvailable() {
        return available;
    }
}
