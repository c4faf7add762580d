/*
 * Runs the agent's main class with the test class path behind a temporary folder, feeds it a
 * standard-input line and arguments, and checks the exit code and merged output. The first test
 * stores a key given on the stdin line, then round-trips a cipher text through
 * AESDecryptionManager. The second covers an empty key, then runs with no stored key. The third
 * has the cloud stub refuse a wrong secret. Each test gets a fresh home from @TempDir, so no key
 * carries over between tests.
 */
package com.ixvifen.bcidaas.cloudbridge;

import static org.assertj.core.api.Assertions.assertThat;

import com.ixvifen.bcidaas.cloudbridge.agent.encrypt.AESDecryptionManager;
import com.ixvifen.bcidaas.stub.cloud.CloudStub;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * AuthAgentApplication.main in a child JVM (it reads one line of standard input and ends with
 * System.exit). The child's first class-path entry is an empty folder standing for the jar's folder,
 * so config/ and log/ go there.
 */
class AgentCliTest {
    @TempDir
    Path home;

    record Run(int exit, String output) {
    }

    Run run(String stdin, String... args) throws Exception {
        // config/ must exist before each launch, because the key files are written there.
        Files.createDirectories(home.resolve("config"));
        // Under Maven Surefire, java.class.path can be just its booter jar, so the full test class
        // path is preferred when set.
        String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", home + File.pathSeparator + classPath, AuthAgentApplication.class.getName()));
        command.addAll(List.of(args));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // Input is written and then closed, so main's single line read ends even when stdin is
        // empty.
        process.getOutputStream().write(stdin.getBytes(StandardCharsets.UTF_8));
        process.getOutputStream().close();
        // Output is read to its end before waitFor, so the child cannot block on a full pipe; the
        // 60 s wait then bounds the exit.
        byte[] output = process.getInputStream().readAllBytes();
        assertThat(process.waitFor(60, TimeUnit.SECONDS)).isTrue();
        return new Run(process.exitValue(), new String(output, StandardCharsets.UTF_8));
    }

    @Test
    void setKeyStoresTheKeyAndIsSensitivePrintsAesGcmCipherText() throws Exception {
        // the key on the standard-input line, with an "=" inside it
        assertThat(run("setKey=true encryptionKey=k=1\n").exit()).isZero();
        // setKey writes config/components with exactly two lines, as well as a non-empty
        // config/encryptionKey.
        assertThat(Files.readAllLines(home.resolve("config/components"))).hasSize(2);
        assertThat(home.resolve("config/encryptionKey")).isNotEmptyFile();

        Run sensitive = run("", "isSensitive=true", "plaintext=secret01");
        String cipherText = sensitive.output().lines().filter(l -> l.startsWith("{AES_GCM}")).findFirst().orElseThrow();
        // The cipher text is 72 hex digits, which is 36 bytes; substring(9) strips the
        // nine-character "{AES_GCM}" prefix before decrypting with the same key k=1.
        assertThat(cipherText).matches("\\{AES_GCM}[0-9A-Fa-f]{72}");
        byte[] plain = AESDecryptionManager.decrypt("k=1", AESDecryptionManager.parseHexStr2Byte(cipherText.substring(9)));
        assertThat(new String(plain, StandardCharsets.UTF_8)).isEqualTo("secret01");
        // Without a plaintext argument, isSensitive prints a refusal instead of a cipher text.
        assertThat(run("", "isSensitive=true").output()).contains("The plaintext can not be empty.");
    }

    @Test
    void blankKeyIsRefusedAndMissingKeyFailsIsSensitiveAndEncryptedSettings() throws Exception {
        // A blank key is refused before anything is written, so config/components is never
        // created.
        assertThat(run("", "setKey=true", "encryptionKey=").output()).contains("The encryptionKey can not be empty.");
        assertThat(home.resolve("config/components")).doesNotExist();

        // This home has no stored key, so encryption cannot start.
        assertThat(run("", "isSensitive=true", "plaintext=x").output()).contains("Get encryption key failed.");

        // A setting in {AES_GCM} form needs the stored key to decrypt, so startup fails with a
        // non-zero exit.
        Path settings = Files.writeString(home.resolve("encrypted.yml"), "agent:\n  agent-secret: \"{AES_GCM}00\"\n");
        Run start = run("", "--spring.config.additional-location=file:" + settings, "--server.port=0");
        assertThat(start.exit()).isNotZero();
        assertThat(start.output()).contains("Get encryption key failed.");
    }

    @Test
    void refusedAuthenticationEndsTheProcess() throws Exception {
        // The stub expects secret01, while the agent is started with the secret "wrong".
        CloudStub cloud = CloudStub.start(0, "agent01", "secret01");
        try {
            Run start = run("", "--agent.server-address=ws://localhost:" + cloud.getPort() + "/agent",
                    "--agent.agent-secret=wrong", "--server.port=0", "--debug");
            // A refused authentication still ends the process with exit code zero.
            assertThat(start.exit()).isZero();
            assertThat(start.output()).contains("Authentication failed,system will exit.");
            // The first message the stub received is the auth request, and it carries the secret
            // as configured.
            assertThat(cloud.received.peek().getClientAuthRequest().getClientSecret()).isEqualTo("wrong");
        } finally {
            cloud.stop();
        }
    }
}
