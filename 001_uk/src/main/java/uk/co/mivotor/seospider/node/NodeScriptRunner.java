package uk.co.mivotor.seospider.node;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.installer.NodeInstaller;
import uk.co.mivotor.utils.childprocess.ChildProcessRegistry;
import uk.co.mivotor.utils.utils.OperationResult;

/**
 *
 * It cannot run concurrently - any other script that attempts to run
 * while one is active will fail.
 *
 * It enforces a maximum execution time for every script, as well as a custom limit to the output size allowed.
 */
public final class NodeScriptRunner {

    /**
     * Limits and timeouts here apply to every script this runner starts; only one script runs at a
     * time, guarded by the state field rather than by blocking callers.
     */
    private static final Logger logger = LogManager.getLogger(NodeScriptRunner.class);

    /**
     * 256 KB is 262,144 bytes; output beyond this fails the run instead of being truncated.
     */
    private static final int MAX_OUTPUT_SIZE = 1024 * 256; // 256 KB
    public static final Duration TIMEOUT = Duration.ofMinutes(2);

    /**
     * Moves IDLE to RUNNING in run, RUNNING to STOPPING in stop, and back to IDLE when either
     * worker finishes.
     */
    private final AtomicReference<RunState> state = new AtomicReference<>(RunState.IDLE);
    /**
     * Set only while a process is live so stop can reach it; both the run and stop paths clear it
     * with getAndSet, so only one of them terminates a given session.
     */
    private final AtomicReference<ScriptSession> session = new AtomicReference<>(null);
    /**
     * The thread of the most recent run, so stop can wait for it to finish before returning to
     * IDLE.
     */
    private volatile Thread runThread;

    /**
     * Execute a node script
     *
     * @param command The command and arguments to execute
     * @param targetDir The working directory to run the command
     * @param installPath The base directory where node is installed
     *
     * @param callback A callback that receives the result of the command
     */
    public synchronized void run(final List<String> command, final Path targetDir, final Path installPath, final Consumer<OperationResult> callback) {
        // Checked before the state change so a null callback cannot leave the runner stuck in
        // RUNNING.
        Objects.requireNonNull(callback);

        // Only start the node script thread if IDLE
        if(state.compareAndSet(RunState.IDLE, RunState.RUNNING)) {
            // The callback runs on this virtual thread, so run returns before the script finishes.
            runThread = Thread.ofVirtual().name("NodeScriptRunnerRun").start(() -> {
                try {
                    final OperationResult result = execute(command, targetDir, installPath);
                    callback.accept(result);
                } finally {
                    session.set(null);
                    // compareAndSet rather than set, so a concurrent stop that already moved the
                    // state to STOPPING keeps ownership of the reset to IDLE.
                    state.compareAndSet(RunState.RUNNING, RunState.IDLE);
                }
            });
        } else {
            // if cannot start return blocked error
            callback.accept(OperationResult.failure("Script execution blocked: another script is currently active.\""));
        }
    }


