package com.ixvifen.bcidaas.util.encrypt;

import jakarta.xml.bind.DatatypeConverter;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.jasypt.encryption.StringEncryptor;

/**
 * Password-Based Key Derivation Function 2 (PBKDF2) Key Generation
 */
public class KeyGenerator {

  /**
   * The hash algorithm to use in the KDF.
   */
  public static final String PBKDF2_ALGORITHM = "PBKDF2WithHmacSHA256";

  /**
   * The size of the Salt to use.
   */
  public static final int SALT_SIZE = 16;

  /**
   * The root Salt
   */
  public static final String FIXED_SALT_128BIT = "7B22CB00B0524084B86F2159ADC70346";

  /**
   * Fixed key component 128 bit
   */
  public static final String FIXED_KEY_COMPONENT = "Wf+JSnX2BgFF5T7oIpAHTg==";

  /**
   * The size of the Encryption Key to be produced.  8 bits per byte assumed.
   */
  public static final int HASH_SIZE = 16;

  /**
   * The number of iterations to use in the PBKDF2 algorithm.
   */
  public static final int PBKDF2_ITERATIONS = 10000;

  private KeyGenerator() {
  }

  /**
   * Verifies the given HashedPassword string against the given password.
   *
   * @param password     the password bytes
   * @param dataPassWord hex salt followed by the hex PBKDF2 hash
   * @return true if the hash matches
   * @throws NoSuchAlgorithmException
   * @throws InvalidKeySpecException
   */
  public static boolean verify(byte[] password, String dataPassWord)
      throws NoSuchAlgorithmException, InvalidKeySpecException {
    // The stored form is 32 hex salt characters followed by the hash. Null or shorter input
    // returns false instead of throwing.
    if (dataPassWord == null || dataPassWord.length() < (SALT_SIZE * 2)) {
      return false;
    }
    String result = generatePBKDF2(password, dataPassWord.substring(0, (SALT_SIZE * 2)));
    // The comparison is exact and case-sensitive. generatePBKDF2 returns upper-case hex, so a
    // stored hash in lower case never matches.
    return result.equals(dataPassWord.substring((SALT_SIZE * 2)));
  }

  /**
   * Computes the PBKDF2 hash of a password.
   *
   * @param password the password Bytes keys.
   * @param salt     the Salt
   * @return the PBKDF2 hash of the password
   */
  public static String generatePBKDF2(byte[] password, String salt)
      throws NoSuchAlgorithmException, InvalidKeySpecException {
    // The salt is hex text, so 32 hex characters give the 16-byte salt.
    byte[] bytes = DatatypeConverter.parseHexBinary(salt);
    // PBKDF2 receives the password as its upper-case hex text, not the raw bytes. For example, 16
    // bytes become 32 characters.
    String passwordHex = DatatypeConverter.printHexBinary(password);
    // HASH_SIZE * 8 gives a 128-bit result, which is printed as 32 hex characters.
    KeySpec spec = new PBEKeySpec(passwordHex.toCharArray(), bytes, PBKDF2_ITERATIONS,
        HASH_SIZE * 8);
    SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance(PBKDF2_ALGORITHM);
    byte[] hash = secretKeyFactory.generateSecret(spec).getEncoded();
    return DatatypeConverter.printHexBinary(hash);
  }

  public static String generateSalt() throws NoSuchAlgorithmException {
    SecureRandom random = SecureRandomUtils.getSecureRandom();
    byte[] bytes = new byte[SALT_SIZE];
    random.nextBytes(bytes);
    return DatatypeConverter.printHexBinary(bytes);
  }

  /***
   * Generate key component
   *
   * @param componentNum num of components. (2~5)
   * @return base64 component
   * @throws NoSuchAlgorithmException
   */
  public static List<String> generateComponents(int componentNum) throws NoSuchAlgorithmException {
    SecureRandom secureRandom = SecureRandomUtils.getSecureRandom();
    // Counts outside 2 to 5 fall back to 2 instead of failing.
    if (componentNum < 2 || componentNum > 5) {
      componentNum = 2;
    }
    List<String> components = new ArrayList<>(5);
    for (int i = 0; i < componentNum; i++) {
      byte[] componentByte = new byte[16];
      secureRandom.nextBytes(componentByte);
      components.add(Base64.getEncoder().encodeToString(componentByte));
    }
    return components;
  }

  /***
   * Generate key component by XOR
   *
   * @param components base64 components
   * @return key component 128 bit byte
   */
  public static byte[] generateKeyComponent(List<String> components) {
    if (null == components || components.size() < 2) {
      throw new IllegalArgumentException("Key component size less than 2.");
    }
    List<byte[]> byteComponents = new ArrayList<>();
    byte[] componentByte;
    for (String component : components) {
      try {
        componentByte = Base64.getDecoder().decode(component);
        // Only the first 16 bytes of each component are used. Longer components are accepted.
        if (componentByte.length < 16) {
          throw new IllegalArgumentException("Key component byte size less than 16");
        }
        byteComponents.add(componentByte);
      } catch (Exception e) {
        throw new IllegalArgumentException(
            "Key component must be base64 encode. invalid component=" + component);
      }
    }
    // The fixed component is also XORed in, so the key differs from the XOR of the given
    // components alone. Changing it changes every derived root key.
    byteComponents.add(Base64.getDecoder().decode(FIXED_KEY_COMPONENT));
    byte[] componentByteFinal = new byte[16];
    // XOR does not depend on order, so reordering the components gives the same key.
    for (int i = 0; i < 16; i++) {
      for (byte[] byteComponent : byteComponents) {
        componentByteFinal[i] = (byte) (componentByteFinal[i] ^ byteComponent[i]);
      }
    }
    return componentByteFinal;
  }

  /***
   * Generate customer StringEncryptor
   *
   * @param components key components
   * @return StringEncryptor object
   * @throws NoSuchAlgorithmException
   * @throws InvalidKeySpecException
   */
  public static StringEncryptor generateRootEncryptor(List<String> components)
      throws NoSuchAlgorithmException, InvalidKeySpecException {
    byte[] keyComponent = generateKeyComponent(components);
    String salt = FIXED_SALT_128BIT;
    String encrypted = generatePBKDF2(keyComponent, salt);
    // The root key is 32 hex salt characters plus 32 hex hash characters, 64 in all, which is the
    // layout verify() reads. Changing the salt, PBKDF2_ITERATIONS or HASH_SIZE changes it.
    String rooKey = salt + encrypted;
    return JasyptEncryptor.createPBEDefault(rooKey);
  }
}
