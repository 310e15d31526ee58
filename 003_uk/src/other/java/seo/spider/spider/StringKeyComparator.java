/*
 * Orders InitialQueueUrl objects by comparing their url fields as strings; the very same instance
 * compares equal without its field being read.
 */
package seo.spider.spider;

import java.util.Comparator;

/**
 * Orders InitialQueueUrl objects by their encoded URL.
 */

final class StringKeyComparator implements Comparator {

   @Override
   public int compare(Object o1, Object o2) {

      int result;

      InitialQueueUrl temp1 = (InitialQueueUrl) o1;
      InitialQueueUrl temp2 = (InitialQueueUrl) o2;

      if (temp1 != temp2) {
         result = (temp1.url).compareTo(temp2.url);
      }
      else {
         result = 0;
      }
      return result;
   }
}
