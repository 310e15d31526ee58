package uk.co.mivotor.utils.J;

import com.sun.glass.ui.Application;

import java.io.File;
import java.util.List;
import java.util.function.Consumer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Installs an application event handler that intercepts file open requests.
 */
public final class EventHandlerInstaller {

   /** Logger instance. */
   static final Logger logger = LogManager.getLogger(EventHandlerInstaller.class);

   private EventHandlerInstaller() {
   }

   /**
    * Installs filtered file open handler.
    *
    * @param extensions accepted extensions
    * @param fileConsumer file consumer
    */
   public static void install(final List<String> extensions, final Consumer<File> fileConsumer) {
      Application app = Application.GetApplication();
      // Each call wraps the current handler, and open-file events are not forwarded, so only the
      // most recently installed filter sees them.
      app.setEventHandler(new FileOpenEventHandler(app.getEventHandler(), extensions, fileConsumer));
   }

}
