/*
 * Keeps a JSON record for each child process that this program launches and later kills children
 * whose owner has gone. initialize must run first; until it does, register, unregister and cleanup
 * only log and return. register writes a record named after the child's pid, and unregister
 * deletes it. cleanup holds a file lock so that only one instance scans at a time. For each record
 * it checks that the owner is really gone and that the live pid is still the same child before it
 * kills the whole process tree.
 */
package uk.co.mivotor.utils.childprocess;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.utils.io.SFPathUtils;
import uk.co.mivotor.utils.utils.InstanceLock;

public final class ChildProcessRegistry {

    private static final Logger LOG = LogManager.getLogger(ChildProcessRegistry.class);

    /**
     * Stays empty until initialize runs; calling initialize again replaces the instance, and later
     * calls then use the new data root.
     */
    private static final AtomicReference<ChildProcessRegistry> INSTANCE = new AtomicReference<>();

    private final Path childDir;

    private final File lockFile;

    private final long ownPid;

    /**
     * Stored with each record so a later cleanup can tell this process from an unrelated one that
     * has reused its pid; it is -1 when the OS reports no start time.
     */
    private final long ownStartTime;

    private ChildProcessRegistry(final Path dataRootDir) {
        childDir = dataRootDir.resolve("child_processes");
        lockFile = dataRootDir.resolve("child_process_audit.lck").toFile();

        ownPid = ProcessHandle.current().pid();
        ownStartTime = getStartTimeMillis(ProcessHandle.current());

        // Failure to create the directory is not raised here; a later register then fails its
        // write and only logs a warning.
        SFPathUtils.createDirectoriesQuietly(childDir);
    }

    public static void initialize(final Path dataRootDir) {
        INSTANCE.set(new ChildProcessRegistry(dataRootDir));
    }

    public static void register(final Process childProcess, final String description) {
        getInstance().ifPresent((r) -> {
            final ProcessHandle childProcessHandle = childProcess.toHandle();
            final ChildProcessInfo childProcessInfo = new ChildProcessInfo()
                    .setDescription(description)
                    .setCommand(getCommand(childProcessHandle))
                    .setPid(childProcessHandle.pid())
                    .setStartTime(getStartTimeMillis(childProcessHandle))
                    .setOwnerPid(r.ownPid)
                    .setOwnerStartTime(r.ownStartTime);

            final File childProcessFile = r.pidFile(childProcessHandle.pid());
            // Writing to a temporary name and then moving it means cleanup, which lists only .json
            // files, never reads a half-written record. Registering the same pid again overwrites
            // the earlier record.
            final File tmpFile = r.childDir.resolve(childProcessHandle.pid() + ".tmp").toFile();
            try {
                Files.writeString(tmpFile.toPath(), new Gson().toJson(childProcessInfo));
                FileUtils2.moveFile(tmpFile, childProcessFile);
                LOG.debug(() -> "Registered child process: " + childProcessInfo);
            } catch (final IOException e) {
                // log but otherwise ignore
                LOG.warn(() -> "Unable to register child process: " + childProcessInfo, e);
                // The child keeps running; it is just left unrecorded, so cleanup will never kill
                // it.
                FileUtils2.deleteFile(tmpFile);
            }
        });
    }

    public static void unregister(final Process childProcess) {
        getInstance().ifPresent((r) -> {
            final long childPid = childProcess.pid();
            // Looks the record up by pid only; if there is no record, nothing happens.
            final File file = r.pidFile(childPid);
            if (file.exists()) {
                LOG.debug("Unregistering child process: pid={}", childPid);
                FileUtils2.deleteFile(file);
            }
        });
    }

    public static void cleanup() {
        getInstance().ifPresent(ChildProcessRegistry::cleanupOrphanedProcesses);
    }

    private static Optional<ChildProcessRegistry> getInstance() {
        final ChildProcessRegistry result = INSTANCE.get();
        if (result == null) {
            LOG.debug("ChildProcessRegistry not initialised");
        }
        return Optional.ofNullable(result);
    }

