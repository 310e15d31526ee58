/*
 * Accumulates counters for one named group: a running total, a page count, and two tallies of
 * Requirement items split by isError and isWarning, each kept both as a raw occurrence count and
 * as a set of distinct items. Callers feed items through addAll, bump total with increment, call
 * tallyTargets to record whether any items of either kind have been seen, and fold instances
 * together with merge. Instances are mutable and hold plain HashSets, so one instance shared
 * across threads needs outside synchronisation.
 */
package seo.spider.reports;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import uk.co.mivotor.seospider.structured.data.issues.Requirement;

public final class LinkStats
{
   private final String                    name;
   private int                             total;
   private int                             pages;
   private long                            followedInlinks;
   private long                            nofollowInlinks;
   /**
    * The sets drop duplicates by Requirement's equals and hashCode, so getFollowedTargetCount
    * counts distinct items while followedInlinks counts every occurrence.
    */
   private final Set<Requirement> followedTargets;
   private final Set<Requirement> nofollowTargets;
   private int                             followedCount;
   private int                             nofollowCount;
   
   public LinkStats(final String prefix)
   {
      this.total = 0;
      // Starts at 1 so each instance counts as one page; merge sums pages, so merging two fresh
      // instances gives 2.
      this.pages = 1;
      this.followedInlinks = 0L;
      this.nofollowInlinks = 0L;
      this.followedCount = 0;
      this.nofollowCount = 0;
      this.followedTargets = new HashSet<Requirement>();
      this.nofollowTargets = new HashSet<Requirement>();
      this.name = prefix;
   }
   
   public final void increment()
   {
      ++this.total;
   }
   
   public final void addAll(final List<Requirement> links)
   {
      links.forEach(this::tally);
   }
   
   /**
    * Adds at most one to each count per call, based on whether any items of that kind have been
    * tallied so far. For example, after one isError item and no isWarning items, followedCount
    * becomes 1 and nofollowCount stays 0. A second call adds again.
    */
   public final void tallyTargets()
   {
      if (this.followedInlinks > 0L)
      {
         ++this.followedCount;
      }
      if (this.nofollowInlinks > 0L)
      {
         ++this.nofollowCount;
      }
   }
   
   public final int getTotal()
   {
      return this.total;
   }
   
   public final int getPages()
   {
      return this.pages;
   }
   
   public final long getFollowedInlinks()
   {
      return this.followedInlinks;
   }
   
   public final long getNofollowInlinks()
   {
      return this.nofollowInlinks;
   }
   
   public final long getFollowedTargetCount()
   {
      return this.followedTargets.size();
   }
   
   public final long getNofollowTargetCount()
   {
      return this.nofollowTargets.size();
   }
   
   public final int getFollowedCount()
   {
      return this.followedCount;
   }
   
   public final int getNofollowCount()
   {
      return this.nofollowCount;
   }
   
   final String getName()
   {
      return this.name;
   }
   
   /**
    * Sums every scalar counter but unions the sets, so an item held by both instances adds twice
    * to the inlink counts and once to the target counts; counts must not be null.
    */
   public final void merge(final LinkStats counts)
   {
      this.total += counts.total;
      this.pages += counts.pages;
      this.followedInlinks += counts.followedInlinks;
      this.nofollowInlinks += counts.nofollowInlinks;
      this.followedCount += counts.followedCount;
      this.nofollowCount += counts.nofollowCount;
      this.followedTargets.addAll(counts.followedTargets);
      this.nofollowTargets.addAll(counts.nofollowTargets);
   }
   
   /**
    * isError is tested first, so an item for which both are true only reaches the followed side,
    * and an item with neither is ignored.
    */
   private void tally(final Requirement link)
   {
      if (link.isError())
      {
         ++this.followedInlinks;
         this.followedTargets.add(link);
      }
      else if (link.isWarning())
      {
         ++this.nofollowInlinks;
         this.nofollowTargets.add(link);
      }
   }
}
