/*
 * Loads bundled presets from classpath resources. Each name becomes an absolute path, such as
 * "/defaults/a.json" for folder "defaults" and name "a.json". Resources that are missing, or that
 * fromJson turns into null, are skipped. The rest come back sorted by label.
 */
package uk.co.mivotor.utils.presets_list;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class PresetLoader {

   private static final Logger LOG = LogManager.getLogger(PresetLoader.class);

   private PresetLoader() {}

   /** Load and parse each of the supplied JSON preset resources, sorted by label. */
   public static <T extends Preset> List<T> loadPresets(List<String> names, String folder, PresetStore<T> store) {
      return names.stream()
            .map(f -> "/" + folder + "/" + f)
            .map(PresetLoader.class::getResourceAsStream)
            .filter(Objects::nonNull)
            .map(PresetLoader::readStream)
            .map(store::fromJson)
            .filter(Objects::nonNull)
            .sorted(Comparator.comparing(Preset::getLabel))
            .toList();
   }

   @Nonnull
   private static String readStream(@Nonnull final InputStream s) {
      // On an IOException the error is logged, and this empty string is passed on to fromJson.
      String text = "";
      try {
         text = new String(s.readAllBytes(), StandardCharsets.UTF_8);
      } catch (IOException e) {
         LOG.error(() -> "Failed to convert InputStream to String" + e, e);
      }
      return text;
   }
}
