package uk.co.mivotor.utils.J;

import java.io.File;
import java.util.Arrays;
import java.util.function.Consumer;

import javafx.application.Platform;

/** Utility for registering file open callbacks. */
public final class FileOpenListener {

   /**
    * Registers a file open consumer for specific extensions.
    *
    * @param fileConsumer file consumer
    * @param extensions accepted extensions
    */
   public static void listen(final Consumer<File> fileConsumer, final String... extensions) {
      // The consumer is posted to the JavaFX application thread with runLater rather than called
      // on the event thread.
      EventHandlerInstaller.install(Arrays.asList(extensions),
            file -> Platform.runLater(() -> fileConsumer.accept(file)));
   }

}
