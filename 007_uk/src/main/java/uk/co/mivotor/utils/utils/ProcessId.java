/*
 * Reads the JVM's process id once, at class load, from the runtime MXBean name and hands it out as
 * a string.
 */
package uk.co.mivotor.utils.utils;

import java.lang.management.ManagementFactory;

import org.apache.logging.log4j.LogManager;

public final class ProcessId {

	private static final String pid;

	static {
		LogManager.getLogger(ProcessId.class);
		pid = parsePid();
	}

	private ProcessId() {
		// Nothing to see here
	}

	public static String getPid() {
		return pid;
	}

	// The runtime name usually has the form "pid@host"
	private static String parsePid() {
		// This is the fallback when the name has no separator.
		String result = "0";
		String name;
		int index;
		// Everything before the first separator is the id.
		if ((index = (name = ManagementFactory.getRuntimeMXBean().getName()).indexOf(64)) != -1) {
			result = name.substring(0, index);
		}
		return result;
	}
}
