/*
 * Captures the program's command-line options as pretty-printed JSON together with the current
 * working directory, and keeps it in a static field shared across threads. writeArgsFile stores
 * that JSON in a crawl instance directory, and the read methods parse it back. readArgs returns
 * only the options, while readWorkingDirectory returns only the directory. buildArgsJson must run
 * before writeArgsFile; otherwise writeArgsFile writes nothing.
 */
package uk.co.mivotor.seospider.project;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

import org.apache.commons.cli.Option;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.files.FileUtils2;

public final class StartupArguments
{
   private static final Logger LOG = LogManager.getLogger(StartupArguments.class);
   /**
    * Volatile so that a JSON string built on one thread is seen whole by threads that write the
    * file.
    */
   private static volatile String startupArgsJson;

   private StartupArguments()
   {
   }

   public static void buildArgsJson(final List<Option> options)
   {
      final var jsonObject = new JsonObject();
      for (Option option : options)
      {
         // Only the first option with a given long name is recorded; later ones are skipped.
         if (!jsonObject.has(option.getLongOpt()))
         {
            final var optionValues = option.getValuesList();
            // An option with no values becomes true, one value becomes a string, and several
            // become an array. For example, values [x, y] become ["x","y"].
            if (optionValues.isEmpty())
            {
               jsonObject.addProperty(option.getLongOpt(), true);
            }
            else if (optionValues.size() == 1)
            {
               jsonObject.addProperty(option.getLongOpt(), optionValues.get(0));
            }
            else
            {
               final var jsonValues = new JsonArray();
               optionValues.forEach(jsonValues::add);
               jsonObject.add(option.getLongOpt(), jsonValues);
            }
         }
      }
      final var workingDirectoryPath = new File("").getAbsolutePath();
      // Added after the options, so it replaces any option with the same long name.
      jsonObject.addProperty("sf_working_directory", workingDirectoryPath);
      startupArgsJson = new GsonBuilder().setPrettyPrinting().create().toJson(jsonObject);
   }

   public static void writeArgsFile(final String instanceDirName)
   {
      final var json = startupArgsJson;
      if (json == null)
      {
         return;
      }
      final var argsFile = argsFile(instanceDirName);
      // The temporary file sits beside the target so the move stays in one directory. The nanoTime
      // suffix keeps concurrent writers from sharing a temporary name.
      final var tmpFile = new File(argsFile.getParentFile(), argsFile.getName() + ".tmp" + System.nanoTime());
      try
      {
         FileUtils2.writeFile(tmpFile, json, StandardCharsets.UTF_8);
         FileUtils2.moveFile(tmpFile, argsFile);
      }
      catch (IOException e)
      {
         // Failure is logged, not thrown; the temporary file is removed and any earlier args file
         // is left unchanged.
         FileUtils2.deleteFile(tmpFile);
         LOG.warn("Could not record the startup arguments for crawl {}", instanceDirName, e);
      }
   }

   public static Optional<JsonObject> readArgs(final String instanceDirName)
   {
      return readArgsFile(instanceDirName).map(args ->
      {
         // Returns the user's options only, with the recorded working directory removed.
         final var userArgs = args.deepCopy();
         userArgs.remove("sf_working_directory");
         return userArgs;
      });
   }

   public static Optional<File> readWorkingDirectory(final String instanceDirName)
   {
      return readArgsFile(instanceDirName)
         .map(args -> args.get("sf_working_directory"))
         .filter(json -> json.isJsonPrimitive() && json.getAsJsonPrimitive().isString())
         .map(json -> new File(json.getAsString()));
   }

   private static Optional<JsonObject> readArgsFile(final String instanceDirName)
   {
      final var file = argsFile(instanceDirName);
      if (!FileUtils2.fileExists(file.getAbsolutePath()))
      {
         return Optional.empty();
      }
      try
      {
         return Optional.of(JsonParser.parseString(FileUtils2.readFile(file, StandardCharsets.UTF_8)).getAsJsonObject());
      }
      catch (IOException | JsonParseException | IllegalStateException e)
      {
         LOG.warn("Ignoring unreadable startup arguments for crawl {}", instanceDirName, e);
         return Optional.empty();
      }
   }

   public static boolean hasAnyArg(final String instanceDirName, final Collection<String> optionNames)
   {
      // False when the file is absent or unreadable, and also when optionNames is empty.
      return
         readArgs(instanceDirName)
            .map(args -> optionNames.stream().anyMatch(args::has))
            .orElse(false);
   }

   private static File argsFile(final String instanceDirName)
   {
      return new File(FileUtils2.buildPath(instanceDirName, "sf_startup_args.json"));
   }
}
