/*
 * Command-line tool that takes an operation name and, for encrypt or decrypt, a data argument.
 * "generate" prints two new random Base64 key components. "encrypt" and "decrypt" build a root
 * encryptor from two components read from system properties or environment variables, then print
 * the transformed data. Each failed argument or component check prints a message and exits with
 * status 0.
 */
package com.ixvifen.bcidaas.util.encrypt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.jasypt.encryption.StringEncryptor;

/**
 * Encrypt component
 */
public class EncryptMain {

  /***
   * Root key component names.
   */
  public static final String IDAAS_BAMBOO_NAME = "IDAAS_BAMBOO";
  public static final String IDAAS_CLOUD_NAME = "IDAAS_CLOUD";

  public static final String OPERATION_TYPE_GENERATE = "generate";
  public static final String OPERATION_TYPE_ENCRYPT = "encrypt";
  public static final String OPERATION_TYPE_DECRYPT = "decrypt";

  /**
   * Membership is an exact, case-sensitive match, so callers must lowercase the operation first,
   * as main does.
   */
  private static final List<String> OPERATION_TYPES = Collections
      .unmodifiableList(Arrays.asList(OPERATION_TYPE_GENERATE, OPERATION_TYPE_ENCRYPT, OPERATION_TYPE_DECRYPT));

  /**
   * Check operation type
   *
   * @param operationType the requested operation type
   */
  private static void checkOperationType(String operationType) {
    if (!OPERATION_TYPES.contains(operationType)) {
      System.out.println("Operation type invalid, allowed operation type: " +
          OPERATION_TYPE_GENERATE + "," + OPERATION_TYPE_ENCRYPT + "," + OPERATION_TYPE_DECRYPT + ".");
      System.exit(0);
    }
  }

  /***
   * Read the environment variables from the java system parameters or operating system
   *
   * @return the root key components
   */
  private static List<String> readEnvComponents() {
    //read security component
    List<String> components = new ArrayList<>();
    // A system property wins over the environment variable, and an empty property counts as
    // absent, so the environment is then consulted.
    String idaasBamboo = System.getProperty(IDAAS_BAMBOO_NAME);//first read properties
    if (StringUtils.isEmpty(idaasBamboo)) {
      idaasBamboo = System.getenv(IDAAS_BAMBOO_NAME);
    }

    String idaasCloud = System.getProperty(IDAAS_CLOUD_NAME);//first read properties
    if (StringUtils.isEmpty(idaasCloud)) {
      idaasCloud = System.getenv(IDAAS_CLOUD_NAME);
    }
    // Both components must be non-empty. Their order does not change the derived key, because
    // KeyGenerator combines components by XOR.
    if (StringUtils.isEmpty(idaasBamboo) || StringUtils.isEmpty(idaasCloud)) {
      System.out.println("Root key components is empty. check " + IDAAS_BAMBOO_NAME + " or " + IDAAS_CLOUD_NAME + ".");
      System.exit(0);
    }
    components.add(idaasBamboo);
    components.add(idaasCloud);
    return components;
  }

  /***
   * @param args
   * args[0]:operationType
   * args[1]:encrypt or decrypt data
   */
  public static void main(String[] args) {
    try {
      // Exits before args[0] is read, so a missing operation never reaches the index access.
      if (args.length < 1) {
        System.out
            .println("Arguments invalid, need operation type: " + OPERATION_TYPE_GENERATE + ","
                + OPERATION_TYPE_ENCRYPT + ","
                + OPERATION_TYPE_DECRYPT);
        System.exit(0);
      }
      // Lowercasing lets input such as "ENCRYPT" pass the exact-match check in checkOperationType.
      String operationType = args[0].toLowerCase();

      //check operation type
      checkOperationType(operationType);

      // Generation needs no environment components and ends the process after printing.
      if (OPERATION_TYPE_GENERATE.equalsIgnoreCase(operationType)) {
        //define 2 key components
        List<String> genComponents = KeyGenerator.generateComponents(2);
        System.out.println("components=" + genComponents);
        System.exit(0);
      }
      if (OPERATION_TYPE_ENCRYPT.equalsIgnoreCase(operationType) ||
          OPERATION_TYPE_DECRYPT.equalsIgnoreCase(operationType)) {
        //get data
        if (args.length < 2) {
          System.out.println("Arguments invalid, need two arguments, OPERATION_TYPE and DATA.");
          System.exit(0);
        }

        //generate root StringEncryptor from the environment key components
        StringEncryptor encryptor = KeyGenerator.generateRootEncryptor(readEnvComponents());

        //encryption and decrypt data
        String data = args[1];

        if (OPERATION_TYPE_ENCRYPT.equalsIgnoreCase(operationType)) {
          //encrypted data
          try {
            // A failure is printed and the method then returns normally, without an explicit exit.
            System.out.println("encryptedData=" + encryptor.encrypt(data));
          } catch (Exception e) {
            System.out.println("encrypt data failed: " + e.getCause());
            e.printStackTrace();
          }
        } else if (OPERATION_TYPE_DECRYPT.equalsIgnoreCase(operationType)) {
          //decrypt data
          try {
            System.out.println("decryptedData=" + Obfuscator.encode(encryptor.decrypt(data)));
          } catch (Exception e) {
            System.out.println("decrypt data failed: " + e.getCause());
            e.printStackTrace();
          }
        }
      }
    } catch (Exception e) {
      // Catches exceptions raised outside the inner blocks, such as IllegalArgumentException for
      // malformed components or an unknown random algorithm.
      e.printStackTrace();
    }
  }
}
