/*
 * Provides a reversible character substitution: encode maps each letter and digit through a fixed
 * one-to-one table and writes the result in reverse order. decode applies the inverse table, so
 * decode(encode(s)) returns s. Both maps are filled once from two parallel arrays.
 */
package com.ixvifen.bcidaas.util.encrypt;

import java.util.HashMap;
import java.util.Map;

/**
 * Text obfuscation utility class, Prevent strings from being viewed in the display configuration
 */
public class Obfuscator {

  private Obfuscator() {
  }

  private static final char[] ENS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
      .toCharArray();
  /**
   * Must have the same length as ENS and hold each character once, or reverseMapping would not
   * invert mapping.
   */
  private static final char[] DES = "2J5Lnchs7ECQVTRfqXk4bUrHxvBId3mAotKMgeFDaSuwGzYOWy8lZiN0j961Pp"
      .toCharArray();

  private static final Map<Character, Character> mapping = new HashMap<Character, Character>();
  private static final Map<Character, Character> reverseMapping = new HashMap<Character, Character>();

  static {
    for (int i = 0; i < ENS.length; i++) {
      mapping.put(ENS[i], DES[i]);
      reverseMapping.put(DES[i], ENS[i]);
    }
  }

  public static String encode(String plaintext) {
    return process(plaintext, mapping);
  }

  public static String decode(String ciphertext) {
    return process(ciphertext, reverseMapping);
  }

  // Substitutes each mapped character and reverses the order of the text
  private static String process(String text, Map<Character, Character> map) {
    // Null and empty input are returned unchanged.
    if (text == null || text.length() <= 0) {
      return text;
    }
    char[] array = text.toCharArray();
    char[] mappedArray = new char[array.length];
    int i = 0;
    // Output fills from the end, so for "ab-" index 0 lands at index 2 and "-" lands at index 0.
    int j = array.length - 1;
    while (i < array.length) {
      Character mapped = map.get(array[i]);
      if (mapped != null) {
        mappedArray[j] = mapped;
      } else {
        mappedArray[j] = array[i];
      }
      i++;
      j--;
    }
    return new String(mappedArray);
  }
}
