package uk.co.mivotor.utils.utils;

/**
 * Global flag for determining if we are in the middle of running automated tests. Behaviour can be modified
 * in response to this. By default it is set to false.
 */
public final class GuiTests {
    /**
     * The flag is not volatile and can only ever be set to true.
     */
    private static boolean running;

    private GuiTests() {}

    public static void setAsRunning() {
        running = true;
    }

    public static boolean areRunning() {
        return running;
    }
}
