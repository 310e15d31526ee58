/*
 * Stores each setting under its key label in one domain by running the external "defaults"
 * command, starting one process per call. Write and delete log the command's standard output line
 * by line. Read concatenates that output and returns it as a String, which is empty when nothing
 * was printed or the command could not be run.
 */
package uk.co.mivotor.utils.storage;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * <p>
 * Reads and writes the required arguments using the <code>defaults</code> command.
 *
 */
public class DefaultsSettingsStore implements SettingsStore {

    private static final Logger logger = LogManager.getLogger(DefaultsSettingsStore.class);

    /**
     * Passed as the argument after the verb in every command, so all keys share this domain.
     */
    private final String domain;

    public DefaultsSettingsStore(final String domain) {
        this.domain = domain;
    }

    @Override
    @SneakyThrows
    public final void write(final SettingKey key, final String val) {
        final String label = key.getLabel();
        final String r = val;
        // Passing an argument array keeps the label and value as single arguments even when they
        // contain spaces.
        final String[] command = { "defaults", "write", domain, label, r };
        final Process process = Runtime.getRuntime().exec(command);
        // The loop ends only when the process closes its standard output.
        try (BufferedReader stdInput = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            String line;
            while ((line = stdInput.readLine()) != null) {
                logger.info(line);
            }
        }
    }

    @Override
    public final void delete(final SettingKey key) {
        final String label = key.getLabel();
        try {
            final String[] command = { "defaults", "delete", domain, label };
            final Process process = Runtime.getRuntime().exec(command);
            try (BufferedReader stdInput = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = stdInput.readLine()) != null) {
                    logger.info(line);
                }
            }
        } catch (IOException e) {
            logger.warn(() -> String.format("Error removing argument %s", label), e);
        }
    }

    @Override
    public final Object read(final SettingKey key) {
        final StringBuilder sb = new StringBuilder();
        try {
            final String[] command = { "defaults", "read", domain, key.getLabel() };
            final Process process = Runtime.getRuntime().exec(command);
            try (BufferedReader stdInput = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = stdInput.readLine()) != null) {
                    sb.append(line);
                }
            }
        } catch (IOException e) {
            logger.warn(() -> String.format("Error reading argument %s", key.getLabel()), e);
        }
        return sb.toString();
    }

}
