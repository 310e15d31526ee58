package seo.spider.ui;

import com.sun.glass.ui.Application;

import java.io.File;
import java.util.List;
import java.util.function.Consumer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Utilities for customising the JavaFx file open behaviour.
 *
 */
public class FileOpenEvents {
   static final Logger LOG = LogManager.getLogger(FileOpenEvents.class);

   private FileOpenEvents() {
   }

   /**
    * Wraps the glass application's current event handler with one that receives the given parameters and file consumer.
    */
   public static void install(List<String> params, Consumer<File> optionalMacFile) {
      var app = Application.GetApplication();
      app.setEventHandler(new id577305676(app.getEventHandler(), params, optionalMacFile));
   }
}
