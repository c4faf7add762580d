/*
 * Checks the command-line tool end to end: each case launches it in a fresh JVM through run,
 * passes the root key components either as environment variables or as -D system properties, and
 * compares the printed text.
 */
package com.ixvifen.bcidaas.util.encrypt;

import static org.assertj.core.api.Assertions.assertThat;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * Runs EncryptMain as a child JVM (it ends with System.exit) and reads what it prints.
 */
class EncryptMainTest {

  private static String run(Map<String, String> env, List<String> jvmOptions, String... args)
      throws IOException, InterruptedException {
    // The child reuses this JVM's java binary and class path, so it sees the same classes. JVM
    // options go before the main class name so that they apply to the JVM rather than to the tool.
    List<String> command = new ArrayList<>(List.of(
        Path.of(System.getProperty("java.home"), "bin", "java").toString(),
        "-cp", System.getProperty("java.class.path")));
    command.addAll(jvmOptions);
    command.add(EncryptMain.class.getName());
    command.addAll(List.of(args));
    ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true);
    // Inherited component variables are removed first so that values in the test machine's
    // environment cannot satisfy or change a case; only the given map is visible to the child.
    builder.environment().remove(EncryptMain.IDAAS_BAMBOO_NAME);
    builder.environment().remove(EncryptMain.IDAAS_CLOUD_NAME);
    builder.environment().putAll(env);
    Process process = builder.start();
    // Output is read to the end before waitFor so the child never blocks on a full pipe, and
    // stderr is merged in so error messages are captured. Exit code zero is expected even for the
    // misuse cases.
    String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
    assertThat(process.waitFor()).isZero();
    return output;
  }

  @Test
  void generatePrintsTwoBase64Components() throws Exception {
    // Each component is 22 Base64 characters plus ==, which is the encoding of exactly 16 bytes.
    assertThat(run(Map.of(), List.of(), "generate"))
        .matches("components=\\[[A-Za-z0-9+/]{22}==, [A-Za-z0-9+/]{22}==\\]");
  }

  @Test
  void encryptThenDecryptPrintsTheObfuscatedPlaintext() throws Exception {
    List<String> components = KeyGenerator.generateComponents(2);
    String encrypted = run(Map.of(EncryptMain.IDAAS_BAMBOO_NAME, components.get(0),
        EncryptMain.IDAAS_CLOUD_NAME, components.get(1)), List.of(), "ENCRYPT", "hello");
    assertThat(encrypted).startsWith("encryptedData=");

    String decrypted = run(Map.of(), List.of("-DIDAAS_BAMBOO=" + components.get(0),
        "-DIDAAS_CLOUD=" + components.get(1)), "decrypt", encrypted.substring("encryptedData=".length()));
    assertThat(decrypted).isEqualTo("decryptedData=" + Obfuscator.encode("hello"));
  }

  @ParameterizedTest
  @CsvSource(delimiter = '|', value = {
      "''             | Arguments invalid, need operation type: generate,encrypt,decrypt",
      "sign           | Operation type invalid, allowed operation type: generate,encrypt,decrypt.",
      "encrypt        | Arguments invalid, need two arguments, OPERATION_TYPE and DATA.",
      "encrypt hello  | Root key components is empty. check IDAAS_BAMBOO or IDAAS_CLOUD."})
  void wrongUseIsAnsweredWithAMessage(String args, String message) throws Exception {
    // The empty CSV value means no arguments at all; any other value is split on spaces into
    // separate arguments.
    assertThat(run(Map.of(), List.of(), args.isEmpty() ? new String[0] : args.split(" "))).isEqualTo(message);
  }
}
