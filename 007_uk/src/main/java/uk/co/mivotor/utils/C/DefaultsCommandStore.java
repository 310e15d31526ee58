/*
 * Keeps settings in a preferences domain by running the external defaults tool, with write, delete
 * and read mapped to its subcommands and the setting's label as key. Each call starts its own
 * process and drains its standard output. write and remove log each output line, while read joins
 * them into the returned value. The domain is fixed per instance.
 */
package uk.co.mivotor.utils.C;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import lombok.SneakyThrows;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@SuppressWarnings("WeakerAccess")
public class DefaultsCommandStore implements SettingStore {
    private static final Logger LOGGER = LogManager.getLogger(DefaultsCommandStore.class);
    private final String domain;

    public DefaultsCommandStore(String domain) {
        this.domain = domain;
    }

    @Override
    @SneakyThrows
    public final void write(Setting setting, String val) {
        String label = setting.label();
        // val is passed as a separate argument, so no shell quoting applies.
        String[] cmdArray = {"defaults", "write", domain, label, val};
        Process p = Runtime.getRuntime().exec(cmdArray);
        try (BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            String inputLine;
            while ((inputLine = in.readLine()) != null)
                LOGGER.info(inputLine);
        }
    }

    @Override
    public final void remove(Setting setting) {
        String label = setting.label();
        try {
            String[] cmdArray = {"defaults", "delete", domain, label};
            Process p = Runtime.getRuntime().exec(cmdArray);

            try (BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                String inputLine;
                while ((inputLine = in.readLine()) != null)
                    LOGGER.info(inputLine);
            }
        } catch (IOException e) {
            LOGGER.warn(() -> String.format("Error removing argument %s", label), e);
        }
    }

    @Override
    public final Object read(Setting setting) {
        // Lines are concatenated with no separator. If starting or reading the process fails,
        // whatever was gathered so far is returned, possibly an empty string.
        StringBuilder builder = new StringBuilder();
        try {
            String[] cmdArray = {"defaults", "read", domain, setting.label()};
            Process p = Runtime.getRuntime().exec(cmdArray);

            try (BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                String inputLine;
                while ((inputLine = in.readLine()) != null) {
                    builder.append(inputLine);
                }
            }
        } catch (IOException e) {
            LOGGER.warn(() -> String.format("Error reading argument %s", setting.label()), e);
        }
        return builder.toString();
    }
}
