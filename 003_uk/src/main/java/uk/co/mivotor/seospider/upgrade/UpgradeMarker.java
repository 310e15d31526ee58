package uk.co.mivotor.seospider.upgrade;

import java.io.File;

import uk.co.mivotor.utils.files.FileUtils2;

public final class UpgradeMarker
{
    public static boolean isUpgradeInProgress(File fileName)
    {
        File upgradeInProgressMarker = new File(FileUtils2.buildPath(fileName.getAbsolutePath(), "sf_project_upgrading"));
        return FileUtils2.fileExists(upgradeInProgressMarker.getAbsolutePath());
    }
}
