package seo.spider.g;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import uk.co.mivotor.seospider.structured.data.issues.Requirement;

/** Validation Error Counter - elements including error/warning */
public final class IssueCounter {
    /**
     * errorCount counts every entry added, repeats included, while errorEntries is a set, so equal
     * entries add to getErrorEntryCount() only once.
     */
    private final String name;
    private int total = 0;
    private int rank = 1;
    private long errorCount = 0;
    private long warningCount = 0;
    private final Set<Requirement> errorEntries;
    private final Set<Requirement> warningEntries;
    private int errorRows = 0;
    private int warningRows = 0;

    public IssueCounter(final String name) {
        this.name = name;
        this.errorEntries = new HashSet<>();
        this.warningEntries = new HashSet<>();
    }

    /** Total elements */
    public final void increment() {
        total++;
    }

    /** Adds error and warning entries */
    public final void addAll(final List<Requirement> entries) {
        entries.forEach(this::addEntry);
    }

    /** Counts an error row and a warning row if any errors or warnings have been recorded */
    public final void tally() {
        // The counts are never reset, so once any error has been added, every later tally() adds
        // an error row, not only calls that follow a new error.
        if (errorCount > 0) {
            errorRows++;
        }

        if (warningCount > 0) {
            warningRows++;
        }
    }

    /**
     * @return Total elements
     */
    public final int getTotal() {
        return total;
    }

    /**
     * @return Rank, starting from 1
     */
    public final int getRank() {
        return rank;
    }

    public final long getErrorCount() {
        return errorCount;
    }

    public final long getWarningCount() {
        return warningCount;
    }

    public final long getErrorEntryCount() {
        return errorEntries.size();
    }

    public final long getWarningEntryCount() {
        return warningEntries.size();
    }

    public final int getErrorRows() {
        return errorRows;
    }

    public final int getWarningRows() {
        return warningRows;
    }

    /**
     * @return Name
     */
    final String getName() {
        return name;
    }

    /** Adds the counts and entries of another counter */
    public final void merge(final IssueCounter other) {
        total += other.total;
        // Ranks are summed, so merging two fresh counters (rank 1 each) gives rank 2.
        rank += other.rank;
        errorCount += other.errorCount;
        warningCount += other.warningCount;
        errorRows += other.errorRows;
        warningRows += other.warningRows;
        errorEntries.addAll(other.errorEntries);
        warningEntries.addAll(other.warningEntries);
    }

    /** Add error and warning entries */
    private void addEntry(final Requirement entry) {
        // An entry that is both an error and a warning counts only as an error. An entry that is
        // neither is ignored.
        if (entry.isError()) {
            errorCount++;
            errorEntries.add(entry);
        } else if (entry.isWarning()) {
            warningCount++;
            warningEntries.add(entry);
        }
    }
}
