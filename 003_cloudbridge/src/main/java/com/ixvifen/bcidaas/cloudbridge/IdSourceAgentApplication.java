/*
 * Acts as the program's entry point. It either runs a one-off command that stores a key or
 * encrypts a value, then exits, or it starts the Spring Boot application. Command-line arguments
 * are parsed as key=value pairs into one map. Outside Windows, one line from standard input is
 * parsed into the same map, and its values replace argument values that have the same key. With
 * setKey "true" the key is stored. With isSensitive "true" the plaintext is encrypted and printed.
 * Otherwise the original args start Spring.
 */
package com.ixvifen.bcidaas.cloudbridge;

import com.ixvifen.bcidaas.cloudbridge.agent.encrypt.AESEncryptionManager;
import com.ixvifen.bcidaas.cloudbridge.agent.encrypt.EncryptionKeyManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class IdSourceAgentApplication {

    public static void main(String[] args) {
        HashMap<String, Object> omap = new HashMap<>();
        parseArgsToMap(args, omap);

        // On Windows the stdin read is skipped, so only command-line arguments can pick a mode.
        // Elsewhere readLine blocks until a line or end of stream arrives.
        boolean isWindows = System.getProperty("os.name").startsWith("Windows");

        if (!isWindows) {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(System.in))) {
                String line = reader.readLine();
                if (StringUtils.isNotBlank(line)) {
                    String[] streamArgs = StringUtils.split(line);
                    parseArgsToMap(streamArgs, omap);
                }
            } catch (IOException e) {
                System.out.println("Read arguments failed. exception:" + e.getMessage());
                System.exit(0);
            }
        }

        // setKey wins over isSensitive when both are "true". Boolean.parseBoolean treats null or
        // any text other than a case-insensitive "true" as false.
        if (!omap.isEmpty() && Boolean.parseBoolean((String) omap.get("setKey"))) {
            String encryptionKey = (String) omap.get("encryptionKey");
            if (StringUtils.isBlank(encryptionKey)) {
                System.out.println("The encryptionKey can not be empty.");
            } else {
                EncryptionKeyManager.generateEncryptionKey(encryptionKey);
            }
            // Exits with status 0 even after the blank-key message, so this mode never starts
            // Spring.
            System.exit(0);
        } else if (!omap.isEmpty() && Boolean.parseBoolean((String) omap.get("isSensitive"))) {
            String pwd = (String) omap.get("plaintext");
            String encryptionKey = EncryptionKeyManager.getEncryptionKey();
            // A null, empty or blank key from EncryptionKeyManager ends the command with a
            // message; no other source is tried.
            if (StringUtils.isBlank(encryptionKey)) {
                System.out.println("the oak does not exist. Please check whether it has been set");
            } else if (pwd == null) {
                System.out.println("The plaintext can not be empty.");
            } else {
                byte[] cipherMessage = AESEncryptionManager.encrypt(encryptionKey, pwd.getBytes(StandardCharsets.UTF_8));
                System.out.println("----------------------------OUTPUT-------------------------------------");
                System.out.println("Notes: Sensitive content will not be stored, please keep it properly !");
                System.out.println("cipherText :");
                System.out.println(AESEncryptionManager.parseByte2HexStr(cipherMessage, "{AES_GCM}"));
            }
            System.exit(0);
        } else {
            SpringApplication springApplication = new SpringApplication(IdSourceAgentApplication.class);
            // Allows cyclic bean dependencies, which Spring Boot otherwise refuses at startup.
            springApplication.setAllowCircularReferences(true);
            springApplication.run(args);
        }
    }

    private static void parseArgsToMap(String[] args, HashMap<String, Object> argsMap) {
        Arrays.stream(args).forEach(arg -> {
            // split only at the first '=' so values may contain '='
            String[] oArray = arg.split("=", 2);
            // Tokens with no '=' are ignored; "a=b=c" maps key "a" to "b=c", and "=x" maps the
            // empty key to "x".
            if (oArray.length < 2) {
                return;
            }
            String key = oArray[0];
            Object value = oArray[1];
            argsMap.put(key, value);
        });
    }
}
