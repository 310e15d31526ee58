package uk.co.mivotor.utils.utils;

/**
 * Simple class for use in production code to check if GUI test suite is running.
 */
public class GuiTests {
    
    /**
     * Set once by setAsRunning and never cleared; not volatile, so it is meant to be set before
     * other threads read it.
     */
    private static boolean running;
    
    private GuiTests() {
    }
    
    public static void setAsRunning() {
        GuiTests.running = true;
    }
    
    public static boolean areRunning() {
        return running;
    }
    
    public static boolean areRunningHeadless() {
        // True only after setAsRunning and when the JVM was started with the system property
        // headless set to true.
        return areRunning() && Boolean.getBoolean("headless");
    }
}
