/*
 * Acts as the program's entry point. It either runs a one-off command that stores a key or
 * encrypts a value, or it starts the Spring Boot application. Command-line arguments and one line
 * read from standard input are both parsed as key=value pairs into one map. A value from standard
 * input replaces an argument value that has the same key. Only when neither setKey nor isSensitive
 * is "true" are the original args passed on to Spring.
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

@SpringBootApplication public class IdSourceAgentApplication {

    public static void main(String[] args) {
        HashMap<String,Object> omap = new HashMap<>();
        parseArgsToMap(args, omap);
        //解析标准输入流中的参数
        try(BufferedReader reader = new BufferedReader(new InputStreamReader(System.in))) {
            String line = reader.readLine();
            if (StringUtils.isNotBlank(line)) {
                String[] streamArgs = StringUtils.split(line);
                parseArgsToMap(streamArgs, omap);
            }
        } catch (IOException e) {
            System.out.println("Read arguments failed. exception:"+e.getMessage());
            System.exit(0);
        }
        // setKey is checked before isSensitive, so when both are "true" only the key is stored.
        // Boolean.parseBoolean gives false for null or for any text other than a case-insensitive
        // "true".
        if(omap.size()>0&& Boolean.parseBoolean((String) omap.get("setKey"))){
            String encryptionKey = (String)omap.get("encryptionKey");
            if(StringUtils.isBlank(encryptionKey)){
                System.out.println("The encryptionKey can not be empty.");
            }else{
                EncryptionKeyManager.generateEncryptionKey(encryptionKey);
            }
            // Exits with status 0 whether or not a key was stored, so the Spring context is never
            // started in this mode.
            System.exit(0);
        }else if(omap.size()>0&& Boolean.parseBoolean((String) omap.get("isSensitive"))){
            String pwd = (String)omap.get("plaintext");
            String encryptionKey = EncryptionKeyManager.getEncryptionKey();
            if(StringUtils.isEmpty(encryptionKey)){
                // Falls back to the encryptionKey environment variable only when the stored key is
                // null or empty; a key of only spaces skips this fallback and then fails the blank
                // check below.
                encryptionKey = System.getenv("encryptionKey");
            }
            if(StringUtils.isBlank(encryptionKey)){
                System.out.println("the encryptionKey does not exist. Please check whether it has been set");
            }else if(pwd == null){
                System.out.println("The plaintext can not be empty.");
            }else{
                byte[] cipherMessage = AESEncryptionManager.encrypt(encryptionKey, pwd.getBytes(StandardCharsets.UTF_8));
                System.out.println("----------------------------OUTPUT-------------------------------------");
                System.out.println("Notes: Sensitive content will not be stored, please keep it properly !");
                System.out.println("cipherText :");
                System.out.println(AESEncryptionManager.parseByte2HexStr(cipherMessage,"{AES_GCM}"));
            }
            System.exit(0);
        }else{
            SpringApplication springApplication = new SpringApplication(IdSourceAgentApplication.class);
            // Lets beans depend on each other in a cycle, which Spring Boot otherwise rejects at
            // startup.
            springApplication.setAllowCircularReferences(true);
            springApplication.run(args);
        }

    }

    private static void parseArgsToMap(String[] args, HashMap<String,Object> argsMap){
        Arrays.stream(args).forEach(arg -> {
            // split only at the first '=' so values may contain '='
            String[] oArray = arg.split("=", 2);
            // Tokens without '=' such as --debug are dropped; "a=b=c" stores key "a" with value
            // "b=c", and "=x" stores the empty key.
            if (oArray.length < 2) {
                return;
            }
            String key = oArray[0];
            Object value = oArray[1];
            argsMap.put(key, value);
        });
    }
}
