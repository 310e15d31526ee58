package uk.co.mivotor.utils.s;

import au.com.bytecode.opencsv.CSVReader;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Opencsv reader needs to know separator char to use
 */
public final class CsvReaderFactory {

    private static final Logger LOG = LogManager.getLogger(CsvReaderFactory.class);

    private CsvReaderFactory() {
    }

    /**
     * Create a {@link CSVReader}
     *
     * @param fis csv file stream
     * @param file csv file
     * @return sensible reader for file referenced on ctor
     */
    public static CSVReader create(InputStream fis, File file) {
        CSVReader result = new CSVReader(uk.co.mivotor.utils.y.id185793919.id1986286646(fis),
                detectSeparator(file));
        return result;
    }

    /**
     * Reads up to 100 lines, stopping at the first empty line, and counts lines
     * containing tabs vs lines containing commas. Tab is chosen only if more
     * lines contain tabs, otherwise comma.
     *
     * @param file csv file to inspect
     * @return char code (int) of row separator
     */
    private static char detectSeparator(File file) {
        int result = (int) ',';
        // The file is opened a second time here only to sniff the separator. The stream passed to
        // create is left at its start.
        try (BufferedReader br = uk.co.mivotor.utils.y.id185793919.id1986286646(file)) {
            int lineCtr = 0;
            int tab = 0;
            int comma = 0;
            String line = br.readLine();
            // The count stops at the first empty line or after 100 lines, whichever comes first.
            while (line != null && (!line.isEmpty()) && lineCtr++ < 100) {
                if (line.contains("\t")) {
                    tab++;
                }
                if (line.contains(",")) {
                    comma++;
                }
                line = br.readLine();
            }

            // A tie, including an empty file, keeps comma.
            if (comma < tab) {
                result = (int) '\t';
            }
        } catch (Throwable t) {
            // Any failure, including an unreadable file, is rethrown unchecked without wrapping.
            throw sneakyThrow(t);
        }
        LOG.info("CSV separator for file " + file.getName() + " is " + ((result == ',') ? "comma" : "tab"));
        return (char) result;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

}
