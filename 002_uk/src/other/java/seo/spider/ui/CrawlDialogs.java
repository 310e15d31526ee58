/*
 * Static helpers that open dialogs about crawl storage, each attached to the given owner window.
 * Every title and message is looked up as localized text by key, and some messages are filled in
 * with extra arguments. The two confirmation helpers wait for a Yes/No answer and return a
 * boolean, so callers can branch on what the user chose.
 */
package seo.spider.ui;

import java.util.Optional;

import javafx.scene.control.ButtonType;
import javafx.stage.Window;

import org.apache.commons.lang3.SystemUtils;

/**
 * Static dialog pop ups for file operations regarding crawl storage
 */
public final class CrawlDialogs {

    /**
     * Show an information dialog
     *
     * @param owner the owning window
     */
    public static void showInfoDialog(Window owner){
        // The title and message keys are passed through id142006137 before the text lookup, and
        // the message lookup also receives seo.spider.e.id142006137.id1702790497() as an argument.
        uk.co.mivotor.utils.V.c.b.id.id142006137(owner,
                uk.co.mivotor.seospider.w.id1986286646.id1986286646(uk.co.mivotor.utils.i.id1986286646.id142006137("fsiI8Wl5zWhfx5wKfQRp5qIJI8yKkhlhwdsjeFRSEMSHvcYYe+MFeH7yTMMJehLqUV0pff+mpPS9bQATWZA2")),
                uk.co.mivotor.seospider.w.id1986286646.id1986286646(uk.co.mivotor.utils.i.id1986286646.id142006137("tgvZ5ajWP8fcyKFGZNGs07E5ao+tz1VHEEDGVGXpv6NB084tBPMr1l064e2pjkKIP5GHAolXgAzoJI3qw436rSo="), seo.spider.e.id142006137.id1702790497())
        );
    }


    public static void showDbCrawlImportDialog(Window owner) {
        // The message gets the DB extension with a leading dot and a menu path text whose key
        // depends on the platform: "menu.path.storagemode.mac" on macOS and
        // "menu.path.storagemode" on every other system.
        uk.co.mivotor.utils.V.c.b.id.id142006137(owner,
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("dialog.fileop.dbcrawlimport.title"),
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("dialog.fileop.dbcrawlimport.message",
                        "." + id1193039905.DB.id1986286646(),
                        uk.co.mivotor.seospider.w.id1986286646.id1986286646(SystemUtils.IS_OS_MAC ?
                                "menu.path.storagemode.mac" : "menu.path.storagemode")));
    }

    public static void showCorruptedDialog(Window owner) {
        // This calls the id247932021 dialog helper, not the id helper used by the two dialogs
        // above.
        uk.co.mivotor.utils.V.c.b.id247932021.id142006137(owner,
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("dialog.fileop.corrupted.title"),
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("dialog.fileop.corrupted.message")
        );
    }

    public static boolean confirmOverwrite(Window owner) {
        // The title is the same application-level text used by confirm below.
        final Optional<ButtonType> result = uk.co.mivotor.utils.V.c.b.id185793919.id1986286646(owner,
                uk.co.mivotor.utils.S.id1986286646.id1986286646().id247932021(),
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("dialog.fileop.overwritecrawl.message"),
                ButtonType.YES, ButtonType.NO);
        // An empty result, for example a dialog closed without a button press, counts as a
        // refusal, just like NO.
        if (result.isPresent() && result.get() == ButtonType.YES) {
            return true;
        }
        return false;
    }

    public static boolean confirm(Window owner, String message) {
        // Works like confirmOverwrite, but the caller supplies the message text. The method
        // returns true only when YES is chosen.
        final Optional<ButtonType> result = uk.co.mivotor.utils.V.c.b.id185793919.id1986286646(owner,
                uk.co.mivotor.utils.S.id1986286646.id1986286646().id247932021(),
                message,
                ButtonType.YES, ButtonType.NO);
        if (result.isPresent() && result.get() == ButtonType.YES) {
            return true;
        }
        return false;
    }
}
