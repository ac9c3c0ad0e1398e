package util;

import com.typesafe.config.ConfigFactory;

/** Reads settings from Typesafe Config: application.conf and its overrides. */
public class Configurations {
  public static String getString(String key) {
    // A missing key throws ConfigException.Missing rather than giving null.
    return ConfigFactory.load().getString(key);
  }
}