    private void cleanupOrphanedProcesses() {
        final InstanceLock fileLockHandler = new InstanceLock("ChildProcessAudit");
        try {
            // The lock file must exist before tryLock can lock it; an IOException here skips the
            // whole scan.
            FileUtils2.createNewFile(lockFile);
            if (fileLockHandler.tryLock(lockFile)) {
                try {
                    // Only .json names are read, so stray .tmp files from a failed register are
                    // ignored.
                    final List<File> childProcessFiles = FileUtils2.listFiles(childDir.toFile(),
                            (file) -> file.getName().endsWith(".json"));

                    LOG.debug("Checking {} registered child processes", childProcessFiles.size());

                    // readInfo gives empty for an unreadable, malformed or empty file, and the
                    // else branch below deletes such a file.
                    childProcessFiles.forEach((file) -> readInfo(file)
                            .ifPresentOrElse((childProcessInfo) -> {
                                        // The child is left alone only if the owner pid is alive
                                        // and its start time matches. For example, with a recorded
                                        // owner 400 started at 1000 and a live pid 400 started at
                                        // 2000, the pid was reused, so the owner counts as gone.
                                        if (findAlive(childProcessInfo.getOwnerPid())
                                                .map((p) -> {
                                                    final long ownerProcessStartTime = childProcessInfo.getOwnerStartTime();
                                                    final long currentOwnerProcessStartTime = getStartTimeMillis(p);
                                                    // An unknown start on either side counts as a match,
                                                    // so doubt keeps the child alive.
                                                    return ownerProcessStartTime == -1 || currentOwnerProcessStartTime == -1
                                                            || ownerProcessStartTime == currentOwnerProcessStartTime;
                                                })
                                                .orElse(false)) {
                                            LOG.debug(() -> "Owner still running, leaving child process alone: " + childProcessInfo);
                                            return;
                                        }

                                        final Optional<ProcessHandle> child = findAlive(childProcessInfo.getPid());
                                        final boolean isChild = child.map((c) -> {
                                            final long childProcessStartTime = childProcessInfo.getStartTime();
                                            final long currentChildProcessStartTime = getStartTimeMillis(c);
                                            // Identity uses start times when both are known.
                                            // Otherwise it falls back to comparing commands, and
                                            // an empty recorded command means no match. For
                                            // example, recorded start -1 and command /usr/bin/x
                                            // against a live process running /usr/bin/x counts as
                                            // the child.
                                            final boolean canCompareStart = childProcessStartTime != -1 && currentChildProcessStartTime != -1;
                                            final boolean canCompareCommand = !childProcessInfo.getCommand().isEmpty();
                                            return canCompareStart
                                                            ? childProcessStartTime == currentChildProcessStartTime
                                                            : canCompareCommand
                                                            && childProcessInfo.getCommand().equals(getCommand(c));
                                                    })
                                            .orElse(false);

                                        // These branches only log; neither one kills anything.
                                        if (child.isEmpty()) {
                                            LOG.debug(() -> "Nothing running for child process: " + childProcessInfo);
                                        } else if (!isChild) {
                                            final ProcessHandle c = child.get();
                                            final String childCommand = getCommand(c);
                                            final long childStartTime = getStartTimeMillis(c);
                                            LOG.info("Pid {} has been reused, not killing it. Found start time {} and command '{}', expected {}",
                                                    childProcessInfo.getPid(), childStartTime, childCommand, childProcessInfo);
                                        }

                                        // Only a confirmed child is killed; a reused pid yields
                                        // empty and is never touched.
                                        final Optional<ProcessHandle> optResult = isChild ? child : Optional.empty();
                                        optResult.ifPresent(p -> {
                                            LOG.info("Killing orphaned {} process: pid={}, owner pid={}",
                                                    childProcessInfo.getDescription(), childProcessInfo.getPid(), childProcessInfo.getOwnerPid());

                                            if (p.isAlive()) {
                                                // Lists the tree before destroying anything, because
                                                // once the parent dies its children no longer show
                                                // up under it.
                                                final List<ProcessHandle> descendants = new ArrayList<>(p.descendants().toList());
                                                descendants.add(p);
                                                // Every process is signalled first, and only then
                                                // are the survivors waited for, each for up to five
                                                // seconds.
                                                descendants.forEach(ProcessHandle::destroyForcibly);
                                                descendants.stream()
                                                        .filter(ProcessHandle::isAlive)
                                                        .forEach(ChildProcessRegistry::waitForExit);
                                            }
                                        });

                                        // The record is deleted in every other case, including
                                        // when nothing was running or the pid was reused. Only a
                                        // kill that failed keeps it for the next cleanup.
                                        if (optResult.filter(ProcessHandle::isAlive).isPresent()) {
                                            LOG.warn(() -> "Failed to kill orphan, leaving it registered to try again: " + childProcessInfo);
                                        } else {
                                            FileUtils2.deleteFile(file);
                                        }
                                    },
                                    () -> FileUtils2.deleteFile(file)));
                } finally {
                    // Released in finally so that an exception during the scan does not leave
                    // other instances locked out.
                    fileLockHandler.unlock(lockFile);
                }
            } else {
                LOG.info("Another instance is already cleaning up orphaned child processes");
            }
        } catch (final IOException e) {
            LOG.warn("Failed to create lock file at {}: {}", lockFile, e, e);
        }
    }

    private static Optional<ProcessHandle> findAlive(final long pid) {
        // A record lacking a pid keeps the default 0 and is treated as not running, without asking
        // the OS.
        if (pid <= 0) {
            return Optional.empty();
        }

        return ProcessHandle.of(pid)
                .filter(ProcessHandle::isAlive);
    }

    private static void waitForExit(final ProcessHandle handle) {
        try {
            handle.onExit().get(5, TimeUnit.SECONDS);
        } catch (final InterruptedException e) {
            LOG.warn("Interrupted while waiting for pid {} to exit", handle.pid(), e);
            // Restores the interrupt flag that catching the exception cleared, so callers still
            // see it.
            Thread.currentThread().interrupt();
        } catch (final ExecutionException | TimeoutException e) {
            LOG.warn(() -> "Failed while waiting for pid " + handle.pid() + " to exit: " + e, e);
        }
    }

    /**
     * Returns empty on I/O or JSON errors after logging, so one bad file does not stop the scan.
     */
    private static Optional<ChildProcessInfo> readInfo(final File file) {
        Optional<ChildProcessInfo> childProcessInfo = Optional.empty();
        try {
            childProcessInfo = ChildProcessInfo.fromJson4(Files.readString(file.toPath()));
        } catch (final IOException | JsonSyntaxException e) {
            LOG.warn("Unable to read child process file '{}': {}", file.getPath(), e);
        }
        return childProcessInfo;
    }

    private static long getStartTimeMillis(final ProcessHandle handle) {
        // -1 when the OS gives no start time, matching the marker that the comparisons above treat
        // as unknown.
        return handle.info().startInstant()
                .map(Instant::toEpochMilli)
                .orElse(-1L);
    }

    private static String getCommand(final ProcessHandle handle) {
        // Empty when the OS gives no command, which cleanup reads as "cannot compare commands".
        return handle.info().command()
                .orElse("");
    }

    private File pidFile(final long pid) {
        return childDir.resolve(pid + ".json").toFile();
    }

}
