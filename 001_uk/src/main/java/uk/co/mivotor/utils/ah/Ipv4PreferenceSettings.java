package uk.co.mivotor.utils.ah;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.NoSuchFileException;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Reading the IPv4 setting from the startup files.
 */
public final class Ipv4PreferenceSettings {

    private static final Logger log = LogManager.getLogger(Ipv4PreferenceSettings.class);

    private static final Pattern ipv4Pattern = Pattern.compile(
            "^\\s*-Djava\\.net\\.preferIPv4Stack=(true|false)\\s*$",
            Pattern.MULTILINE);

    private static final String falseString = Boolean.FALSE.toString();

    private final SettingsStore store;

    public Ipv4PreferenceSettings(final SettingsStore pStore) {
        store = pStore;
    }

    /**
     * @return true is strictly IPv4, false if IPv6 allowed
     */
    public boolean isPreferIpv4() {
        // Anything but the exact string "false" counts as IPv4-only, including an empty or missing
        // value.
        return !falseString.equals(store.read(SettingKey.PREFER_IPV4_STACK));
    }

    /**
     * Sets the startup IPv4 preference.
     *
     * @param pPreferIpv4 true is strictly IPv4, false for IPv6 allowed
     */
    public void setPreferIpv4(final boolean pPreferIpv4) throws FileNotFoundException {
        // IPv4-only is the default, so it is stored by removing the flag; only "false" is ever
        // written.
        if (pPreferIpv4) {
            store.delete(SettingKey.PREFER_IPV4_STACK);
        } else {
            store.write(SettingKey.PREFER_IPV4_STACK, falseString);
        }
    }

    /**
     * Reads the LAUNCH_FILE for the preference setting.
     *
     * @param pFile ini.cfg file
     * @return the flag value ("true" or "false"), or an empty string if it is not set
     */
    static String readPreferIpv4Flag(final File pFile) {
        // Empty means the flag is absent or unreadable, which isPreferIpv4 treats as true.
        String result = "";

        try {
            final String all = FileUtils.readFileToString(pFile, Charset.defaultCharset());
            final Matcher matcher = ipv4Pattern.matcher(all);

            if (matcher.find()) {
                result = matcher.group(1);
            }
        } catch (final NoSuchFileException e) {
            log.info("Launch file [{}] not found, using default IPv4 only setting", pFile);
        } catch (final IOException e) {
            log.warn("Error reading launch file [{}]", pFile, e);
        }

        return result;
    }

    /**
     * Converts the string to an optional. An empty string is not present.
     *
     * @param pVal the string
     * @return the optional
     */
    static Optional<String> nonEmptyOptional(final Object pVal) {
        // Optional.of throws NullPointerException on null, and a non-String throws
        // ClassCastException.
        return Optional.of((String) pVal).filter(e -> !e.isEmpty());
    }
}
