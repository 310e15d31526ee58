package uk.co.mivotor.utils.d.a;

import java.io.File;
import java.util.List;

import uk.co.mivotor.utils.updatechecker.UpdateInfo;
import uk.co.mivotor.utils.updatechecker.UpdateType;
import uk.co.mivotor.utils.updatechecker.VersionInfo;
import uk.co.mivotor.utils.z.FileSearch;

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
            updater.prepareIdle();
            transitionTo(new AppStartCheckState(updater));
        } else {
            startUpdate(alphaUpdate);
        }
    }

    private void startUpdate(String alphaUpdate) {
        VersionInfo versionInfo = updater.getVersionInfo();
        UpdateInfo updateInfo = new UpdateInfo(UpdateType.UPDATE_TYPE_ALPHA,
                versionInfo.getCurrent().getVersion(),
                versionInfo.getCurrent().getVersion(),
                alphaUpdate);

        updater.setAvailableUpdate(updateInfo);
        updater.setPendingUpdate(updateInfo);
        changeState(new AppUpdaterAlphaInstallState(updater, updateInfo));

        updater.finish();
    }

    private String findAlphaUpdate() {
        File updateDir = new File(updater.getUpdateDirectory());
        List<String> files = FileSearch.findFiles(updateDir, file -> file.getName().contains("alpha")).stream()
                .map(File::getAbsolutePath)
                .toList();

        String alphaUpdate = "";
        if (!files.isEmpty()) {
            alphaUpdate = files.get(0);
        }
        return alphaUpdate;
    }
}
