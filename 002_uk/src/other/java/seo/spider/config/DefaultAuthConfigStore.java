/*
 * Saves and restores an auth config context as encrypted files, by default a file named
 * defaultauthconfig in the given directory. read and write wrap the file stream in a cipher stream
 * from a helper and an object stream on top, then pass that stream to the context, which does the
 * actual serialization. Cipher setup exceptions are rethrown as IOException. The Object-typed
 * interface methods cast their argument to the context type, so any other type throws
 * ClassCastException.
 */
package seo.spider.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Path;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DefaultAuthConfigStore implements id247932021 {
   private static final Logger LOG = LogManager.getLogger(seo.spider.config.DefaultAuthConfigStore.class);
   private final Path directory;

   public DefaultAuthConfigStore(Path directory) {
      this.directory = directory;
   }

   /**
    * Never throws: a missing file is logged at info without a stack trace, other read or class
    * errors with the exception, and both return false.
    */
   public final boolean load(seo.spider.config.id575491747 context) {
      boolean success;
      try {
         read(this.defaultFile(), context);
         success = true;
      } catch (FileNotFoundException e) {
         LOG.info("No default auth config to load");
         success = false;
      } catch (IOException | ClassNotFoundException e) {
         LOG.info("Unable to load default auth config", e);
         success = false;
      }

      return success;
   }

   private File defaultFile() {
      // Built by joining the directory and the platform's file separator as strings.
      return new File(this.directory + System.getProperty("file.separator") + "defaultauthconfig");
   }

   // The auth config is stored encrypted on disk
   private static void write(File f, seo.spider.config.id575491747 context) throws IOException {
      // Resources close in reverse order, so the object stream flushes through the cipher stream
      // and its final block is written before the file closes.
      try (FileOutputStream fos = FileUtils.openOutputStream(f);
           CipherOutputStream cos = uk.co.mivotor.utils.i.id1986286646.id1986286646(fos);
           ObjectOutputStream out = new ObjectOutputStream(cos)) {
         context.id1986286646(out);
      } catch (InvalidAlgorithmParameterException | NoSuchPaddingException | NoSuchAlgorithmException | InvalidKeyException e) {
         throw new IOException(e);
      }
   }

   /**
    * Public and static so any file can be decrypted into a context, not only the default file.
    */
   public static void read(File f, seo.spider.config.id575491747 context) throws IOException, ClassNotFoundException {
      try (FileInputStream fis = FileUtils.openInputStream(f);
           CipherInputStream cis = uk.co.mivotor.utils.i.id1986286646.id1986286646(fis);
           ObjectInputStream in = new ObjectInputStream(cis)) {
         context.id1986286646(in);
      } catch (InvalidAlgorithmParameterException | NoSuchPaddingException | NoSuchAlgorithmException | InvalidKeyException e) {
         throw new IOException(e);
      }
   }

   public final void id185793919(Object o) {
      seo.spider.config.id575491747 context = (seo.spider.config.id575491747) o;
      // Passes the default file to a helper; the cast still fails fast for a wrong argument type.
      uk.co.mivotor.utils.y.id499292051.id406866189(this.defaultFile());
   }

   public final void id142006137(Object o) throws IOException {
      seo.spider.config.id575491747 context = (seo.spider.config.id575491747) o;
      write(this.defaultFile(), context);
   }

   /**
    * Same as the default-file save but targets the given file.
    */
   public final void id142006137(File file, Object o) throws IOException {
      seo.spider.config.id575491747 context = (seo.spider.config.id575491747) o;
      write(file, context);
   }

   /**
    * Unlike load, this variant propagates missing-file and decoding errors to the caller.
    */
   public final void id1986286646(File file, Object o) throws IOException, ClassNotFoundException {
      seo.spider.config.id575491747 context = (seo.spider.config.id575491747) o;
      read(file, context);
   }

   public final boolean id1986286646(Object o) {
      seo.spider.config.id575491747 context = (seo.spider.config.id575491747) o;
      return this.load(context);
   }
}
