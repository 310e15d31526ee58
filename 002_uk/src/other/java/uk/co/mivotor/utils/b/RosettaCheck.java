/*
 * Runs the sysctl brand-string query once and caches the answer, using double-checked locking on a
 * volatile Boolean so that concurrent callers share a single detection.
 */
package uk.co.mivotor.utils.b;

import java.io.IOException;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 Checks whether the CPU is really an Intel one, as the Intel app may be running on an Arm Mac.
 */
public final class RosettaCheck {

   private static final Logger LOGGER = LogManager.getLogger(RosettaCheck.class);
   private static volatile Boolean cachedResult = null;

   private RosettaCheck() {
   }

   public static boolean isReallyIntel() {
      if (cachedResult == null) {
         synchronized (RosettaCheck.class) {
            if (cachedResult == null) {
               // Detection runs at most once per JVM. A failed detection is cached as well, so it
               // is never retried.
               cachedResult = detectReallyIntel();
            }
         }
      }
      return cachedResult;
   }

   private static boolean detectReallyIntel() {
      // Defaults to true. Empty output or a failed command leaves the app treated as running on a
      // genuine Intel CPU.
      boolean isReallyIntel = true;
      try {
         final List<String> cpuBrandStrings = BaseAppUpdater.execProcess(
            List.of("sysctl", "-n", "machdep.cpu.brand_string"));
         if (!cpuBrandStrings.isEmpty() && cpuBrandStrings.get(0) != null) {
            final String cpuBrandString = cpuBrandStrings.get(0);
            // Only the first output line is checked, and the match is case-sensitive.
            isReallyIntel = cpuBrandString.contains("Intel");
            LOGGER.info("cpuBrandString:{}, isReallyIntel:{} ", cpuBrandString, isReallyIntel);
         }
      } catch (final IOException e) {
         LOGGER.error(() -> "Failed to check if Arm mac running Intel app " + e, e);
      }
      return isReallyIntel;
   }
}
