/*
 * Loads a word-to-pinyin map from a classpath text file and answers lookups on it. Each call to
 * load adds to the same map, and a repeated key keeps the value read last.
 */
package com.ixvifen.bcidaas.common.util.nameToPinyin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import lombok.extern.slf4j.Slf4j;

/**
 * A word → pinyin dictionary read from a UTF-8 classpath file with one {@code 汉字=pinyin} line per
 * entry; blank lines and lines starting with '#' are skipped.
 */
@Slf4j
public class BaseDictionary {

    private final Map<String, String> dict = new HashMap<>();

    public void load(String filePath) {
        InputStream in = BaseDictionary.class.getClassLoader().getResourceAsStream(filePath);
        // A missing file is only logged, leaving the dictionary unchanged.
        if (in == null) {
            log.warn("dictionary {} not found", filePath);
            return;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int eq = line.indexOf('=');
                // Requires eq > 0, so a line without '=' or starting with it is skipped; key and
                // value are trimmed.
                if (!line.isBlank() && !line.startsWith("#") && eq > 0) {
                    dict.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
                }
            }
        } catch (IOException e) {
            // A read error stops loading but keeps the entries read so far.
            log.error("error when read dictionary " + filePath, e);
        }
    }

    public Boolean containsKey(String key) {
        return dict.containsKey(key);
    }

    public String getPinyin(String key) {
        return dict.get(key);
    }
}
