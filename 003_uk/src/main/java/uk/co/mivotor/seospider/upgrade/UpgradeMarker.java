package uk.co.mivotor.seospider.upgrade;

import java.io.File;

import lombok.SneakyThrows;

import uk.co.mivotor.utils.files.FileUtils2;

public final class UpgradeMarker
{
    /**
     * True while the marker file sits in the given project folder, meaning a replay began and has
     * not finished.
     */
    public static boolean isUpgradeInProgress(File fileName)
    {
        File upgradeInProgressMarker = new File(FileUtils2.buildPath(fileName.getAbsolutePath(), "sf_project_upgrading"));
        return FileUtils2.fileExists(upgradeInProgressMarker.getAbsolutePath());
    }

    /**
     * Leaves the marker in the project folder while the upgraded results are replayed, so an
     * interrupted replay is found and redone on the next open.
     */
    @SneakyThrows
    public static void start(File fileName)
    {
        FileUtils2.createNewFile(new File(FileUtils2.buildPath(fileName.getAbsolutePath(), "sf_project_upgrading")));
    }

    /**
     * Call only once replay has completed; deleting earlier hides an interrupted replay from the
     * next open.
     */
    public static void finish(File fileName)
    {
        FileUtils2.forceDelete(FileUtils2.buildPath(fileName.getAbsolutePath(), "sf_project_upgrading"));
    }
}