    /**
     * Requests the active script to stop
     *
     * @param callback A callback that will be called when a script has been stopped
     */
    public synchronized void stop(final Runnable callback) {
        Objects.requireNonNull(callback);

        // Only stop if active
        if(state.compareAndSet(RunState.RUNNING, RunState.STOPPING)) {
            final Thread running = runThread;
            // stop any running operation
            Thread.ofVirtual().name("NodeScriptRunnerStop").start(() -> {
                try {
                    // getAndSet ensures the session is terminated once even if execute's finally
                    // block races with this.
                    final ScriptSession scriptSession = session.getAndSet(null);
                    if (scriptSession != null) {
                        terminate(scriptSession);
                    }
                    logger.info("NodeScriptRunner stopped successfully");
                    callback.run();
                } finally {
                    // Always resets to IDLE once the run thread has finished, even if terminate or
                    // the callback throws, so later runs are not blocked.
                    try {
                        running.join();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                    state.set(RunState.IDLE);
                }
            });
        } else {
            // Nothing is running, so the callback is invoked immediately on the caller's thread.
            callback.run();
        }
    }

    /**
     * Never throws; every failure, including timeout and oversized output, becomes a failure
     * result.
     */
    private OperationResult execute(final List<String> command, final Path targetDir, final Path installPath) {

        // Read the command output using a virtual thread
        try (ExecutorService executor = Executors.newVirtualThreadPerTaskExecutor()) {
            final ProcessBuilder processBuilder = new ProcessBuilder();

            final ArrayList<String> finalCommand = new ArrayList<>(command);
            // The node binary is prepended, so callers pass only the script and its arguments.
            finalCommand.addFirst(NodeInstaller.getNodeBinaryPath(installPath).toString());

            processBuilder.command(finalCommand);
            processBuilder.directory(targetDir.toFile());
            processBuilder.redirectErrorStream(true);

            // This map starts as a copy of the parent environment; editing it affects only the
            // child process.
            final Map<String, String> env = processBuilder.environment();

            final Map<String, String> safeEnv = new HashMap<>();

            // from System.env
            copyEnv(env, safeEnv, "PATH");
            copyEnv(env, safeEnv, "HOME");
            copyEnv(env, safeEnv, "TMPDIR");
            copyEnv(env, safeEnv, "TEMP");
            copyEnv(env, safeEnv, "TMP");
            copyEnv(env, safeEnv, "LANG");
            copyEnv(env, safeEnv, "LC_ALL");
            copyEnv(env, safeEnv, "TZ");

            // Windows-specific optional variables
            copyEnv(env, safeEnv, "SystemRoot");
            copyEnv(env, safeEnv, "PATHEXT");
            copyEnv(env, safeEnv, "COMSPEC");
            copyEnv(env, safeEnv, "windir");

            // Unix and macOS optional variables
            copyEnv(env, safeEnv, "USER");
            copyEnv(env, safeEnv, "LOGNAME");
            copyEnv(env, safeEnv, "SHELL");
            copyEnv(env, safeEnv, "__CF_USER_TEXT_ENCODING");

            // Clearing and refilling leaves only the copied variables above, so anything else in
            // the parent environment never reaches the script.
            env.clear();
            env.putAll(safeEnv);

            // Set after the clear so these values cannot be lost or overridden by copied
            // variables.
            env.put("NODE_PATH", NodeInstaller.getNodeBinaryPath(installPath).getParent().toString());
            env.put("NODE_ENV", "production");
            env.put("NODE_OPTIONS", ""); // Prevent custom NODE_OPTIONS injection

            final Process process = processBuilder.start();
            final String processName = NodeInstaller.getNodeBinaryPath(installPath).getFileName().toString();
            // Registered so the process can be found and cleaned up elsewhere; terminate
            // unregisters it.
            ChildProcessRegistry.register(process, processName);

            final Future<String> outputFuture = executor.submit(() -> {
                try (InputStream in = process.getInputStream()) {
                    // Reading one byte past the limit tells an output of exactly 256 KB apart from
                    // a longer one.
                    final byte[] bytes = in.readNBytes(MAX_OUTPUT_SIZE);

                    // Raised inside the future, so get wraps it in an ExecutionException and the
                    // catch below reports the cause's message.
                    if (in.read() != -1) {
                        throw new IOException(String.format("Max output length of %d bytes has been exceeded", MAX_OUTPUT_SIZE));
                    }

                    return new String(bytes, StandardCharsets.UTF_8);
                }
            });

            final ScriptSession currentSession = new ScriptSession(process, outputFuture);
            // Published only after the process has started and its reader exists, so stop always
            // finds both.
            session.set(currentSession);

            // Wait for exit with timeout from duration
            final boolean finished = currentSession.process().waitFor(TIMEOUT.toMillis(), TimeUnit.MILLISECONDS);
            if (!finished) {
                // Ends the process now so its output stream closes before the executor is closed.
                final ScriptSession timedOut = session.getAndSet(null);
                if (timedOut != null) {
                    terminate(timedOut);
                }
                return OperationResult.failure("Command timed out after " + TIMEOUT.toSeconds() + "s");
            }
            // Waits for the reader; a timeout here throws and is reported as a generic failure.
            final String output = currentSession.output().get(5, TimeUnit.SECONDS);

            if(currentSession.process().exitValue() != 0) {
                // Commands may fail but still write useful output to stdout
                return OperationResult.failure(output);
            } else {
                return OperationResult.success(output);
            }
        } catch (InterruptedException e) {
            logger.error("Failed to run node cmd: {}", command, e);
            Thread.currentThread().interrupt();
            return OperationResult.failure("Execution was interrupted");
        } catch (Exception e) {
            logger.error("Failed to run node cmd: {}", command, e);
            // Prefers the cause's message because output-size errors arrive wrapped by the future.
            final String message = (e.getCause() != null) ? e.getCause().getMessage() : e.getMessage();
            return OperationResult.failure(message != null ? message : e.getClass().getSimpleName());
        } finally {
            // Clears and kills the session on every exit path, unless stop has already taken it.
            final ScriptSession scriptSession = session.getAndSet(null);
            if(scriptSession != null) {
                terminate(scriptSession);
            }
        }
    }

    /**
     * Terminate a running session
     */
    private static void terminate(final ScriptSession running)  {
        try {
            // Interrupting the reader alone does not stop a blocking read; destroying the process
            // below closes its stream.
            running.output().cancel(true); // Cancel reading thread
        } catch (final Exception ignored) {}

        try {
            // Destroy the child processes first, and then the process itself
            final ProcessHandle processHandle = running.process().toHandle();
            // Descendants are collected before the parent dies, because once it exits its children
            // may be reparented and no longer found.
            processHandle.descendants().forEach(h -> {
                try { h.destroyForcibly(); } catch (Exception ignored) {}
            });
            if(running.process().isAlive()) {
                running.process().destroyForcibly();
                // Bounded wait so a process that ignores destruction cannot hang the caller.
                running.process().waitFor(5, TimeUnit.SECONDS);
            }
        } catch (final InterruptedException e) {
            logger.error("cleanupSession was interrupted", e);
            Thread.currentThread().interrupt();
        } catch (final Exception e) {
            logger.error("cleanupSession failed", e);
        }

        // Runs even when destruction fails, so the registry never keeps entries for finished
        // sessions.
        ChildProcessRegistry.unregister(running.process());
    }

    /**
     * Absent keys are skipped rather than copied as null values.
     */
    private static void copyEnv(final Map<String, String> source, final Map<String, String> target, final String key) {
        final String value = source.get(key);
        if (value != null) {
            target.put(key, value);
        }
    }
}
