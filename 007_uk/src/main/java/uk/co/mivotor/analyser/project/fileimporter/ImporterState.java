/*
 * Operations every import state answers: a name, enter and exit hooks run around state changes,
 * import and finish requests, dialog and protocol replies, and cancellation.
 */
package uk.co.mivotor.analyser.project.fileimporter;

import java.io.File;
import java.util.List;

interface ImporterState {
    String getName();
    void enter();
    void exit();
    void importFiles(List<File> files);
    void finish();
    void showDialog(String title, DialogButton error);
    void userSetSiteProtocol(uk.co.mivotor.analyser.g.Protocol protocol, DialogButton button);
    void showDialog(UserFormatData dialog, DialogButton button);
    void onDialogButton(DialogButton clickedButton);
    void cancel();
}
