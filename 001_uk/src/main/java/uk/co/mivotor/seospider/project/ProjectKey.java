/*
 * Holds a project's key as two parts: static data, which is kept in a record via SpiderFileRecord,
 * and dynamic data, which is kept by ProjectKeyStore in the instance directory. load reads both
 * parts and repairs them. It renames a mismatched instance directory, upgrades version 1 and 2
 * keys to version 3, and fills an empty project version from the serialised spider state. It saves
 * after the upgrade and version steps. Most accessors delegate to one of the two parts.
 */
package uk.co.mivotor.seospider.project;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.Objects;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.StringProperty;

import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.ui.SpiderMode;

import uk.co.mivotor.seospider.storage.db.SpiderStateSerialiser;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;

public class ProjectKey
{
   private static String DEFAULT_NAME = "Untitled";
   private static final Logger LOG = LogManager.getLogger(ProjectKey.class);

   private final ProjectKeyStaticData staticData;
   private ProjectKey2 dynamicData;

   /**
    * Deep copy: both parts are rebuilt through their own copy constructors, so changes to the copy
    * do not reach the original's part objects.
    */
   public ProjectKey(final ProjectKey other)
   {
      this.staticData = new ProjectKeyStaticData(other.staticData);
      this.dynamicData = new ProjectKey2(other.dynamicData);
   }

   private ProjectKey(
      final ProjectKeyStaticData staticData,
      final ProjectKey2 dynamicData
   )
   {
      this.staticData = staticData;
      this.dynamicData = dynamicData;
   }

   /**
    * Only the last path component of instanceDirName is stored, and the URL starts empty.
    */
   public static ProjectKey create(final SpiderMode spiderMode, String instanceDirName)
   {
      final var staticData =
         ProjectKeyStaticData.create(
            spiderMode,
            new File(instanceDirName).getName()
         );
      final var dynamicData = ProjectKey2.createNew();
      return
         new ProjectKey(
            staticData,
            dynamicData
         );
   }

   public static ProjectKey load(final Path instanceDir, final String instanceDirName)
   {
      final ProjectKey projectKey =
         new ProjectKey(
            ProjectKeyStaticData.load(instanceDirName),
            ProjectKeyStore.load(instanceDirName)
         );

      var expectedName = new File(instanceDirName).getName();
      // The EMPTY sentinel is compared by reference and skipped. The name check ignores case, so a
      // stored "crawl1" for a directory named "Crawl1" is left alone, while "other" is replaced
      // with "Crawl1". This rename is held only in memory unless a later branch saves.
      if (projectKey.staticData != ProjectKeyStaticData.EMPTY && !expectedName.equalsIgnoreCase(projectKey.staticData.getInstanceDirName()))
      {
         LOG.warn("Key in '{}' names instance dir '{}'", expectedName, projectKey.staticData.getInstanceDirName());
         projectKey.staticData.setInstanceDirName(expectedName);
      }

      // Version 1 keys have their dynamic data rebuilt from the project record before saving.
      // Version 2 keys only need the version raised and saved.
      if (projectKey.staticData.getVersion() == 1)
      {
         projectKey.staticData.setVersion(3);
         projectKey.dynamicData = SpiderFileRecord.loadProjectInfo(instanceDir, projectKey.staticData);
         projectKey.save(instanceDir);
      }
      else if (projectKey.staticData.getVersion() == 2)
      {
         projectKey.staticData.setVersion(3);
         projectKey.save(instanceDir);
      }
      // Failure is swallowed and nothing is saved, so the version stays empty and this read is
      // tried again on the next load.
      if (projectKey.dynamicData != ProjectKey2.EMPTY && projectKey.dynamicData.projectVersionProperty().getValueSafe().isEmpty())
      {
         try
         {
            final SoftwareVersion projectVersion = SpiderStateSerialiser.readSoftwareVersion(new File(instanceDirName));
            projectKey.dynamicData.setProjectVersion(projectVersion);
            projectKey.save(instanceDir);
         }
         catch (Exception ignored)
         {
            // The project version stays empty when it cannot be read.
         }
      }

      return projectKey;
   }

   /**
    * Recognises the two class names that stored key objects may carry.
    */
   public static boolean isKeyClass(final String className)
   {
      return "DbSeoSpiderFileKey".equals(className) || "DbSeoSpiderFileKeyDynamic".equals(className);
   }

