package uk.co.mivotor.analyser.project.fileimporter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;

/**
 * Cursor over the log files being imported; index counts files returned by next(), so it is
 * 1-based while a file is current and 0 before the first.
 */
public final class LogFileDataIterator {
   private List<id1152034810> logFileDataList = new ArrayList();
   private Iterator<id1152034810> iterator;
   private id1152034810 currentFile;
   private int index;

   public LogFileDataIterator(List<id880848681> logFiles) {
      logFiles.forEach((logFile) -> {
         this.logFileDataList.add(new id1152034810(logFile));
      });
      this.resetIterator();
   }

   public final int size() {
      return this.logFileDataList.size();
   }

   public final void clear() {
      // Replaces the list with an immutable empty one; after this only reads and a fresh iterator
      // work.
      this.logFileDataList = Collections.emptyList();
      this.resetIterator();
   }

   public final id1152034810 getCurrentFile() {
      return this.currentFile;
   }

   /**
    * Returns null when the current file is the first or none has been taken yet.
    */
   public final id1152034810 getPreviousFile() {
      id1152034810 previous = null;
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

   public final id1152034810 next() {
      ++this.index;
      this.currentFile = this.iterator.next();
      return this.currentFile;
   }

   public final Stream<id1152034810> stream() {
      return this.logFileDataList.stream();
   }

   /**
    * Removes the file last returned by next() and steps index back so later positions stay
    * aligned; getCurrentFile still returns the removed file.
    */
   public final void removeCurrent() {
      this.iterator.remove();
      --this.index;
   }

   public final int getIndex() {
      return this.index;
   }

   public final List<id1152034810> copyOfList() {
      return new ArrayList(this.logFileDataList);
   }

   /**
    * Must be called after any change to the list, or the old iterator would fail on its next use.
    */
   public final void resetIterator() {
      this.iterator = this.logFileDataList.iterator();
      this.currentFile = null;
      this.index = 0;
   }

   public final String toString() {
      return "LogFileDataIterator [mLogFileDataList=" + this.logFileDataList + ", mCurrFile=" + this.currentFile + ", mIdx=" + this.index + "]";
   }
}
