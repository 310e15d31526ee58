/*
 * Logs user actions through one shared Log4j logger, prefixing each message with the instance's
 * context at the instance's level, which the public constructor fixes at INFO. Both instance
 * methods check that level first, so a disabled level skips the string formatting or the supplier
 * call entirely. The static menu method always logs at INFO and passes the path as a supplier, so
 * Log4j builds it only when INFO is enabled.
 */
package uk.co.mivotor.utils.F.a;

import java.util.Arrays;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Utility class for logging user interactions.
 * 
 */
public final class UserInteraction {
  private static final Logger LOGGER = LogManager.getLogger(UserInteraction.class);
  
  private final String context;
  private final Level level;

  private UserInteraction(@Nonnull final String context, @Nonnull final Level level) {
    this.context = context;
    this.level = level;
  }

  public UserInteraction(@Nonnull final String context) {
    this(context, Level.INFO);
  }

  public final void logAction(final String action) {
    if (LOGGER.isEnabled(level)) {
      LOGGER.log(level, "User Interaction: Context = '%s'; Action = '%s'".formatted(context, action));
    }
  }

  public final void logAction(final Supplier<String> action) {
    if (LOGGER.isEnabled(level)) {
      // The supplier runs only after the level check passes, so costly action text is never built
      // for a disabled level.
      LOGGER.log(level, "User Interaction: Context = '{}'; Action = '{}'", context, action.get());
    }
  }

  public static void logMenuAction(final String... menuItemHierarchy) {
    LOGGER.log(
        Level.INFO,
        "User Interaction: Context = 'Menu'; Action = 'Menu item activated'; Menu Item: '{}'",
        () -> formatMenuPath(menuItemHierarchy));
  }

  private static String formatMenuPath(final String[] path) {
    // Each item is bracketed and joined with arrows, e.g. {"File", "Open"} becomes "[File] ->
    // [Open]".
    return Arrays.stream(path).map(s -> "[" + s + "]").collect(Collectors.joining(" -> "));
  }
}
