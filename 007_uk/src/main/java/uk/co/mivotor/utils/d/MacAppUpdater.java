package uk.co.mivotor.utils.d;

import java.io.File;
import java.io.IOException;
import java.nio.file.CopyOption;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

import javafx.stage.Window;

import lombok.SneakyThrows;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.V.NamedThreadFactory;
import uk.co.mivotor.utils.updatechecker.UpdateCheckerContext;
import uk.co.mivotor.utils.utils.CommandRunner;
import uk.co.mivotor.utils.utils.JavaArgsMode;
import uk.co.mivotor.utils.utils.Outcome;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.x.Messages;
import uk.co.mivotor.utils.z.FileHelper;

/**
 * This class is used to install the downloaded dmg file.
 */
class MacAppUpdater extends AppUpdater
{
    // the logger
    private static final Logger LOGGER = LogManager.getLogger(MacAppUpdater.class);

    // the supplier of app instances
    private final Supplier<CommandRunner> appSupplier;

    /**
     * Ctor.
     *
     * @param aOwner the owner window
     * @param aAppSupplier the supplier of app instances
     * @param aUpdate the update to install
     */
    MacAppUpdater(final Window aOwner, final Supplier<CommandRunner> aAppSupplier, final UpdateCheckerContext aUpdate)
    {
        // Keeps the supplier rather than an instance, so the app path and restart are resolved
        // when the update runs.
        super(aOwner, aUpdate);
        appSupplier = aAppSupplier;
    }

    @Override
    protected final void cleanup()
    {
        // unmount the dmg
        unmountDmg();
    }

    @Override
    protected final Outcome getInstaller()
    {
        // The writable check is evaluated first; either check may yield a reason, and or combines
        // them so a reason from either blocks the update.
        return checkWritable().and(checkAdmin());
    }

    @Override
    protected final void installUpdate()
    {
        // run the update on a dedicated, named thread
        Executors.newSingleThreadExecutor(new NamedThreadFactory(MacAppUpdater.class.getSimpleName()))
            .execute(this::runUpdate);
    }

    /**
     * Runs the update and related tasks on a dedicated thread.
     */
    private void runUpdate()
    {
        // Everything runs on the updater thread; only an IOException from mount, copy or restart
        // is reported, while unmount failures are absorbed by unmountDmg.
        try
        {
            // update the progress
            onProgress(new Progress(Messages.getString("update_progress_dialog.app_restarting")));

            // mount the dmg file
            mountDmg();

            // copy the files
            copyFiles();

            // try to unmount the dmg file
            boolean unmounted = unmountDmg();
            // The app is only restarted once the image is detached; restarting with the dmg still
            // mounted would leave it attached at the mount root.
            if (unmounted)
            {
                // notify of install success
                onResult(UpdateResult.SUCCESS);

                // restart the app
                appSupplier.get().execute(JavaArgsMode.WITHOUT_JAVA_ARGS);
            }
            else
            {
                // The copy has already happened here, so the install itself is in place; only the
                // automatic restart is skipped.
                LOGGER.info(() -> "Dmg unmount failed, will attempt to unmount at next startup");

                // notify that we were unable to restart the app
                onResult(UpdateResult.UNABLE_TO_RESTART);
            }
        }
        catch(IOException aE)
        {
            // log the error
            LOGGER.error(() -> "Failed to update " + aE, aE);

            // show the error
            reportError(Messages.getString("update_progress_error_dialog.title"));
        }
    }

    /**
     * Mounts the dmg installer.
     *
     * @throws IOException if anything goes wrong
     */
    private void mountDmg()
        throws IOException
    {
        // The image is attached under a private mount root in the temp directory so getDmgPath can
        // find it by a predictable name.
        LOGGER.info("mounting dmg");

        // mount the dmg
        execProcess(List.of("/usr/bin/hdiutil",
            "attach",
            getInstallerName(),
            "-mountroot",
            getMountRoot()));
    }

    /**
     * Unmounts the dmg installer.
     *
     * @return {@code true} if everything went ok, {@code false} otherwise
     */
    private boolean unmountDmg()
    {
        // A missing mount point counts as success, so cleanup can call this even when mounting
        // never happened.
        boolean success = true;

        try
        {
            // the path to unmount
            String dmgPath = getDmgPath();

            // get the dmg path
            Path path = Path.of(dmgPath);

            // Skips detach when nothing is mounted, which keeps repeated calls from cleanup and
            // runUpdate harmless.
            if(Files.exists(path))
            {
                // force the unmount
                execProcess(List.of("/usr/bin/hdiutil", "detach", "-force", dmgPath));

                // log the unmount
                LOGGER.info(() -> "Unmounted dmg installer at " + dmgPath);
            }
        }
        catch(IOException aE)
        {
            // The error is swallowed here; callers only see false and decide what to report.
            success = false;
        }

        return success;
    }

