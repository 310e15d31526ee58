package uk.co.mivotor.utils.bootstrap;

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

import uk.co.mivotor.utils.utils.AppInfo;
import uk.co.mivotor.utils.utils.ProcessId;

/**
 * Manages {@code {workspaceDir}/pid_info/{PID}} files.
 */
public final class PidMap {

    private static final Logger LOG = LogManager.getLogger(PidMap.class);

    /** Directory containing PID files: {@code {workspaceDir}/pid_info/} */
    private final Path pidDir;

    /**
     * Creates a PidMap for the specified workspace directory.
     *
     * @param workspaceDir the workspace directory that contains the {@code pid_info/} subdirectory
     */
    public PidMap(Path workspaceDir) {
        this.pidDir = workspaceDir.resolve("pid_info");
    }

    /**
     * Reads PID information for the given process ID.
     *
     * <p>Uses ObjectInputStream to deserialize the {@link PidInfo} object from the
     * {@code {workspaceDir}/pid_info/{PID}} file.
     *
     * @param pid the PID to look up
     * @return {@link Optional#of(Object)} containing the {@link PidInfo} if the file exists
     *         and can be read, or {@link Optional#empty()} if the file doesn't exist or
     *         an error occurs during reading
     */
    public final Optional<PidInfo> getPidInfo(final String pid) {
        PidInfo result = null;
        try {
            final File fileLocation = pidFile(pid);
            // Both streams close in reverse order even when readObject throws.
            try (FileInputStream fis = new FileInputStream(fileLocation);
                 ObjectInputStream ois = new ObjectInputStream(fis)) {
                // The cast succeeds only for a PidInfo written with the same serialVersionUID; any
                // other class or a changed UID surfaces as an exception caught below.
                result = (PidInfo) ois.readObject();
            }
        } catch (final ClassNotFoundException | IOException ex) {
            // The message is built lazily, so formatting costs nothing when warn logging is off.
            LOG.warn(() -> String.format("Unable to read pid file for pid %s: ", pid) + ex, ex);
        }
        // Empty whenever the file could not be opened, read or cast; a missing file is first
        // created empty by pidFile, so it then fails as a truncated stream and is logged, not
        // silently skipped.
        return Optional.ofNullable(result);
    }

    /**
     * Saves PID information for the current process.
     *
     * <p>Creates a {@link PidInfo} object from the provided {@link AppInfo}
     * and serializes it to the {@code {workspaceDir}/pid_info/{PID}} file using
     * ObjectOutputStream.
     *
     * <p>The PID is automatically retrieved using {@link ProcessId#getPid()}.
     *
     * @param info the application information to save
     */
    public final void savePidInfo(final AppInfo info) {
        // The snapshot is taken before the PID lookup, so a failing write still leaves the
        // in-memory object unused rather than half-written.
        final PidInfo pidInfo = new PidInfo(info);

        final String pid = ProcessId.getPid();
        try {
            final File fileLocation = pidFile(pid);
            // FileOutputStream truncates any earlier content, so each save replaces the previous
            // snapshot for this PID.
            try (FileOutputStream fos = new FileOutputStream(fileLocation);
                 ObjectOutputStream oos = new ObjectOutputStream(fos)) {
                oos.writeObject(pidInfo);
            }
        } catch (final IOException ex) {
            // A failed save is only logged; callers get no signal and a later read returns empty.
            LOG.warn(() -> "Unable to save PID info: " + ex, ex);
        }
    }

    /**
     * Deletes all PID files in the {@code pid_info/} directory except for the current process.
     */
    public final void deleteOtherPidFiles() {
        // The current PID is looked up again for every file tested, so the filter always compares
        // against this process.
        final List<File> pidFiles = uk.co.mivotor.utils.z.FileHelper.listFiles(
                pidDir.toFile(),
                pidFileName -> pidFileName.getName().equals(ProcessId.getPid()) == false);
        pidFiles.forEach(uk.co.mivotor.utils.z.FileHelper::deleteFile);
    }

    /**
     * Deletes the PID file for the specified process ID.
     *
     * <p>Removes the file at {@code {workspaceDir}/pid_info/{PID}}.
     *
     * @param pid the PID whose file should be deleted
     */
    public final void deletePidFile(final String pid) {
        // Unlike pidFile, this does not create the directory or file first.
        final File pidFile = pidDir.resolve(pid).toFile();
        uk.co.mivotor.utils.z.FileHelper.deleteFile(pidFile);
    }

    /**
     * Returns the File object for the specified PID in the pid_info directory.
     *
     * <p>If the file doesn't exist, the parent directory is created and the file
     * is touched to ensure it exists.
     *
     * @param pid the PID whose file to return
     * @return the File object pointing to {@code {workspaceDir}/pid_info/{PID}}
     */
    private File pidFile(final String pid) throws IOException {
        // The file name is the PID string as given, resolved directly under pid_info.
        File fileLocation = pidDir.resolve(pid).toFile();
        // Creating the parent directory before touching the file ensures the first save in a fresh
        // workspace can open the file.
        if (fileLocation.exists() == false) {
            uk.co.mivotor.utils.z.FileHelper.mkdirs(fileLocation.getParent());
            uk.co.mivotor.utils.z.FileHelper.createFile(fileLocation);
        }
        return fileLocation;
    }

    /**
     * Serializable snapshot of a running instance's identifying metadata.
     */
    public static final class PidInfo implements Serializable {

        /**
         * Keep this fixed while the four fields stay the same, or files written by other running
         * instances stop deserialising.
         */
        private static final long serialVersionUID = 1L;

        private final String mProductNameAndVersion;
        private final String mBuild;
        private final String mPlatform;
        private final String mJavaInfo;

        /**
         * Captures the identifying metadata from the given {@link AppInfo}.
         *
         * <p>The process PID is not stored: the PID file is named {@code {PID}}, so the file name
         * already provides the identifier.
         *
         * @param info the application metadata to snapshot
         */
        PidInfo(final AppInfo info) {
            // Platform and Java info come from static calls, not from the passed instance, so they
            // describe the running process.
            mProductNameAndVersion = info.getBuildType();
            mBuild = info.getBuild();
            mPlatform = AppInfo.getPlatformInfo();
            mJavaInfo = AppInfo.javaInfo();
        }

        /**
         * @return the full product name including version
         */
        public final String getProductNameAndVersion() {
            return mProductNameAndVersion;
        }

        /**
         * @return the build identifier
         */
        public final String getBuild() {
            return mBuild;
        }

        /**
         * @return the platform information
         */
        public final String getPlatform() {
            return mPlatform;
        }

        /**
         * @return the Java environment information
         */
        public final String getJavaInfo() {
            return mJavaInfo;
        }

        @Override
        public final String toString() {
            return "PidInfo [" +
                    "mProductNameAndVersion='" + mProductNameAndVersion + '\'' +
                    ", mBuild='" + mBuild + '\'' +
                    ", mPlatform='" + mPlatform + '\'' +
                    ", mJavaInfo='" + mJavaInfo + '\'' +
                    ']';
        }

    }
}
