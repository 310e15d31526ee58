/*
 * Keeps one file per process id under a pid_info folder in the data directory, each holding a
 * serialized snapshot of the application's name and version, build, platform and Java details.
 * addInfoForCurrentPid writes the snapshot for this process, getInfoForPid reads one back by pid,
 * and clearOthers deletes the other processes' files. The reading and writing methods get their
 * path from getPidFile, which uses the pid itself as the file name.
 */
package uk.co.mivotor.utils.boostrap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.io.SFFileUtils;
import uk.co.mivotor.utils.utils.ProcessUtils;
import uk.co.mivotor.utils.utils.SystemInfo;

public final class PidMap {
	private static final Logger logger = LogManager.getLogger(PidMap.class);
	private final String pidDirectory;

	public PidMap(final String pDataDir) {
		pidDirectory = pDataDir + File.separator + "pid_info";
	}

	/**
	 * Returns empty when the file cannot be read or deserialized, and only logs the failure.
	 * getPidFile creates a missing file empty, so an unknown pid makes ObjectInputStream fail with
	 * an EOFException, an IOException, and the result is empty.
	 */
	public final Optional<PidInfo> getInfoForPid(final String pPid) {
		PidInfo pidInfo = null;
		try {
			final File pidFile = getPidFile(pPid);
			try (final FileInputStream fis = new FileInputStream(pidFile);
				final ObjectInputStream ois = new ObjectInputStream(fis)) {
				pidInfo = (PidInfo) ois.readObject();
			}
		} catch (ClassNotFoundException cnfE) {
			logger.warn("Unable to read pid file: " + cnfE, cnfE);
		} catch (final IOException pIoE) {
			logger.warn("Unable to read pid file for pid: {}", pPid);
		}
		return Optional.ofNullable(pidInfo);
	}

	/**
	 * Replaces any earlier content stored for the same pid; a write failure is only logged.
	 */
	public final void addInfoForCurrentPid(final SystemInfo pSystemInfo) {
		final PidInfo pidInfo = new PidInfo(pSystemInfo);
		final String pid = ProcessUtils.getProcessId();
		try {
			final File pidFile = getPidFile(pid);
			try (final FileOutputStream fos = new FileOutputStream(pidFile);
				final ObjectOutputStream oos = new ObjectOutputStream(fos)) {
				oos.writeObject(pidInfo);
			}
		} catch (final IOException fnfE) {
			logger.warn("Unable to save PID info: " + fnfE, fnfE);
		}
	}

	/**
	 * Files are kept or deleted by name alone: with current pid 4242 the file 4242 stays and 1317
	 * is deleted.
	 */
	public final void clearOthers() {
		List<File> files;
		(files = SFFileUtils.listFiles(new File(pidDirectory),
			(pFile) -> !pFile.getName().equals(ProcessUtils.getProcessId()))).forEach(SFFileUtils::delete);
	}

	/**
	 * Creates the parent directories and an empty file when the path does not exist yet, then
	 * returns it.
	 */
	private File getPidFile(final String pPid) throws IOException {
		final File pidFile;
		if (!(pidFile = new File(pidDirectory + File.separator + pPid)).exists()) {
			SFFileUtils.createDirectories(pidFile.getParent());
			SFFileUtils.createNewFile(pidFile);
		}
		return pidFile;
	}

	public static final class PidInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		private final String mProductNameAndVersion;
		private final String mBuild;
		private final String mPlatform;
		private final String mJavaInfo;

		private PidInfo(final SystemInfo pSystemInfo) {
			mProductNameAndVersion = pSystemInfo.getApplicationNameAndVersion();
			mBuild = pSystemInfo.getApplicationBuild();
			mPlatform = pSystemInfo.getPlatformInfo();
			mJavaInfo = pSystemInfo.getJavaInfo();
		}

		public final String getVersion() {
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
		@Override
		public final String toString() {
			return "PidInfo [mProductNameAndVersion=\'" + mProductNameAndVersion + '\'' + ", mBuild=\'" + mBuild +
				'\'' + ", mPlatform=\'" + mPlatform + '\'' + ", mJavaInfo=\'" + mJavaInfo + '\'' + ']';
		}
	}
}
