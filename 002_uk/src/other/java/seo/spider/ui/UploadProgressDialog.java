/*
 * Builds a confirmation dialog whose body is the given message plus a UrlListFeedbackPanel view,
 * with OK and Cancel buttons, and reports the result to an id1751938012 listener. The dialog is
 * built once in the constructor, and handleResult then reads its result and dispatches to the
 * listener.
 */
package seo.spider.ui;

import java.util.Optional;
import java.util.function.Function;

import javafx.beans.binding.BooleanExpression;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.stage.Window;

import uk.co.mivotor.utils.V.c.b.id234677204;
import uk.co.mivotor.utils.V.c.b.a.id142006137;

public final class UploadProgressDialog {

    private final id1751938012 listener;

    private final id234677204 dialog;

    public UploadProgressDialog(UrlListFeedbackPanel urlListFeedbackPanel, String message, Window window,
                                id1751938012 listener) {
        this.listener = listener;

        Node label = uk.co.mivotor.utils.V.c.b.a.id1986286646.id1986286646(id142006137.CONFIRM, message,
                urlListFeedbackPanel.getView());

        this.dialog = new uk.co.mivotor.utils.V.c.b.id1986286646(window,
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("dialog.upload.title"), label)
                .id1986286646("progress_dialog")
                .id1986286646(new ButtonType[]{ButtonType.OK, ButtonType.CANCEL})
                .id1986286646((Function<ButtonType, BooleanExpression>) (result) -> {
                    // The function returns a boolean expression for a button: Cancel and any other
                    // non-OK button get a constant true, while OK gets the panel's
                    // completeBinding, which stays false until the URL list is marked complete.
                    BooleanExpression expression = urlListFeedbackPanel.completeBinding();
                    if (result != ButtonType.OK) {
                        return new SimpleBooleanProperty(true);
                    } else {
                        return expression;
                    }
                })
                .id1986286646(330, 230)
                .id1986286646();
    }

    public final void handleResult() {
        Optional<ButtonType> result;
        // An empty result calls neither listener method; OK calls id1986286646 and any other
        // button calls id185793919.
        if ((result = this.dialog.id1986286646()).isPresent()) {
            if (result.get() == ButtonType.OK) {
                this.listener.id1986286646();
            } else {
                this.listener.id185793919();
            }
        }
    }
}
