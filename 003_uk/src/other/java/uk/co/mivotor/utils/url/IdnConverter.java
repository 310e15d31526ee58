/*
 * Converts a domain name to its ASCII form with ICU's UTS 46 IDNA in nontransitional mode and
 * reports IDNA errors as IllegalArgumentException with localized text. toAscii gets a new IDNA
 * instance from createIdna on every call, runs nameToASCII, drops tolerated error kinds and, if
 * any errors remain, builds one message from the Messages lookup of each error's key. createIdna
 * retries instance creation once after a pause. If the retry also fails, it logs where the ICU
 * classes and their data resource are loaded from, then rethrows.
 */
package uk.co.mivotor.utils.url;

import com.ibm.icu.impl.ICUData;
import com.ibm.icu.text.IDNA;
import com.ibm.icu.util.ICUInputTooLongException;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.jar.JarFile;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class IdnConverter {

    private static final Logger logger = LogManager.getLogger(IdnConverter.class);

    /**
     * Maps each IDNA error kind to a message key, which is only read for errors that survive the
     * IGNORED_ERRORS filter.
     */
    private static final EnumMap<IDNA.Error, String> ERROR_MESSAGES = new EnumMap<>(IDNA.Error.class);

    /**
     * A name whose only errors are of these kinds still converts, and its ASCII form is returned.
     */
    private static final EnumSet<IDNA.Error> IGNORED_ERRORS = EnumSet.of(
            IDNA.Error.DOMAIN_NAME_TOO_LONG,
            IDNA.Error.TRAILING_HYPHEN,
            IDNA.Error.HYPHEN_3_4
    );

    static {
        ERROR_MESSAGES.put(IDNA.Error.LABEL_TOO_LONG, "url.idn.errors.toolong");
        ERROR_MESSAGES.put(IDNA.Error.EMPTY_LABEL, "url.idn.errors.empty_label");
        ERROR_MESSAGES.put(IDNA.Error.HYPHEN_3_4, "url.idn.errors.hyphen34");
        ERROR_MESSAGES.put(IDNA.Error.LEADING_HYPHEN, "url.idn.errors.leading_hyphen");
        ERROR_MESSAGES.put(IDNA.Error.DISALLOWED, "url.idn.errors.disallowed");
        ERROR_MESSAGES.put(IDNA.Error.CONTEXTO_DIGITS, "url.idn.errors.context_digits");
        ERROR_MESSAGES.put(IDNA.Error.CONTEXTO_PUNCTUATION, "url.idn.errors.context_punctuation");
        ERROR_MESSAGES.put(IDNA.Error.CONTEXTJ, "url.idn.errors.contextj");
        ERROR_MESSAGES.put(IDNA.Error.BIDI, "url.idn.errors.bidi");
        ERROR_MESSAGES.put(IDNA.Error.PUNYCODE, "url.idn.errors.punycode");
        ERROR_MESSAGES.put(IDNA.Error.LEADING_COMBINING_MARK, "url.idn.errors.combining_mark");
        ERROR_MESSAGES.put(IDNA.Error.LABEL_HAS_DOT, "url.idn.errors.dot");
        ERROR_MESSAGES.put(IDNA.Error.INVALID_ACE_LABEL, "url.idn.errors.invalid_ace");
    }

    private IdnConverter() { }

    public static String toAscii(String s) {
        StringBuilder out = new StringBuilder();
        IDNA.Info info = new IDNA.Info();

        IDNA idna = createIdna();

        try {
            idna.nameToASCII(s, out, info);
        } catch (ICUInputTooLongException e) {
            // Over-long input is reported as the same exception type as the IDNA errors, so
            // callers handle both in one place.
            throw new IllegalArgumentException("Unicode-containing label was too long to process");
        }

        if (info.hasErrors()) {
            final List<IDNA.Error> errors = info.getErrors()
                    .stream()
                    .filter(error -> !IGNORED_ERRORS.contains(error))
                    .toList();

            if (!errors.isEmpty()) {
                // The message is the header, a colon, two line separators, then one "- text" line
                // per remaining error; two errors give two dash lines joined by a single line
                // separator.
                throw new IllegalArgumentException(String.format("%s: %s",
                        uk.co.mivotor.utils.i18n.Messages.get("url.idn.errors.header"),
                        System.lineSeparator().repeat(2) + errors
                                .stream()
                                .map(error -> "- " + uk.co.mivotor.utils.i18n.Messages.get(ERROR_MESSAGES.get(error)))
                                .collect(Collectors.joining(System.lineSeparator()))));
            }
        }

        // Reached when there are no errors or when every error is of an ignored kind.
        return out.toString();
    }

    private static IDNA createIdna() {
        // Catching Throwable lets errors raised while ICU loads its data reach the retry, as well
        // as exceptions.
        try {
            return IDNA.getUTS46Instance(IDNA.NONTRANSITIONAL_TO_ASCII);

        } catch (Throwable t1) {

            // retry once after a pause
            try {
                Thread.sleep(1000);
            } catch (InterruptedException ie) {
                // An interrupted pause restores the interrupt flag and goes straight on to the
                // second attempt.
                Thread.currentThread().interrupt();
            }

            try {
                // Only the second failure is rethrown; the first one serves only to start the
                // retry.
                return IDNA.getUTS46Instance(IDNA.NONTRANSITIONAL_TO_ASCII);

            }catch (Throwable t) {
                // The diagnostics sit in their own try, so a failure while gathering them is
                // logged and the original failure is still thrown.
                try {
                    logger.error("==== ICU DIAGNOSTICS START ====");
                    logger.error(() -> "Trigger: " + t);

                    Throwable cause = t;
                    while (cause != null) {
                        logger.error("Cause: {} : {}", cause.getClass(), cause.getMessage());
                        cause = cause.getCause();
                    }

                    // Records the code source of the ICU classes, so a log reader can see which
                    // jar or directory supplied them.
                    URL icuLocation = ICUData.class.getProtectionDomain().getCodeSource().getLocation();
                    logger.error(() -> "ICU CodeSource: " + icuLocation);

                    ClassLoader cl = ICUData.class.getClassLoader();
                    logger.error(() -> "ICU ClassLoader: " + cl);

                    // Looks up the ICU data resource through the class loader and, when ICU comes
                    // from a local jar, inside that jar.
                    String resourcePath = "com/ibm/icu/impl/data/icudt.dat";

                    URL resourceUrl = cl.getResource(resourcePath);
                    logger.error(() -> "ClassLoader.getResource: " + resourceUrl);

                    try (InputStream is = cl.getResourceAsStream(resourcePath)) {
                        logger.error(() -> "ClassLoader.getResourceAsStream works: " + (is != null));
                    }

                    // Only a file URL can be turned into a File, so other code-source protocols
                    // skip the jar checks.
                    if (icuLocation != null && "file".equals(icuLocation.getProtocol())) {

                        File file = new File(icuLocation.toURI());

                        logger.error(() -> "ICU jar exists: " + file.exists());
                        logger.error(() -> "ICU jar size: " + file.length());

                        if (file.exists() && file.getName().endsWith(".jar")) {
                            try (JarFile jar = new JarFile(file)) {
                                ZipEntry entry = jar.getEntry(resourcePath);
                                logger.error(() -> "Jar entry exists: " + (entry != null));
                            }
                        }
                    }

                    // These system properties show the class path, module path, runtime and
                    // platform the failure happened on.
                    logger.error(() -> "java.class.path=" + System.getProperty("java.class.path"));
                    logger.error(() -> "jdk.module.path=" + System.getProperty("jdk.module.path"));
                    logger.error(() -> "java.home=" + System.getProperty("java.home"));
                    logger.error(() -> "user.dir=" + System.getProperty("user.dir"));
                    logger.error(() -> "os.name=" + System.getProperty("os.name"));
                    logger.error(() -> "os.version=" + System.getProperty("os.version"));

                    logger.error("==== ICU DIAGNOSTICS END ====");

                } catch (Throwable td) {
                    logger.error(() -> "ICU diagnostics failed: " + td);
                }

                throw t;
            }
        }
    }
}