    /**
     * This method copies all the necessary files to the Applications folder and removing the old folder files.
     *
     * @throws IOException if the old files cannot be removed
     */
    private void copyFiles()
        throws IOException
    {
        // the source
        String source = FileHelper.joinPath(getDmgPath(), getCurrentVersion() + ".app");

        // the target is the running app, which we need to update
        String target = appSupplier.get().getOutput();

        // log this
        LOGGER.info("copying files from {} to {}", source, target);

        // the contents path
        String contents = FileHelper.joinPath(target, "Contents");

        // delete the old Contents folder
        FileUtils.deleteDirectory(new File(contents));

        // recursive copy
        copyTree(new File(source).toPath(), new File(target).toPath(), StandardCopyOption.COPY_ATTRIBUTES,
            StandardCopyOption.REPLACE_EXISTING);
    }

    /**
     * Returns the mount root directory
     *
     * @return mount root directory
     */
    private String getMountRoot()
    {
        // Both mounting and unmounting derive their paths from this, so the two must stay in step.
        return FileHelper.joinPath(updateChecker.getAppInfo().getLogFolderInfo().getTempDir().toString(), "mac_app_update_mount_point");
    }

    /**
     * Returns the dmg path
     *
     * @return dmg path
     */
    private String getDmgPath()
    {
        // Spaces are stripped from the app name to form the volume folder, e.g. "My App" mounts
        // under mountRoot/MyApp.
        return FileHelper.joinPath(getMountRoot(), getCurrentVersion().replace(" ", ""));
    }

    /**
     * Recursively copies the given file tree.
     *
     * @param aSrc the source path
     * @param aTarget the target path
     * @param aOption the copy options
     */
    @SneakyThrows
    private static void copyTree(final Path aSrc, final Path aTarget, final CopyOption... aOption)
    {
        // copy the items recursively
        Files.walkFileTree(aSrc, new CopyTreeVisitor(aTarget, aSrc, aOption));
    }

    /**
     * Checks whether the installation directory is writable.
     *
     * @return the reason if the install is not writable, none if it is
     */
    private Outcome checkWritable()
    {
        // check the writability of the "Contents" folder of the install
        return FileHelper.validateWritableDirectory(FileHelper.joinPath(appSupplier.get().getOutput(), "Contents"))
            .mapMessage(isWritable -> Boolean.TRUE.equals(isWritable)
                ? ""
                : Messages.getString("update_not_supported_dialog.read_only_install"));
    }

    /**
     * Checks whether the current user is in the admin group (gid 80), by piping {@code id -un} through
     * {@code xargs id -G} into {@code grep -w 80}. No output means the user is not an admin.
     *
     * @return the reason if the user is not an admin, none if it is
     */
    private static Outcome checkAdmin()
    {
        // assume the user is an admin
        Outcome reason = Outcome.success();

        // run the pipeline and read the output of the last process
        try
            (
                Scanner scanner = new Scanner(ProcessBuilder.startPipeline(List.of(
                    new ProcessBuilder("/usr/bin/id", "-un")
                        .inheritIO()
                        .redirectOutput(ProcessBuilder.Redirect.PIPE),
                    new ProcessBuilder("/usr/bin/xargs", "id", "-G")
                        .redirectError(ProcessBuilder.Redirect.INHERIT),
                    new ProcessBuilder("/usr/bin/grep", "-w", "80")
                        .redirectError(ProcessBuilder.Redirect.INHERIT)
                )).getLast().getInputStream())
            )
        {
            // Each line of grep output is a match; grep -w 80 prints the group list only when 80
            // appears as a whole word.
            var groups = scanner.useDelimiter("\\R").tokens().toList();
            if (groups.isEmpty())
            {
                // No output means the admin group was not found, so the update is reported as
                // unsupported.
                reason = Outcome.failure(Messages.getString("update_not_supported_dialog.admin"));
            }
        }
        catch (IOException aE)
        {
            // A failure to start the pipeline also blocks the update, using the exception text as
            // the reason.
            reason = Outcome.failure(aE.toString());
            LOGGER.error(() -> "ProcessBuilder failed: " + aE, aE);
        }

        return reason;
    }
}
