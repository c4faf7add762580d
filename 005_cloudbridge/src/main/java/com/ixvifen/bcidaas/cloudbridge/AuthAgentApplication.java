/*
 * Starts the agent either as a one-shot key tool or as the Spring Boot service. Arguments of the
 * form key=value come from the command line and from one optional line read from standard input,
 * and both are merged into one map. With setKey=true it stores the given encryption key and exits.
 * With isSensitive=true it encrypts the plaintext value with the stored key, prints the result of
 * parseByte2HexStr with the "{AES_GCM}" tag, and exits. Otherwise it boots Spring with the
 * original args.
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

/**
 * This is the main app entry class
 */
@SpringBootApplication
public class AuthAgentApplication {

    /**
     * app entry method
     *
     * @param args the args
     */
    public static void main(String[] args) {
        HashMap<String, Object> omap = new HashMap<>();
        parseArgsToMap(args, omap);
        // Reading one line means startup waits for a newline or end of input; at end of input
        // readLine returns null, which isNotBlank treats as blank.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(System.in))) {
            String line = reader.readLine();
            if (StringUtils.isNotBlank(line)) {
                // StringUtils.split breaks on whitespace, so a value here cannot contain spaces;
                // stdin entries overwrite earlier ones, e.g. "setKey=false" in args and
                // "setKey=true" on stdin gives true.
                String[] streamArgs = StringUtils.split(line);
                parseArgsToMap(streamArgs, omap);
            }
        } catch (IOException e) {
            System.out.println("Read arguments failed. exception:" + e.getMessage());
            System.exit(0);
        }
        // parseBoolean is true only for "true" in any case; a bare "setKey" with no "=" maps to
        // null and counts as false.
        if (omap.size() > 0 && Boolean.parseBoolean((String) omap.get("setKey"))) {
            String encryptionKey = (String) omap.get("encryptionKey");
            if (StringUtils.isBlank(encryptionKey)) {
                System.out.println("The encryptionKey can not be empty.");
            } else {
                EncryptionKeyManager.generateEncryptionKey(encryptionKey);
            }
            System.exit(0);
        } else if (omap.size() > 0 && Boolean.parseBoolean((String) omap.get("isSensitive"))) {
            String pwd = (String) omap.get("plaintext");
            String encryptionKey = EncryptionKeyManager.getEncryptionKey();
            if (StringUtils.isBlank(encryptionKey)) {
                System.out.println("the encryptionKey does not exist. Please check whether it has been set");
            } else if (pwd == null) {
                // A bare "plaintext" with no "=" is null and rejected here, while "plaintext="
                // yields an empty string and is encrypted.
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
            SpringApplication springApplication = new SpringApplication(AuthAgentApplication.class);
            // allow circular references between beans
            springApplication.setAllowCircularReferences(true);
            // Only the original command-line args reach Spring; keys read from stdin are not
            // passed on.
            springApplication.run(args);
        }
    }


    /**
     * convert the args to {@link java.util.Map}
     *
     * @param args     cmd line arguments
     * @param argsMap  String/Object Map
     */
    private static void parseArgsToMap(String[] args, HashMap<String, Object> argsMap) {
        Arrays.stream(args).forEach(arg -> {
            // Limit 2 keeps any further "=" in the value, e.g. "encryptionKey=a=b" gives key
            // "encryptionKey" and value "a=b".
            String[] oArray = arg.split("=", 2);
            String key = oArray[0];
            Object value = oArray.length > 1 ? oArray[1] : null;
            argsMap.put(key, value);
        });
    }

}
