/*
 * Strips listed parameters, or all of them, from both the query and the semicolon matrix
 * parameters of each path segment, then rebuilds the URL from its protocol, host, port, filtered
 * path, query and reference. The query goes through filterParameters directly, and the path goes
 * through removePathParameters, which hands each segment to removeMatrixParameters and so to the
 * same filter.
 */
package uk.co.mivotor.utils.urlutil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

/**
 * A helper class to keep the removal of URL parameters in a central location.
 */
public class URLParameters {
  private URLParameters() {
  }
  
  public static String removeParameters(String escapedURL, List<String> paramsToRemove,
                                 boolean removeAllByDefault) 
      throws MalformedURLException {
    URL url = new URL(escapedURL);
    URL urlWithoutParameters = removeParameters(url, paramsToRemove, removeAllByDefault);
    return urlWithoutParameters.toString();
  }

  /**
   * Removes URL Parameters from the query and from the matrix parameters of each path segment.
   * With removeAllByDefault = false only the parameters in paramsToRemove are removed; with
   * removeAllByDefault = true all parameters are removed.
   *
   * @param url encoded url
   * @param paramsToRemove a list of params to remove when removeAllByDefault == false
   * @param removeAllByDefault = true, all query and path params will be removed
   * @return encoded url
   */
  public static URL removeParameters(URL url, List<String> paramsToRemove,
                                     boolean removeAllByDefault) throws MalformedURLException {
    String modifiedQuery = url.getQuery();
    String queryString = "";
    if (null != url.getQuery()) {
      // With an empty list and removeAllByDefault false, the query is kept verbatim; otherwise a
      // query containing any ';' is split on ';', else on '&'.
      if (removeAllByDefault || !paramsToRemove.isEmpty()) {
        if (url.getQuery().contains(";")) {
          queryString = filterParameters(url.getQuery(), paramsToRemove, removeAllByDefault, ";");
        } else {
          queryString = filterParameters(url.getQuery(), paramsToRemove, removeAllByDefault, "&");
        }
      } else {
        queryString = url.getQuery();
      }
    }
    // Splitting "=" on '=' yields no elements, so filterParameters keeps such a part as is; a
    // query reduced to a bare "=" is cleared here.
    if ("=".equals(queryString)) {
      queryString = "";
    }
    String path = removePathParameters(url.getPath(), paramsToRemove, removeAllByDefault);

    boolean addQuestionMarkRequired = (queryString.length() > 0
        || (null != modifiedQuery && modifiedQuery.length() == 0));
    if (addQuestionMarkRequired) {
      path = path + "?" + queryString;
    }
    URL subUrl = URLFactory.createURL(url.getProtocol(), url.getHost(), url.getPort(),
        path + URLUtil.getRef(url));
    return subUrl;
  }

  // applies removeMatrixParameters to every segment between '/' characters
  private static String removePathParameters(String path, List<String> parameters,
                                             boolean removeAllByDefault) {
    // Slashes are copied through, so leading, trailing and doubled slashes survive; a null path
    // yields an empty string.
    StringBuilder pathBuilder = new StringBuilder();
    StringBuilder segment = new StringBuilder();
    if (null != path) {
      for (int i = 0; i < path.length(); i++) {
        if (path.charAt(i) == '/') {
          if (segment.length() > 0) {
            pathBuilder.append(removeMatrixParameters(segment.toString(), parameters, removeAllByDefault));
            pathBuilder.append(path.charAt(i));
            segment = new StringBuilder();
          } else {
            pathBuilder.append(path.charAt(i));
          }
        } else {
          segment.append(path.charAt(i));
        }
      }
      if (segment.length() > 0) {
        pathBuilder.append(removeMatrixParameters(segment.toString(), parameters, removeAllByDefault));
      }
    }
    return pathBuilder.toString();
  }

  private static String filterParameters(String query, List<String> parameters, boolean keepUnlisted,
                                  String seperator) {
    StringBuilder queryBuilder = new StringBuilder();
    if (null != query) {
      String[] queryParts = query.split(seperator);
      for (String queryPart : queryParts) {
        String[] paramsSplit = queryPart.split("=");
        if (paramsSplit.length > 0) {
          String param = paramsSplit[0];
          // When keepUnlisted is true, nothing is appended and every part is removed; when it is
          // false, parts whose name is in the list are dropped. For example, "a=1&b=2" with [a]
          // builds "b=2&", and the trailing separator is stripped to give "b=2".
          if (!keepUnlisted && !parameters.contains(param)) {
            queryBuilder.append(queryPart).append(seperator);
          }
        } else {
          queryBuilder.append(queryPart);
        }
      }
      // A trailing separator in the input survives: "b=2&" with [a] builds "b=2&&", and the
      // replaceFirst leaves "b=2&".
      if (query.endsWith(seperator)) {
        queryBuilder.append(seperator);
      }
    }
    return queryBuilder.toString().replaceFirst(seperator + "$", "");
  }

  private static String removeMatrixParameters(String path, List<String> parameters,
                                         boolean removeAllByDefault) {
    String newPath = path;
    if (path.contains(";")) {
      // Everything after the first ';' is filtered, so "item;sid=x;c=r" with [sid] becomes
      // "item;c=r"; if no parameter survives, the ';' is dropped as well.
      int semicolon = path.indexOf(';');
      String params = filterParameters(path.substring(semicolon + 1), parameters,
          removeAllByDefault, ";");
      newPath = path.substring(0, semicolon) + (params.isEmpty() ? "" : ";" + params);
    }

    return newPath;
  }
}
