/*
 * Turns a map of parameters, each holding several values, into a query string, URL-encoding every
 * key and value as UTF-8.
 */
package draberen.client.utils;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class UrlUtils {
  /** One URL-encoded key=value pair per value, joined with '&'; an empty map gives "". */
  public static String toQueryString(Map<String, List<String>> params) {
    // A key with several values is repeated, so {a=[x, y]} gives a=x&a=y, and a key with an empty
    // list adds nothing.
    return params.entrySet().stream()
        .flatMap(entry -> entry.getValue().stream()
            .map(value -> encode(entry.getKey()) + "=" + encode(value)))
        .collect(Collectors.joining("&"));
  }

  private static String encode(String text) {
    return URLEncoder.encode(text, StandardCharsets.UTF_8);
  }
}
