/*
 * Lazily creates one shared SecureRandom. Its algorithm comes from a system property, then an
 * environment variable, then a default. Later calls return the same instance even if the property
 * changes.
 */
package com.ixvifen.bcidaas.util.encrypt;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import org.apache.commons.lang3.StringUtils;

/**
 * SecureRandom Tool Class
 */
public class SecureRandomUtils {

  private static SecureRandom SECURE_RANDOM;

  /**
   * Env parameter name
   */
  public static final String IDAAS_SECURE_RANDOM_ALGORITHM = "IDAAS_SECURE_RANDOM_ALGORITHM";
  /***
   * default env parameter
   */
  public static final String IDAAS_SECURE_RANDOM_ALGORITHM_DEFAULT = "NativePRNGBlocking";


  /**
   * Synchronization ensures concurrent first calls create only one instance.
   */
  public static synchronized SecureRandom getSecureRandom() {
    if (SECURE_RANDOM == null) {
      //algorithm from system property, then environment variable, then the default
      try {
        String algorithm = System.getProperty(IDAAS_SECURE_RANDOM_ALGORITHM);
        if (StringUtils.isEmpty(algorithm)) {
          algorithm = System.getenv(IDAAS_SECURE_RANDOM_ALGORITHM);
        }
        if (StringUtils.isEmpty(algorithm)) {
          algorithm = IDAAS_SECURE_RANDOM_ALGORITHM_DEFAULT;
        }
        // For an unknown algorithm, the field stays null, so each later call retries and throws
        // again.
        SECURE_RANDOM = SecureRandom.getInstance(algorithm);
      } catch (NoSuchAlgorithmException e) {
        throw new IllegalArgumentException("SecureRandom getInstance error, Please check the env parameter : "
            + IDAAS_SECURE_RANDOM_ALGORITHM + " ");
      }
    }
    return SECURE_RANDOM;
  }
}
