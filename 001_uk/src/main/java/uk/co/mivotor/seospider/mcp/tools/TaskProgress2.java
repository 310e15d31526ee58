package uk.co.mivotor.seospider.mcp.tools;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Counts of completed, active and waiting tasks, with the percentage completed.
 */
record TaskProgress2(@JsonProperty("completed") long completed, @JsonProperty("active") long active, @JsonProperty("waiting") long waiting, @JsonProperty("percentComplete") long percentComplete) {

   TaskProgress2(final long completed, final long active, final long waiting) {
      this(completed, active, waiting, percentOf(completed, active, waiting));
   }

   // Share of all tasks that have completed; 0 when there are no tasks at all.
   private static long percentOf(final long completed, final long active, final long waiting) {
      // For example, 3 completed, 1 active and 0 waiting gives a total of 4, and 3/4 gives 75.
      final long total = completed + active + waiting;
      // The default covers the case where nothing is left to do. With no tasks at all it is 0;
      // when every task is completed it is 100.
      double percent = completed == 0 && active == 0 && waiting == 0 ? 0.0D : 100.0D;
      // The division only happens when something is still unfinished, so it never divides by zero.
      if (total > completed) {
         percent = (double)completed / total * 100.0D;
      }
      // Rounded half up. For example, 1 of 3 completed gives 33.33, reported as 33, and 2 of 3
      // gives 67.
      return Math.round(percent);
   }
}
