package uk.co.mivotor.analyser.i;

/**
 * Abstracts platform-specific methods of launching the Screaming Frog SEO Spider application.
 * <p>
 * This sealed interface defines the contract for launching the SEO Spider application
 * across different operating systems. Each platform-specific implementation handles
 * the unique requirements of launching applications on Windows, macOS, and Linux.
 * <p>
 * The sealed interface restricts implementations to the specific launchers defined in the
 * permits clause.
 *
 */
sealed interface SpiderLauncher
        permits MacLauncher, LinuxLauncher, WindowsLauncher, UnsupportedLauncher
{
    /**
     * Launches the Screaming Frog SEO Spider application with the provided arguments.
     * <p>
     * This method attempts to start the SEO Spider application using the appropriate
     * platform-specific mechanism. The arguments are passed to the application as
     * command-line parameters.
     *
     * @param args Command-line arguments to pass to the SEO Spider application
     * @return {@code true} if the application was launched successfully,
     * {@code false} if the launch failed
     */
    boolean launch(final String... args);
}
