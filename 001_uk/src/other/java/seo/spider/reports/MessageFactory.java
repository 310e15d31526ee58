package seo.spider.reports;

/**
 * Creates a {@link ReportDefinitionBuilder} from a key and optional arguments.
 */
interface MessageFactory {

  ReportDefinitionBuilder format(String key);

  ReportDefinitionBuilder format(String key, Object... args);

  /**
   * With exactly two String arguments, Java picks this overload over the varargs one.
   */
  ReportDefinitionBuilder format(String key, String arg0, String arg1);

}
