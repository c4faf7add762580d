/*
 * Parses and formats international phone numbers using area-code definitions read from a bundled
 * JSON file when the class initializes. One parse builds three shared structures: a list ordered
 * longest prefix first for matching, a map by country code, and a map from prefix to the countries
 * that share it. If initialization throws, the error is only logged, and any structure not yet
 * assigned stays null.
 */
package com.ixvifen.bcidaas.common.phone;

import com.ixvifen.bcidaas.common.util.CollectionUtils;
import com.ixvifen.bcidaas.common.util.JSONUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;

@Slf4j
public class PhoneUtils {

    private PhoneUtils() {
    }

    public static final String CHINA = "CN";
    public static final String PREFIX = "+";
    public static final String SUFFIX = "-";

    private static Map<String, PhoneAreaCodeDefinition> phoneAreaMap;

    private static List<PhoneAreaCodeDefinition> sortList;

    private static Map<String, List<String>> sameCodeCountry;

    static {
        // Reads with the platform default charset, and line breaks are dropped while the lines are
        // joined.
        try (InputStream inputStream = PhoneUtils.class.getClassLoader().getResourceAsStream("internationalPhoneAreaCode.json");
             BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
            StringBuilder builder = new StringBuilder();
            String str;
            while ((str = reader.readLine()) != null) {
                builder.append(str);
            }
            String json = builder.toString();
            sortList = JSONUtil.json2list(json, PhoneAreaCodeDefinition.class)
                    .stream()
                    .sorted((o1, o2) -> {
                        int length1 = o1.getAreaCode().length();
                        int length2 = o2.getAreaCode().length();
                        if (CollectionUtils.isNotEmpty(o1.getAreaCodeSuffixes())) {
                            length1 += o1.getAreaCodeSuffixes().get(0).length();
                        }
                        if (CollectionUtils.isNotEmpty(o2.getAreaCodeSuffixes())) {
                            length2 += o2.getAreaCodeSuffixes().get(0).length();
                        }
                        return length2 - length1;
                    })
                    .collect(Collectors.toList());

            // Keys the map by countryCode. A duplicate countryCode makes toMap throw, and the
            // catch only logs it, which leaves this map and sameCodeCountry unset.
            phoneAreaMap = sortList
                    .stream()
                    .collect(Collectors.toMap(PhoneAreaCodeDefinition::getCountryCode, x -> x));

            sameCodeCountry = new HashMap<>();
            // Groups countries by areaCode plus first suffix. Each key is new, so computeIfAbsent
            // just stores that group's country codes in sorted-list order.
            sortList.stream().collect(Collectors.groupingBy(x -> {
                if (CollectionUtils.isNotEmpty(x.getAreaCodeSuffixes())) {
                    return x.getAreaCode().concat(x.getAreaCodeSuffixes().get(0));
                }
                return x.getAreaCode();
            }, Collectors.toList())).forEach((key, list) -> sameCodeCountry.computeIfAbsent(key, v -> list.stream().map(PhoneAreaCodeDefinition::getCountryCode).collect(Collectors.toList())));

        } catch (Exception e) {
            log.error("PhoneUtils init failed.", e);
        }
    }

    public static PhoneAreaCodeDefinition getPhoneAreaDefinition(String countryCode) {
        return phoneAreaMap.get(countryCode);
    }


    /**
     * When the input is empty, lacks a leading plus or matches no prefix, the result has every
     * field null except suffix, which stays empty.
     */
    public static PhoneAreaInfo getPhoneAreaInfo(String phone) {
        PhoneAreaInfo info = new PhoneAreaInfo();
        if (StringUtils.isEmpty(phone) || !StringUtils.startsWith(phone, PREFIX)) {
            return info;
        }
        // Strips every plus, hyphen and whitespace character: +86 123-456 becomes 86123456.
        String trimPhone = StringUtils.deleteWhitespace(StringUtils.remove(StringUtils.remove(phone, PREFIX), SUFFIX));
        sortList.stream()
                .filter(x -> {
                    // Tries every suffix of the entry and records the one that matched, so the
                    // local part can be cut after it. An entry with suffixes never matches on its
                    // bare areaCode.
                    if (CollectionUtils.isNotEmpty(x.getAreaCodeSuffixes())) {
                        for (String suffix : x.getAreaCodeSuffixes()) {
                            if (StringUtils.startsWith(trimPhone, x.getAreaCode().concat(suffix))) {
                                info.setSuffix(suffix);
                                return true;
                            }
                        }
                        return false;
                    }
                    return StringUtils.startsWith(trimPhone, x.getAreaCode());
                }).findFirst().ifPresent(x -> {
                    info.setRegex(x.getMobileRegex());
                    info.setCountryCode(x.getCountryCode());
                    info.setAreaCode(x.getAreaCode());
                    // For an entry with areaCode 86 and no suffixes, 86123456 gives phone 123456.
                    info.setPhone(StringUtils.substringAfter(trimPhone, x.getAreaCode().concat(info.getSuffix())));
        });

        return info;
    }

    /**
     * Uses the country's first suffix: areaCode 1, suffix 684 and phone 123 give +1-684123. An
     * empty phone or an unknown country returns the phone unchanged.
     */
    public static String getInternationalPhone(String countryCode, String phone) {
        if (StringUtils.isEmpty(phone)) {
            return phone;
        }
        PhoneAreaCodeDefinition definition = phoneAreaMap.get(countryCode);
        if (definition == null) {
            return phone;
        }
        String areaCodeSuffix = "";
        if (CollectionUtils.isNotEmpty(definition.getAreaCodeSuffixes())) {
            areaCodeSuffix = definition.getAreaCodeSuffixes().get(0);
        }
        return PREFIX.concat(definition.getAreaCode()).concat(SUFFIX).concat(areaCodeSuffix).concat(phone);
    }

    /**
     * Gives false both for unparsable numbers and for CN.
     */
    public static boolean isOverseasPhone(String phone) {
        PhoneAreaInfo areaInfo = getPhoneAreaInfo(phone);
        return StringUtils.isNotEmpty(areaInfo.getCountryCode()) && !CHINA.equals(areaInfo.getCountryCode());
    }

    /**
     * 判断当前手机号是否再指定的地区里
     *
     * @param info                   当前手机号所在的地区
     * @param supportAreaCodeList    指定的地区列表
     */
    public static boolean isSupportAreaCode(PhoneAreaInfo info, List<String> supportAreaCodeList) {
        if (CollectionUtils.isEmpty(supportAreaCodeList)) {
            return true;
        }

        // A null area code means getPhoneAreaInfo found no match, so the number is rejected.
        if (info.getAreaCode() == null) {
            return false;
        }
        // Checks all countries sharing the number's areaCode plus the country's first suffix, so
        // the number passes if any of them is listed. An unknown key matches nothing.
        String key = info.getAreaCode().concat(info.getSuffix());
        // For a country with suffixes, the key uses its first suffix rather than the suffix the
        // number matched, because sameCodeCountry is keyed that way.
        PhoneAreaCodeDefinition definition = phoneAreaMap.get(info.getCountryCode());
        if (definition != null && CollectionUtils.isNotEmpty(definition.getAreaCodeSuffixes())) {
            key = definition.getAreaCode().concat(definition.getAreaCodeSuffixes().get(0));
        }
        return sameCodeCountry.getOrDefault(key, new ArrayList<>()).stream().anyMatch(supportAreaCodeList::contains);
    }

}
