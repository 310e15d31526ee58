package uk.co.mivotor.utils.d;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.utils.ProcessUtils;

/**
 * Checks, via {@code sysctl}, whether the CPU brand string names an Intel CPU. The result is cached, and
 * defaults to {@code true} if it cannot be determined.
 */
public final class IntelAppChecker
{
    /**
     * Results are logged so the detected CPU string can be checked after the fact.
     */
    private static final Logger LOGGER = LogManager.getLogger(IntelAppChecker.class);

    /**
     * Volatile so the double-checked locking below publishes the computed value safely across
     * threads.
     */
    private static volatile Boolean cached = null;

    private IntelAppChecker()
    {
        // static utilities
    }

    public static boolean isRunningIntel()
    {
        if (cached == null)
        {
            // The check runs an external command, so locking ensures it runs at most once.
            synchronized (IntelAppChecker.class)
            {
                if (cached == null)
                {
                    cached = check();
                }
            }
        }
        return cached;
    }

    private static boolean check()
    {
        // Defaults to Intel, so a failed or empty sysctl read is treated as Intel.
        boolean isReallyIntel = true;
        String cpuBrandString;
        // read the cpu brand string
        var result = ProcessUtils.runCommand(List.of("sysctl", "-n", "machdep.cpu.brand_string"));
        // Only the first output line is inspected; empty output keeps the default.
        if (result.isSuccess() && !result.getResult().isEmpty())
        {
            cpuBrandString = result.getResult().lines().findFirst().orElse("");
            isReallyIntel = cpuBrandString.contains("Intel");
            LOGGER.info("cpuBrandString:{}, isReallyIntel:{} ", cpuBrandString, isReallyIntel);
        }
        else if (!result.isSuccess())
        {
            LOGGER.error(() -> "Failed to check if Arm mac running Intel app " + result.getError());
        }
        return isReallyIntel;
    }
}
