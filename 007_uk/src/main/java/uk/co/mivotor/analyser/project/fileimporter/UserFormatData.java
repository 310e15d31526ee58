/*
 * Carries a field-type list and a site URL together, as passed to UserFormatListener and
 * ImporterState.showDialog. The constructor stores the list reference as given, without copying
 * it.
 */
package uk.co.mivotor.analyser.project.fileimporter;

import java.util.List;

public final class UserFormatData {
   private final List<uk.co.mivotor.analyser.g.b.FieldType> fieldTypes;
   private final String siteUrl;

   public UserFormatData(List<uk.co.mivotor.analyser.g.b.FieldType> fieldTypes, String siteUrl) {
      this.fieldTypes = fieldTypes;
      this.siteUrl = siteUrl;
   }

   /**
    * Returns the stored list itself, so the caller can change it.
    */
   public final List<uk.co.mivotor.analyser.g.b.FieldType> fieldTypes() {
      return this.fieldTypes;
   }

   public final String siteUrl() {
      return this.siteUrl;
   }

   public final String toString() {
      return "UserFormatData[mFieldTypes:" + this.fieldTypes + ", mSiteUrl:" + this.siteUrl + "]";
   }
}