   /**
    * The dynamic data's directory is resolved from the static instance directory name, so
    * setInstanceDirName must be called before save for a rename to take effect.
    */
   public final void save(final Path databasePath)
   {
      SpiderFileRecord.saveRecord(databasePath, staticData);
      final String projectDir = ProjectLocks.resolveInstanceDir(databasePath, staticData.getInstanceDirName());
      ProjectKeyStore.save(dynamicData, projectDir);
   }

   public String getName()
   {
      return dynamicData.getName();
   }

   public final void setFolderName(final String folderName)
   {
      this.dynamicData.moveTo(folderName);
   }

   public final void rename(final String name)
   {
      this.dynamicData.rename(name);
   }

   public String getFolderName()
   {
      return dynamicData.getFolderName();
   }

   /**
    * Returns the dynamic data's path property, whose current value is also what getDisplayName
    * reads.
    */
   public final StringProperty getNameProperty()
   {
      return this.dynamicData.pathProperty();
   }

   public String getDisplayName()
   {
      return this.dynamicData.pathProperty().get();
   }

   public final String getUrl()
   {
      return this.staticData.getUrl();
   }

   public final SpiderMode getSpiderMode()
   {
      return this.staticData.getSpiderMode();
   }

   public final long getUrlsCrawled()
   {
      return this.dynamicData.getUrlsCrawled();
   }

   public final double getProgress()
   {
      return this.dynamicData.getPercentComplete();
   }

   public final CrawlStatus getStatus()
   {
      return this.dynamicData.getCrawlStatus();
   }

   public final String getInstanceDirName()
   {
      return this.staticData.getInstanceDirName();
   }

   public final void setInstanceDirName(final String instanceDirName)
   {
      this.staticData.setInstanceDirName(instanceDirName);
   }

   public final String getDiffCurrInstanceDirName()
   {
      return this.staticData.getDiffCurrInstanceDirName();
   }

   public final void setDiffCurrInstanceDirName(final String diffCurrInstanceDirName)
   {
      this.staticData.setDiffCurrInstanceDirName(diffCurrInstanceDirName);
   }

   public final String getDiffPrevInstanceDirName()
   {
      return this.staticData.getDiffPrevInstanceDirName();
   }

   public final void setDiffPrevInstanceDirName(final String diffPrevInstanceDirName)
   {
      this.staticData.setDiffPrevInstanceDirName(diffPrevInstanceDirName);
   }

   public final long getDiffCurrModifiedTime()
   {
      return this.staticData.getDiffCurrModifiedTime();
   }

   public final void setDiffCurrModifiedTime(final long diffCurrModifiedTime)
   {
      this.staticData.setDiffCurrModifiedTime(diffCurrModifiedTime);
   }

   public final long getDiffPrevModifiedTime()
   {
      return staticData.getDiffPrevModifiedTime();
   }

   public final void setDiffPrevModifiedTime(final long diffPrevModifiedTime)
   {
      this.staticData.setDiffPrevModifiedTime(diffPrevModifiedTime);
   }

   public long getModifiedTime()
   {
      return this.dynamicData.getModifiedTime();
   }

   public final StringProperty projectVersionProperty()
   {
      return this.dynamicData.projectVersionProperty();
   }

   public final BooleanProperty lockedProperty()
   {
      return dynamicData.lockedProperty();
   }

   public boolean hasUrl()
   {
      return staticData.hasUrl();
   }

   /**
    * Equality uses both parts, and hashCode appends the same two parts so that equal keys hash
    * alike.
    */
   @Override
   public boolean equals(final Object other)
   {
      if (this == other)
      {
         return true;
      }
      if (!(other instanceof ProjectKey))
      {
         return false;
      }
      final ProjectKey that = (ProjectKey) other;
      return
         Objects.equals(staticData, that.staticData) &&
            Objects.equals(dynamicData, that.dynamicData);
   }

   @Override
   public int hashCode()
   {
      return
         new HashCodeBuilder(17, 37)
            .append(staticData)
            .append(dynamicData)
            .toHashCode();
   }

   @Override
   public String toString()
   {
      return
         new PrefixedToStringBuilder("DbProjectKey", this)
            .append("mStaticData", staticData)
            .append("mDynamicData", dynamicData)
            .toString();
   }
}
