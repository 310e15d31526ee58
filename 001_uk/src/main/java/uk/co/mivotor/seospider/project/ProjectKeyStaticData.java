/*
 * Holds the parts of a project key that load and save through SpiderFileRecord: format version,
 * URL, spider mode, instance directory name and the comparison settings. URL and spider mode are
 * fixed after construction, and the other fields can be changed. Equality, hashing and toString
 * each cover all eight fields.
 */
package uk.co.mivotor.seospider.project;

import java.nio.file.Path;
import java.util.Objects;

import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.ui.SpiderMode;

import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

public final class ProjectKeyStaticData
{
   /**
    * Every constructor except the copy constructor starts keys at this version, and setVersion
    * always stores it.
    */
   private static int CURRENT_VERSION = 3;
   /**
    * Shared sentinel that ProjectKey.load recognises by reference to skip instance directory
    * checks. It uses empty strings, LIST mode and zero times.
    */
   public static final ProjectKeyStaticData EMPTY =
      new ProjectKeyStaticData(
         CURRENT_VERSION,
         "",
         SpiderMode.LIST,
         "",
         "",
         "",
         0,
         0
      );

   private int version;
   private final String url;
   private final SpiderMode spiderMode;
   private String instanceDirName;
   private String diffCurrInstanceDirName;
   private String diffPrevInstanceDirName;
   private long diffCurrModifiedTime;
   private long diffPrevModifiedTime;

   /**
    * Package-private full constructor for callers that need to set every field, such as EMPTY.
    */
   ProjectKeyStaticData(
      final int version,
      final String url, final SpiderMode spiderMode,
      final String instanceDirName,
      final String diffCurrInstanceDirName, final String diffPrevInstanceDirName,
      final long diffCurrModifiedTime, final long diffPrevModifiedTime
   )
   {
      this.version = version;
      this.url = url;
      this.spiderMode = spiderMode;
      this.instanceDirName = instanceDirName;
      this.diffCurrInstanceDirName = diffCurrInstanceDirName;
      this.diffPrevInstanceDirName = diffPrevInstanceDirName;
      this.diffCurrModifiedTime = diffCurrModifiedTime;
      this.diffPrevModifiedTime = diffPrevModifiedTime;
   }

   /**
    * Starts with no comparison directories (empty names and zero modified times).
    */
   public ProjectKeyStaticData(final String url, final SpiderMode spiderMode, final String instanceDirName)
   {
      this(
         CURRENT_VERSION,
         url, spiderMode,
         instanceDirName,
         "", "",
         0, 0
      );
   }

   /**
    * Copies all eight fields; the shared strings and enum are immutable.
    */
   public ProjectKeyStaticData(final ProjectKeyStaticData other)
   {
      this.version = other.version;
      this.url = other.url;
      this.spiderMode = other.spiderMode;
      this.instanceDirName = other.instanceDirName;
      this.diffCurrInstanceDirName = other.diffCurrInstanceDirName;
      this.diffPrevInstanceDirName = other.diffPrevInstanceDirName;
      this.diffCurrModifiedTime = other.diffCurrModifiedTime;
      this.diffPrevModifiedTime = other.diffPrevModifiedTime;
   }

   /**
    * The key is read through SpiderFileRecord from the given project file path.
    */
   public static ProjectKeyStaticData load(String projectFile)
   {
      return SpiderFileRecord.readKey(projectFile);
   }

   public final void save(final Path databasePath)
   {
      SpiderFileRecord.saveRecord(databasePath, this);
   }

   /**
    * Static: records the previous and current instance directories through SpiderFileRecord rather
    * than changing any object.
    */
   public static void setDiffDirs(final String prevInstanceDirName, final String currInstanceDirName)
   {
      SpiderFileRecord.saveKey(prevInstanceDirName, currInstanceDirName);
   }

   /**
    * Same result as the three-argument public constructor called with an empty URL.
    */
   public static ProjectKeyStaticData create(final SpiderMode spiderMode, String instanceDirName)
   {
      return
         new ProjectKeyStaticData(
            CURRENT_VERSION,
            "",
            spiderMode,
            instanceDirName,
            "",
            "",
            0,
            0
         );
   }

