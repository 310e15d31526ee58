/*
 * Waits for a request to check for updates. First it looks in the download directory for a file
 * whose name contains alpha. If one exists, it is offered directly as an alpha update; otherwise
 * the start-up or manual check state is entered.
 */
package uk.co.mivotor.utils.b.a;

import java.io.File;
import java.util.List;

final class IdleState extends AbstractUpdateState {

    IdleState(AppUpdater appUpdater) {
        super("AppUpdaterIdleState", appUpdater);
    }

    @Override
    public final void onAppStartCheckForUpdate() {

        final String alphaFile = findAlphaUpdate();
        if (alphaFile.isEmpty()) {
            setState(new AppStartCheckForUpdateState(appUpdater));
        } else {
            showUpdate(alphaFile);
        }
    }

    /**
     * Only the manual path clears the stored update info before checking; the start-up path keeps
     * it.
     */
    @Override
    public final void onCheckForUpdate() {
        final String alphaFile = findAlphaUpdate();
        if (alphaFile.isEmpty()) {
            appUpdater.resetUpdateInfo();
            setState(new CheckForUpdateState(appUpdater));
        } else {
            showUpdate(alphaFile);
        }
    }

    /**
     * Builds alpha-type update info, using the same checker value for both version fields and the
     * found file's absolute path as the last field.
     */
    private void showUpdate(final String alphaFile) {
        final uk.co.mivotor.utils.updatechecker.id406866189 updateChecker = appUpdater.getUpdateChecker();
        final uk.co.mivotor.utils.updatechecker.id247932021 updateInfo =
                new uk.co.mivotor.utils.updatechecker.id247932021(
                        uk.co.mivotor.utils.updatechecker.id499292051.UPDATE_TYPE_ALPHA,
                        updateChecker.id1986286646().id1702790497(),
                        updateChecker.id1986286646().id1702790497(),
                        alphaFile);
        appUpdater.storeUpdateInfo(updateInfo);
        appUpdater.showUpdateInfo(updateInfo);
        setState(new ShowingDialogState(appUpdater, updateInfo));
        appUpdater.showUpdateDialog();
    }


    /**
     * Returns the absolute path of the first matching file, or an empty string when none match, so
     * callers test isEmpty rather than null. With two matches, whichever the listing call returns
     * first wins.
     */
    private String findAlphaUpdate() {
        final List<String> alphaFiles =
                uk.co.mivotor.utils.y.id499292051.id1986286646(
                        new File(appUpdater.getDownloadDirectory()),
                        file -> file.getName().contains("alpha")).stream().
                        map(File::getAbsolutePath).toList();

        return (alphaFiles.isEmpty()) ? "" : alphaFiles.get(0);
    }
}
