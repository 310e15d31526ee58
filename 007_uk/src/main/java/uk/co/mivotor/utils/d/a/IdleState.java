/*
 * Idle state of the updater's state machine. Both kinds of update check first look in the download
 * folder for a file whose name contains "alpha", and if one exists they offer it at once instead
 * of asking the update checker. A manual check resets the updater and moves to
 * CheckForUpdateState. A start-up check cleans up and moves to AppStartCheckState. startUpdate
 * builds an UpdateInfo that gives the current version as both old and new, records it, shows the
 * dialog and refreshes the UI.
 */
package uk.co.mivotor.utils.d.a;

import java.io.File;
import java.util.List;

import uk.co.mivotor.utils.updatechecker.UpdateInfo;
import uk.co.mivotor.utils.updatechecker.UpdateType;
import uk.co.mivotor.utils.z.FileHelper;

final class IdleState extends UpdaterState {
    IdleState(AppUpdater updater) {
        super("AppUpdaterIdleState", updater);
    }

    @Override
    public void checkForUpdate() {
        updater.resetUpdater();

        String alphaUpdate = findAlphaUpdate();
        if (alphaUpdate.isEmpty()) {
            transitionTo(new CheckForUpdateState(updater));
        } else {
            startUpdate(alphaUpdate);
        }
    }

    @Override
    public void appStartCheckForUpdate() {
        String alphaUpdate = findAlphaUpdate();
        if (alphaUpdate.isEmpty()) {
            updater.cleanup();
            transitionTo(new AppStartCheckState(updater));
        } else {
            startUpdate(alphaUpdate);
        }
    }

    private void startUpdate(String alphaUpdate) {
        UpdateInfo updateInfo = new UpdateInfo(UpdateType.UPDATE_TYPE_ALPHA,
                updater.getCurrentVersion(),
                updater.getCurrentVersion(),
                alphaUpdate);

        updater.setAvailableVersion(updateInfo);
        updater.recordVersion(updateInfo);
        transitionTo(new ShowingDialogState(updater, updateInfo));

        updater.refreshUi();
    }

    private String findAlphaUpdate() {
        File updateDir = new File(updater.getDownloadFilePath());
        // When several file names match, the first path from listFiles is used, so the choice
        // follows that method's order.
        List<String> files = FileHelper.listFiles(updateDir, file -> file.getName().contains("alpha")).stream()
                .map(File::getAbsolutePath)
                .toList();

        String alphaUpdate = "";
        if (!files.isEmpty()) {
            alphaUpdate = files.get(0);
        }
        return alphaUpdate;
    }
}
