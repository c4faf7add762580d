/*
 * Loads fixed option lists (areas, genders, certificate types) from classpath JSON into a map
 * keyed by OptionType once, when the class is initialised, and serves them by type or by type and
 * code. Generic files are parsed straight into OptionItem lists. The phone area file is parsed as
 * PhoneAreaCodeDefinition entries and converted into OptionItem lists. A read failure is logged
 * and leaves an empty list for that type rather than stopping class loading.
 */
package com.ixvifen.bcidaas.common.option;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.ixvifen.bcidaas.common.phone.PhoneAreaCodeDefinition;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OptionUtils {

    private static final Logger log = LoggerFactory.getLogger(OptionUtils.class);

    /**
     * Filled only by the static block below; the getters return the stored list itself, so all
     * callers share one instance per type.
     */
    private static final Map<OptionType, List<OptionItem>> OPTION_MAP = new EnumMap<>(OptionType.class);

    static {
        OPTION_MAP.put(OptionType.AREA, readAreaFileToOption("internationalPhoneAreaCode.json"));
        OPTION_MAP.put(OptionType.GENDER, readFileToOption("defaultData/option/gender.json"));
        OPTION_MAP.put(OptionType.IDENTITY_TYPE, readFileToOption("defaultData/option/personCertificate.json"));
    }

    private OptionUtils() {

    }

    /**
     * Expects a UTF-8 JSON array whose elements map onto OptionItem fields; an IOException is
     * logged and yields an empty list.
     */
    public static List<OptionItem> readFileToOption(String filename) {
        try (InputStream in = OptionUtils.class.getClassLoader().getResourceAsStream(filename);
             BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String json = IOUtils.toString(reader);
            return JSON.parseObject(json, new TypeReference<List<OptionItem>>() {
            });
        } catch (IOException e) {
            log.error("error when read file {}", filename, e);
            return Collections.emptyList();
        }
    }

    public static List<OptionItem> readAreaFileToOption(String filename) {
        try (InputStream in = OptionUtils.class.getClassLoader().getResourceAsStream(filename);
             BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String json = IOUtils.toString(reader);
            List<PhoneAreaCodeDefinition> phoneAreaCodeDefinitions = JSON.parseObject(json, new TypeReference<List<PhoneAreaCodeDefinition>>() {
            });
            // Each definition becomes one item: the country code is the code, the zh-CN display
            // name is the label, and i18n holds the zh-CN and en names, each under the key name.
            return phoneAreaCodeDefinitions.stream().map(x -> {
                OptionItem optionItem = new OptionItem();
                optionItem.setCode(x.getCountryCode());
                optionItem.setLabel(x.getDisplayMapping().get("zh-CN"));
                // i18n区域码表采用大写
                Map<String, Map<String, String>> i18n = new HashMap<>();
                Map<String, String> zh = new HashMap<>();
                zh.put("name", x.getDisplayMapping().get("zh-CN"));
                Map<String, String> en = new HashMap<>();
                en.put("name", x.getDisplayMapping().get("en"));
                i18n.put("ZH", zh);
                i18n.put("EN", en);
                optionItem.setI18n(i18n);
                return optionItem;
            }).collect(Collectors.toList());
        } catch (IOException e) {
            log.error("error when read file {}", filename, e);
            return Collections.emptyList();
        }
    }

    public static List<OptionItem> getOptionListByType(OptionType type) {
        return OPTION_MAP.get(type);
    }

    public static OptionItem getOptionItem(OptionType type, String code) {
        // Linear scan returning the first item whose code equals the argument, or null when none
        // matches; only the types put in the static block have a list here.
        return OPTION_MAP.get(type).stream().filter(optionItem -> optionItem.getCode().equals(code)).findFirst().orElse(null);
    }
}
