package uk.co.mivotor.utils.appupdater2;

import java.io.IOException;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class RosettaDetector
{
	private static final Logger logger = LogManager.getLogger(RosettaDetector.class);

	/**
	 * Volatile with double-checked locking, so the sysctl command runs at most once per process.
	 */
	private static volatile Boolean intelCache = null;

	private RosettaDetector()
	{
	}

	public static boolean isRunningIntel()
	{
		if (intelCache == null)
		{
			synchronized (RosettaDetector.class)
			{
				if (intelCache == null)
				{
					intelCache = checkCpuBrandIsIntel();
				}
			}
		}
		return intelCache;
	}

	/**
	 * Call internal command to determine whether this is arm hardware
	 * running intel software using Rosetta translation layer
	 *
	 * @return true if this is intel software, or if the check failed
	 */
	private static boolean checkCpuBrandIsIntel()
	{
		// Defaults to Intel, so a failed command or empty output is treated as Intel.
		boolean isReallyIntel = true;
		try
		{
			var cpuBrandLines = AbstractAppUpdater.runCommand(List.of("sysctl", "-n", "machdep.cpu.brand_string"));
			if (!cpuBrandLines.isEmpty() && cpuBrandLines.get(0) != null)
			{
				String cpuBrandString = cpuBrandLines.get(0);
				// Only the first output line is checked for the substring "Intel".
				isReallyIntel = cpuBrandString.contains("Intel");
				logger.info("cpuBrandString:{}, isReallyIntel:{} ", cpuBrandString, isReallyIntel);
			}
		}
		catch (IOException e)
		{
			logger.error(() -> "Failed to check if Arm mac running Intel app " + e, e);
		}
		return isReallyIntel;
	}
}
