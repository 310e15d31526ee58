/*
 * Builds the fixed list of known errors. Each entry pairs a text to match with a translated
 * reason, title and message.
 */
package uk.co.mivotor.a;

import java.util.List;

import uk.co.mivotor.ui.a.Translations;
import uk.co.mivotor.utils.crash.KnownError;

public final class KnownErrors {

    public static List<KnownError> create() {
        // List.of makes the result immutable. The first entry is an application error keyed on
        // OutOfMemoryError. The second is a JVM error keyed on a Win32 display-change frame. Each
        // help link is passed as an argument to its translated text.
        return List.of(
            KnownError.createApplicationKnownError(
                "OutOfMemoryError",
                Translations.translate("known_error.out_of_memory.reason"),
                Translations.translate("known_error.out_of_memory.title"),
                Translations.translate("known_error.out_of_memory.message",
                        "https://www.vendor.example/log-file-analyser/user-guide/configuration/#memory-allocation")
            ),
            KnownError.createJvmKnownError(
                "sun.awt.Win32GraphicsEnvironment.displayChanged()",
                Translations.translate("known_error.crash_using_rdp.reason",
                        "https://www.vendor.example/log-file-analyser/faq/#why-am-i-getting-a-crash-using-the-seo-spider-remotely-on-windows"),
                Translations.translate("known_error.crash_using_rdp.title"),
                Translations.translate("known_error.crash_using_rdp.message",
                        "https://www.vendor.example/log-file-analyser/faq/#why-am-i-getting-a-crash-using-the-seo-spider-remotely-on-windows")
            )
        );
    }

}
