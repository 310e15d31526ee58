/*
 * Keeps settings in macOS user defaults under one domain by running the defaults tool with write,
 * delete or read, the domain and the key's name. Each call starts a separate process and consumes
 * only its standard output, without waiting for an exit status.
 */
package uk.co.mivotor.utils.ah;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Reads and writes to osx user defaults.
 */
public class DefaultsStore implements SettingsStore {

    private static final Logger log = LogManager.getLogger(DefaultsStore.class);

    private final String domain;

    public DefaultsStore(final String pDomain) {
        domain = pDomain;
    }

    @Override
    @SneakyThrows
    public final void write(final SettingKey pKey, final String pVal) {
        final String key = pKey.getKey();
        // Arguments go to exec as an array, so a value containing spaces reaches defaults as one
        // argument with no shell parsing.
        final String[] command = {"defaults", "write", domain, key, pVal};
        final Process proc = Runtime.getRuntime().exec(command);

        try (BufferedReader stdInput = new BufferedReader(new InputStreamReader(proc.getInputStream()))) {
            String line;

            while ((line = stdInput.readLine()) != null) {
                log.info(line);
            }
        }
    }

    @Override
    @SneakyThrows
    public final void delete(final SettingKey pKey) {
        final String[] command = {"defaults", "delete", domain, pKey.getKey()};
        final Process proc = Runtime.getRuntime().exec(command);

        try (BufferedReader stdInput = new BufferedReader(new InputStreamReader(proc.getInputStream()))) {
            String line;

            while ((line = stdInput.readLine()) != null) {
                log.info(line);
            }
        }
    }

    /**
     * Joins the output lines with no separator, so a printed "fr" comes back as "fr". If the
     * command cannot start or its output cannot be read, the error is logged and the text gathered
     * so far, possibly empty, is returned. The result is always a String.
     */
    @Override
    public final Object read(final SettingKey pKey) {
        final StringBuilder builder = new StringBuilder();

        try {
            final String[] command = {"defaults", "read", domain, pKey.getKey()};
            final Process proc = Runtime.getRuntime().exec(command);

            try (BufferedReader stdInput = new BufferedReader(new InputStreamReader(proc.getInputStream()))) {
                String line;

                while ((line = stdInput.readLine()) != null) {
                    builder.append(line);
                }
            }
        } catch (IOException e) {
            log.warn(() -> String.format("Error reading argument %s", pKey.getKey()), e);
        }

        return builder.toString();
    }
}
