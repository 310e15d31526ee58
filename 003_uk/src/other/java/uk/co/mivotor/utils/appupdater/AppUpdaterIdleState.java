/*
 * Idle state for platforms with the full updater. Both the app-start check and the manual check
 * first look in the download directory for an alpha build. If one is found, the update dialog is
 * shown for it without any version check; otherwise the matching check state is entered.
 */
package uk.co.mivotor.utils.appupdater;

import java.io.File;
import java.util.List;

import uk.co.mivotor.utils.file.FileUtils2;
import uk.co.mivotor.utils.updatechecker.UpdateConfig;
import uk.co.mivotor.utils.updatechecker.UpdateInfo;
import uk.co.mivotor.utils.updatechecker.UpdateType;

final class AppUpdaterIdleState extends UpdaterState {

    AppUpdaterIdleState(AppUpdaterState downloader) {
        super("AppUpdaterIdleState", downloader);
    }

    @Override
    public final void onAppStartCheck() {
        downloader.prepareAppStartCheck();
        final String file = findAlphaUpdate();
        if (file.isEmpty()) {
            setState(new AppUpdaterAppStartCheckForUpdateState(downloader));
        } else {
            showAlphaUpdate(file);
        }
    }

    @Override
    public final void onCheckForUpdate() {
        final String file = findAlphaUpdate();
        if (file.isEmpty()) {
            // Only the manual path clears the stored update info; the app-start path calls
            // prepareAppStartCheck instead.
            downloader.resetUpdateInfo();
            setState(new AppUpdaterCheckForUpdateState(downloader));
        } else {
            showAlphaUpdate(file);
        }
    }

    private void showAlphaUpdate(String file) {
        final UpdateConfig config = downloader.getUpdateConfig();
        // The alpha entry reuses the running app's version for both version fields and passes the
        // found file path as the last argument.
        final UpdateInfo info = new UpdateInfo(UpdateType.UPDATE_TYPE_ALPHA, config.getAppInfo().getVersion(), config.getAppInfo().getVersion(), file);
        downloader.setUpdateInfo(info);
        downloader.applyUpdateInfo(info);
        setState(new ShowingDialogState(downloader, info));
        downloader.refreshUi();
    }

    // Returns the path of the first file in the download directory whose name contains "alpha", or "" if none.
    private String findAlphaUpdate() {
        // The listing order decides which file wins when several match, since index 0 is taken
        // without sorting.
        final List<String> filePath = FileUtils2.listFiles(new File(downloader.getDownloadDirectory()), file -> file.getName().contains("alpha"))
                .stream()
                .map(File::getAbsolutePath)
                .toList();
        String fileName = "";
        if (!filePath.isEmpty()) {
            fileName = filePath.get(0);
        }
        return fileName;
    }
}
