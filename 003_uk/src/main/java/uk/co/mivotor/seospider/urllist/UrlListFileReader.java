package uk.co.mivotor.seospider.urllist;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import uk.co.mivotor.utils.url.SfUri;

public final class UrlListFileReader {

    // one url per non-blank line; an unreadable file or an invalid line gives an empty list
    public static List<URL> readUrls(File file) {
        try {
            // Any line that fails to parse aborts the whole read, so one bad line discards the
            // urls already collected.
            List<String> lines = Files.readAllLines(Paths.get(file.toURI()));
            List<URL> urls = new ArrayList<URL>();
            for (String line : lines) {
                // Trimming first means a line of only spaces counts as blank and is skipped rather
                // than parsed.
                line = line.trim();
                if (!line.isEmpty()) {
                    SfUri uri = new SfUri(line);
                    urls.add(uri.toUrl());
                }
            }
            return urls;
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            // IOException, or the URISyntaxException that SfUri throws without declaring it.
            return new ArrayList<>();
        }
    }
}
