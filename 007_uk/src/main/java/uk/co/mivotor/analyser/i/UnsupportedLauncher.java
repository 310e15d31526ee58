package uk.co.mivotor.analyser.i;

/**
 * A launcher implementation for unsupported platforms.
 * <p>
 * This class serves as a fallback for operating systems that are not explicitly
 * supported by the Spider launcher system. It always returns {@code false} to
 * indicate that it cannot launch the application.
 *
 */
public final class UnsupportedLauncher implements SpiderLauncher
{
    /**
     * Always returns {@code false} as it cannot launch the application on
     * unsupported platforms.
     *
     * @param args the arguments that would be passed to the application
     * @return {@code false}, indicating that the launch was unsuccessful
     */
    @Override
    public final boolean launch(final String... args)
    {
        // The arguments are ignored, and no process or file is touched.
        return false;
    }
}
