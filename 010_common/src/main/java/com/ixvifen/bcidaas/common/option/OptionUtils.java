/*
 * Loads fixed option lists from classpath JSON once, when the class initializes, and serves them
 * by OptionType. Four categories are parsed straight into OptionItem lists. The area list is built
 * from the phone area-code definitions file instead, with each entry turned into an item. Lookups
 * read the shared EnumMap, which holds an entry for every OptionType.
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

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.io.IOUtils;

@Slf4j
public class OptionUtils {

    private OptionUtils() {}

    private static final Map<OptionType, List<OptionItem>> OPTION_MAP;

    static {
        OPTION_MAP = new EnumMap<>(OptionType.class);
        OPTION_MAP.put(OptionType.AREA, readAreaFileToOption("internationalPhoneAreaCode.json"));
        OPTION_MAP.put(OptionType.GENDER, readFileToOption("defaultData/option/gender.json"));
        OPTION_MAP.put(OptionType.IDENTITY_TYPE, readFileToOption("defaultData/option/personCertificate.json"));
        OPTION_MAP.put(OptionType.EMPLOYEE_RELATION, readFileToOption("defaultData/option/employeeRelation.json"));
        OPTION_MAP.put(OptionType.DISABLED_MODE, readFileToOption("defaultData/option/disabledMode.json"));
    }

    /**
     * Reads the whole resource as UTF-8 and parses it as a JSON array of OptionItem. An
     * IOException is logged and gives an empty list instead of failing class initialization.
     */
    public static List<OptionItem> readFileToOption(String filename) {
        try (InputStream in = OptionUtils.class.getClassLoader().getResourceAsStream(filename);
             BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String json = IOUtils.toString(reader);
            return JSON.parseObject(json, new TypeReference<List<OptionItem>>(){});
        } catch (IOException e) {
            log.error("error when read file " + filename, e);
            return Collections.emptyList();
        }
    }

    /**
     * Maps each PhoneAreaCodeDefinition to an OptionItem. The code is the countryCode and the
     * label is the zh-CN display name. i18n holds ZH and EN maps, each with a single name key. A
     * display-mapping key that is missing leaves that name null.
     */
    public static List<OptionItem> readAreaFileToOption(String filename) {
        try (InputStream in = OptionUtils.class.getClassLoader().getResourceAsStream(filename);
             BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String json = IOUtils.toString(reader);
            List<PhoneAreaCodeDefinition> list = JSON.parseObject(json, new TypeReference<List<PhoneAreaCodeDefinition>>(){});
            return list.stream().map(area -> {
                OptionItem optionItem = new OptionItem();
                optionItem.setCode(area.getCountryCode());
                optionItem.setLabel(area.getDisplayMapping().get("zh-CN"));
                Map<String, Map<String, String>> i18n = new HashMap<>();
                Map<String, String> zh = new HashMap<>();
                zh.put("name", area.getDisplayMapping().get("zh-CN"));
                Map<String, String> en = new HashMap<>();
                en.put("name", area.getDisplayMapping().get("en"));
                i18n.put("ZH", zh);
                i18n.put("EN", en);
                optionItem.setI18n(i18n);
                return optionItem;
            }).collect(Collectors.toList());
        } catch (IOException e) {
            log.error("error when read file " + filename, e);
            return Collections.emptyList();
        }
    }

    /**
     * Returns the list held in the map itself, so every caller shares the same instance.
     */
    public static List<OptionItem> getOptionListByType(OptionType type) {
        return OPTION_MAP.get(type);
    }

    public static OptionItem getOptionItem(OptionType type, String code) {
        // Compares each item's code with equals and returns the first match, or null if no item
        // has that code. For example, (AREA, CN) finds the item built from countryCode CN, if the
        // file has one.
        return OPTION_MAP.get(type).stream().filter(optionItem -> optionItem.getCode().equals(code)).findFirst().orElse(null);
    }

}
