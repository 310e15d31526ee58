/*
 * Option contract: enabled flag, settable depth and limit, read-only count.
 */
package seo.spider.config;

public interface ConfigOptions {
   boolean isEnabled();

   void setEnabled(boolean enabled);

   int getDepth();

   void setDepth(int depth);

   int getLimit();

   void setLimit(int limit);

   int getCount();
}
