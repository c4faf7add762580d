/*
 * Reads each command-line argument as key=value and picks one of three modes. With setKey=true it
 * hands encryptionKey to EncryptionKeyManager and exits. With isSensitive=true it encrypts
 * plaintext under the stored key, or under the encryptionKey environment variable when none is
 * stored, prints the result and exits. Otherwise it seeds SecureRandomUtils and starts the Spring
 * Boot application with the unchanged arguments; setKey is checked first, so when both flags are
 * true only the key step runs.
 */
package com.ixvifen.bcidaas.cloudbridge;

import com.ixvifen.bcidaas.cloudbridge.agent.encrypt.AESEncryptionManager;
import com.ixvifen.bcidaas.cloudbridge.agent.encrypt.EncryptionKeyManager;
import com.ixvifen.bcidaas.common.util.SecureRandomUtils;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class AppProvisionAgentApplication {

    public static void main(String[] args) {

        // Every stored value is a String or null, which is why the casts below hold; a repeated
        // key keeps its last value because put overwrites.
        HashMap<String, Object> omap = new HashMap<>();

        // An argument without '=' stores null; the value is everything after the first '=', so
        // "k=a=b" stores "a=b".
        Arrays.stream(args).forEach((arg) ->
        {
            String[] oArray = arg.split("=", 2);
            String key = oArray[0];
            Object value = oArray.length > 1 ? oArray[1] : null;
            omap.put(key, value);
        });

        // Boolean.parseBoolean gives false for null and for anything but "true" in any case, so an
        // absent setKey or a bare "setKey" falls through.
        if (omap.size() > 0 && Boolean.parseBoolean((String) omap.get("setKey"))) {
            String encryptionKey = (String) omap.get("encryptionKey");
            if (StringUtils.isBlank(encryptionKey)) {
                System.out.println("The encryptionKey can not be empty.");
            } else {
                EncryptionKeyManager.generateEncryptionKey(encryptionKey);
            }
            // Exits with status 0 whether or not a key was stored.
            System.exit(0);

        } else if (omap.size() > 0 && Boolean.parseBoolean((String) omap.get("isSensitive"))) {

            // plaintext must be given whenever a key is found; a missing one is reported
            // below.
            String pwd = (String) omap.get("plaintext");


            String encryptionKey = EncryptionKeyManager.getEncryptionKey();


            // isEmpty here but isBlank below: a whitespace-only stored key skips the environment
            // fallback and is then reported as missing.
            if (StringUtils.isEmpty(encryptionKey)) {
                encryptionKey = System.getenv("encryptionKey");
            }

            if (StringUtils.isBlank(encryptionKey)) {
                System.out.println("the encryptionKey does not exist. Please check whether it has been set");
            } else if (pwd == null) {
                // Only an absent plaintext is rejected; "plaintext=" stores an empty string, which
                // passes and is encrypted.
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
            secureRandomInit();

            SpringApplication springApplication = new SpringApplication(AppProvisionAgentApplication.class);
            // Lets beans that depend on each other in a cycle be created, which Spring Boot
            // otherwise rejects at startup.
            springApplication.setAllowCircularReferences(true);
            springApplication.run(args);
        }
    }

    private static void secureRandomInit() {

        SecureRandomUtils.ALGORITHM = "SHA1PRNG";

        // 获得或指定随机数发生器。
        SecureRandomUtils.getInstance();
    }

}
