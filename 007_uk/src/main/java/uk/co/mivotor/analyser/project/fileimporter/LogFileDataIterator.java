/*
 * Holds one LogFileData per unpacked file, in input order, together with a single cursor that the
 * importer states share. next advances the cursor and records the current file, index tracks the
 * 1-based position, and resetIterator starts over. stream and copyOfList cover the whole list no
 * matter where the cursor is.
 */
package uk.co.mivotor.analyser.project.fileimporter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;

public final class LogFileDataIterator {
   private List<LogFileData> logFileDataList = new ArrayList();
   private Iterator<LogFileData> iterator;
   private LogFileData currentFile;
   /**
    * The index is 0 before the first call to next and 1-based after it.
    */
   private int index;

   public LogFileDataIterator(List<UnpackResult> logFiles) {
      logFiles.forEach((logFile) -> {
         this.logFileDataList.add(new LogFileData(logFile));
      });
      this.resetIterator();
   }

   public final int size() {
      return this.logFileDataList.size();
   }

   public final void clear() {
      // The immutable empty list leaves size at 0 and hasNext false.
      this.logFileDataList = Collections.emptyList();
      this.resetIterator();
   }

   public final LogFileData getCurrentFile() {
      return this.currentFile;
   }

   /**
    * After three calls to next the index is 3, previousPosition is 2 and element 1, the second
    * file, is returned; at index 0 or 1 the result is null.
    */
   public final LogFileData getPreviousFile() {
      LogFileData previous = null;
      int previousPosition;
      // index is the 1-based position of the current file
      if ((previousPosition = this.index - 1) > 0) {
         previous = this.logFileDataList.get(previousPosition - 1);
      }

      return previous;
   }

   public final boolean hasNext() {
      return this.iterator.hasNext();
   }

   public final LogFileData next() {
      ++this.index;
      this.currentFile = this.iterator.next();
      return this.currentFile;
   }

   public final Stream<LogFileData> stream() {
      return this.logFileDataList.stream();
   }

   /**
    * Needs a call to next since the last reset or removal, or the list iterator throws
    * IllegalStateException. currentFile still refers to the removed entry.
    */
   public final void removeCurrent() {
      this.iterator.remove();
      --this.index;
   }

   public final int getIndex() {
      return this.index;
   }

   public final List<LogFileData> copyOfList() {
      // The new list is separate, but its LogFileData elements are shared with this iterator.
      return new ArrayList(this.logFileDataList);
   }

   public final void resetIterator() {
      this.iterator = this.logFileDataList.iterator();
      this.currentFile = null;
      this.index = 0;
   }

   public final String toString() {
      return "LogFileDataIterator [mLogFileDataList=" + this.logFileDataList + ", mCurrFile=" + this.currentFile + ", mIdx=" + this.index + "]";
   }
}
