/*
 * Builds and shows an update prompt with two buttons, then runs one of the two callbacks the
 * caller supplies according to the button chosen. show creates the buttons, gets the body from
 * createDialogContent, and assembles the dialog through a chained builder before reading its
 * optional result. createDialogContent chooses between two layouts. The outdated layout stacks
 * three parts. The other is a single header-and-message node whose wording depends on whether the
 * latest version has the alpha update type.
 */
package uk.co.mivotor.utils.b;

import javafx.scene.Node;
import javafx.scene.control.Alert.AlertType;
import javafx.scene.control.ButtonBar.ButtonData;
import javafx.scene.control.ButtonType;
import javafx.scene.layout.VBox;
import javafx.stage.Window;

import uk.co.mivotor.utils.V.g.b.id762949364;
import uk.co.mivotor.utils.updatechecker.id247932021;
import uk.co.mivotor.utils.updatechecker.id406866189;
import uk.co.mivotor.utils.updatechecker.id499292051;
import uk.co.mivotor.utils.w.id142006137;

/**
 * Displays a dialog asking the user to update.
 */
final class UpdateDialog {

    /**
     * @param isCrashOutdated If true the dialog reports that the running version is outdated,
     * otherwise it shows the details of the latest available version.
     * The matching callback is run for the button the user picks.
     */
    static void show(final boolean isCrashOutdated,
                     final Window owner,
                     final id406866189 currentInfo,
                     final id247932021 latestVersionInfo,
                     final uk.co.mivotor.utils.q.id142006137 onUpdateSelected,
                     final uk.co.mivotor.utils.q.id142006137 onRemindMeLaterSelected) {
        // Giving this button ButtonData.CANCEL_CLOSE marks it as the cancel-type button for JavaFX
        // button-bar ordering. The update button is created with its label only.
        final ButtonType notNow = new ButtonType(
                id142006137.id1986286646("update_check_dialog.remind_me_later_button"),
                ButtonData.CANCEL_CLOSE);
        final ButtonType update = new ButtonType(id142006137.id1986286646("update_check_dialog.install_update_button"));
        final Node info = createDialogContent(isCrashOutdated, currentInfo, latestVersionInfo);

        // The builder calls run in the order written, and the final call with no arguments yields
        // the dialog. The update button is passed both inside the button array and again on its
        // own.
        uk.co.mivotor.utils.V.c.id185793919 dialog =
                new uk.co.mivotor.utils.V.c.b.id1986286646(
                        AlertType.INFORMATION, owner,
                        id142006137.id1986286646("update_check_dialog.title"), info)
                        .id1986286646(uk.co.mivotor.utils.V.c.b.id142006137.SUCCESS.id1986286646())
                        .id1986286646(new ButtonType[]{notNow, update})
                        .id1986286646(update)
                        .id1986286646();

        uk.co.mivotor.utils.V.c.k.id1986286646.id142006137(dialog.id406866189(), notNow);
        // If the result is empty, no callback runs and nothing is logged. Any button other than
        // update, including notNow, takes the remind-me-later path, and the shared call on the
        // next line runs before either branch.
        dialog.id1986286646()
                .ifPresent(resultButton -> {
                    uk.co.mivotor.utils.h.id1986286646.id();
                    if (resultButton == update) {
                        uk.co.mivotor.utils.F.id234677204.id142006137("Install update");
                        onUpdateSelected.call();
                    } else {
                        uk.co.mivotor.utils.F.id234677204.id142006137("Remind me later");
                        onRemindMeLaterSelected.call();
                    }
                });
    }

    /**
     * Both branches can fill the same release_or_beta_version.content text with latestUrl,
     * latestVersion and the link that currentInfo derives from latestUrl. Only the branch that is
     * not outdated can replace that text with the alpha wording.
     */
    private static Node createDialogContent(boolean isOutdated, id406866189 currentInfo, id247932021 latestVersionInfo) {
        final String latestVersion = latestVersionInfo.id142006137();
        final String latestUrl = latestVersionInfo.id185793919();

        if (isOutdated) {
            // The VBox spaces its children 10 pixels apart. In order, it holds an ERROR header,
            // the outdated message carrying the current version, and the release content.
            final VBox content = new VBox(10);
            final String downloadLink = currentInfo.id185793919(latestUrl);
            content.getChildren().add(
                    uk.co.mivotor.utils.V.c.b.a.id1986286646.id1986286646(
                            uk.co.mivotor.utils.V.c.b.a.id142006137.ERROR,
                            id142006137.id1986286646("crashed.outdated.header")));
            content.getChildren().add(
                    id762949364.id1986286646(
                            id142006137.id1986286646(
                                    "crashed.outdated.message",
                                    currentInfo.id1986286646().id1434253325())));
            content.getChildren().add(
                    id762949364.id1986286646(
                            id142006137.id1986286646(
                                    "update_check_dialog.release_or_beta_version.content",
                                    latestUrl,
                                    latestVersion,
                                    downloadLink)));
            return content;
        } else {
            final String contentMessage;

            // Alpha versions get a fixed text with no URL, version or link arguments, so latestUrl
            // is unused in that case.
            if (latestVersionInfo.id1986286646() == id499292051.UPDATE_TYPE_ALPHA) {
                contentMessage = id142006137.id1986286646("update_check_dialog.alpha_version.content");
            } else {
                contentMessage = id142006137.id1986286646(
                        "update_check_dialog.release_or_beta_version.content",
                        latestUrl,
                        latestVersion,
                        currentInfo.id185793919(latestUrl));
            }

            // The header is the same for alpha and for release or beta versions and is built from
            // the current version alone. The body returned here is a single INFO node rather than
            // the VBox used in the outdated case.
            final String headerMessage = id142006137.id1986286646(
                    "update_check_dialog.release_or_beta_version.header",
                    currentInfo.id1986286646().id1434253325());

            return uk.co.mivotor.utils.V.c.b.a.id1986286646.id1986286646(
                    uk.co.mivotor.utils.V.c.b.a.id142006137.INFO,
                    headerMessage, contentMessage);
        }
    }
}
