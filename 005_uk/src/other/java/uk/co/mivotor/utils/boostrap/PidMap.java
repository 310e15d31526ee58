/*
 * Stores a small record about each process as a Java-serialised PidInfo file named after its
 * process id inside a pid_info subdirectory. The current process writes its own record from
 * SystemInfo, any record can be read back by pid, and files can be deleted for one pid or for
 * every pid except the current one. Reads and writes both go through pidFile(), which creates the
 * directory and an empty file when missing.
 */
package uk.co.mivotor.utils.boostrap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.io.SFFileUtils;
import uk.co.mivotor.utils.utils.OSUtils;
import uk.co.mivotor.utils.utils.SystemInfo;

public final class PidMap {
	
	// Logger
	private static final Logger logger = LogManager.getLogger(PidMap.class);
	// Directory holding one file per pid
	private final Path directory;
	
	// Constructor
	public PidMap(final Path pidInfoDir) {
		// All files live under this subdirectory; e.g. a base of /data gives /data/pid_info/1234
		// for pid 1234.
		this.directory = pidInfoDir.resolve("pid_info");
	}
	
	/**
	 * Any read or deserialisation failure is logged and yields an empty Optional. Because
	 * pidFile() creates a missing file, asking for an unknown pid leaves an empty file behind, and
	 * ObjectInputStream fails on it with an EOFException, so the result is still empty.
	 */
	public final Optional<PidInfo> getInfoForPid(final String pid) {
		PidInfo info = null;
		try {
			final File pidFile = pidFile(pid);
			try (final FileInputStream fos = new FileInputStream(pidFile);
				final ObjectInputStream os = new ObjectInputStream(fos)) {
				info = (PidInfo) os.readObject();
			}
		} catch (final ClassNotFoundException | IOException e) {
			logger.warn(() -> String.format("Unable to read pid file for pid %s: ", pid) + e, e);
		}
		return Optional.ofNullable(info);
	}
	
	public final void addInfoForCurrentPid(final SystemInfo systemInfo) {
		final PidInfo pidInfo = new PidInfo(systemInfo);
		final String pid = OSUtils.getPid();
		try {
			final File pidFile = pidFile(pid);
			// FileOutputStream truncates the file, so a repeat call replaces the previous record
			// for this pid.
			try (final FileOutputStream fos = new FileOutputStream(pidFile);
					final ObjectOutputStream os = new ObjectOutputStream(fos)) {
				os.writeObject(pidInfo);
			}
		} catch (final IOException e) {
			logger.warn(() -> "Unable to save PID info: " + e, e);
		}
	}
	
	public final void clearOthers() {
		final String pid = OSUtils.getPid();
		// Keeps only files whose name is not the current pid, e.g. files 100 and 200 with current
		// pid 200 leaves just 200 on disk.
		final List<File> toDelete = SFFileUtils.listFiles(directory.toFile(), f -> !f.getName().equals(pid));
		toDelete.forEach(SFFileUtils::delete);
	}
	
	public final void clear(final String pid) {
		// Deletes directly, without going through pidFile(), so no file is created for an unknown
		// pid.
		SFFileUtils.delete(directory.resolve(pid).toFile());
	}
	
	private File pidFile(final String pid) throws IOException {
		final File pidFile = directory.resolve(pid).toFile();
		if (!pidFile.exists()) {
			SFFileUtils.createDirectories(pidFile.getParent());
			SFFileUtils.createNewFile(pidFile);
		}
		return pidFile;
	}
	
	/**
	 * The fixed serialVersionUID lets files written by earlier runs be read back as long as the
	 * class stays compatible.
	 */
	public static final class PidInfo implements Serializable {
		
		private static final long serialVersionUID = 1L;

		// Product name and version
		private final String mProductNameAndVersion;
		// Build
		private final String mBuild;
		// Platform info
		private final String mPlatform;
		// Java info
		private final String mJavaInfo;
		
		/**
		 * Private, so records are built only inside PidMap, from the SystemInfo passed to
		 * addInfoForCurrentPid.
		 */
		private PidInfo(final SystemInfo systemInfo) {
			mProductNameAndVersion = systemInfo.getApplicationNameAndVersion();
			mBuild = systemInfo.getApplicationBuild();
			mPlatform = SystemInfo.getPlatformInfo();
			mJavaInfo = SystemInfo.getJavaInfo();
		}
		
		// Getters
		public final String getProductNameAndVersion() {
			return mProductNameAndVersion;
		}
		public final String getBuild() {
			return mBuild;
		}
		public final String getPlatform() {
			return mPlatform;
		}
		public final String getJavaInfo() {
			return mJavaInfo;
		}

		// toString
		@Override
		public final String toString() {
			return "PidInfo ["
					+ "mProductNameAndVersion='" + mProductNameAndVersion + '\''
					+ ", mBuild='" + mBuild + '\''
					+ ", mPlatform='" + mPlatform + '\''
					+ ", mJavaInfo='" + mJavaInfo + '\''
					+ ']';
		}
	}
	
}