   public final int getVersion()
   {
      return version;
   }

   /**
    * Stores CURRENT_VERSION whatever value is passed; ProjectKey.load passes 3, which gives the
    * same result.
    */
   public final void setVersion(final int version)
   {
      this.version = CURRENT_VERSION;
   }

   public final String getUrl()
   {
      return url;
   }

   public final SpiderMode getSpiderMode()
   {
      return spiderMode;
   }

   public final String getInstanceDirName()
   {
      return instanceDirName;
   }

   public final void setInstanceDirName(final String instanceDirName)
   {
      this.instanceDirName = instanceDirName;
   }

   public final String getDiffCurrInstanceDirName()
   {
      return diffCurrInstanceDirName;
   }

   public final void setDiffCurrInstanceDirName(final String diffCurrInstanceDirName)
   {
      this.diffCurrInstanceDirName = diffCurrInstanceDirName;
   }

   public final String getDiffPrevInstanceDirName()
   {
      return diffPrevInstanceDirName;
   }

   public final void setDiffPrevInstanceDirName(final String diffPrevInstanceDirName)
   {
      this.diffPrevInstanceDirName = diffPrevInstanceDirName;
   }

   public final long getDiffCurrModifiedTime()
   {
      return diffCurrModifiedTime;
   }

   public final void setDiffCurrModifiedTime(final long diffCurrModifiedTime)
   {
      this.diffCurrModifiedTime = diffCurrModifiedTime;
   }

   public final void setDiffPrevModifiedTime(final long diffPrevModifiedTime)
   {
      this.diffPrevModifiedTime = diffPrevModifiedTime;
   }

   public final long getDiffPrevModifiedTime()
   {
      return diffPrevModifiedTime;
   }

   /**
    * An empty string is what marks a key with no URL; create and EMPTY both use it.
    */
   public final boolean hasUrl()
   {
      return !url.isEmpty();
   }

   /**
    * Compares all eight fields, and hashCode appends the same eight, keeping the equals and
    * hashCode contract.
    */
   @Override
   public final boolean equals(final Object other)
   {
      if (this == other)
      {
         return true;
      }
      if (!(other instanceof ProjectKeyStaticData))
      {
         return false;
      }
      final ProjectKeyStaticData that = (ProjectKeyStaticData) other;
      return
         version == that.version &&
            Objects.equals(url, that.url) &&
            spiderMode == that.spiderMode &&
            Objects.equals(instanceDirName, that.instanceDirName) &&
            Objects.equals(diffCurrInstanceDirName, that.diffCurrInstanceDirName) &&
            Objects.equals(diffPrevInstanceDirName, that.diffPrevInstanceDirName) &&
            diffCurrModifiedTime == that.diffCurrModifiedTime &&
            diffPrevModifiedTime == that.diffPrevModifiedTime;
   }

   @Override
   public final int hashCode()
   {
      return
         new HashCodeBuilder(17, 37)
            .append(version).append(url).append(spiderMode)
            .append(instanceDirName).append(diffCurrInstanceDirName).append(diffPrevInstanceDirName)
            .append(diffCurrModifiedTime).append(diffPrevModifiedTime)
            .toHashCode();
   }

   /**
    * Field labels carry an "m" prefix and are used only for display.
    */
   @Override
   public final String toString()
   {
      return
         new PrefixedToStringBuilder("DbProjectKeyStaticData", this)
            .append("mVersion", version)
            .append("mUrl", url)
            .append("mSpiderMode", spiderMode)
            .append("mInstanceDirName", instanceDirName)
            .append("mDiffCurrInstanceDirName", diffCurrInstanceDirName)
            .append("mDiffPrevInstanceDirName", diffPrevInstanceDirName)
            .append("mDiffCurrModifiedTime", diffCurrModifiedTime)
            .append("mDiffPrevModifiedTime", diffPrevModifiedTime)
            .toString();
   }
}
