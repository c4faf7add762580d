/*
 * Masks personal data for display. The string helpers keep a head and/or tail of the input and
 * replace the rest with '*'. The phone, email, name and ID-number variants pick those lengths from
 * the input's length or shape, and several delegate to left, around or partDesensitization. The
 * reflective part finds fields of the object's runtime class that carry @Desensitization and
 * overwrites their values with the fixed marker "******". replenishOriginal later puts back values
 * from a map wherever that marker is still present.
 */
package com.ixvifen.bcidaas.common.util;

import com.ixvifen.bcidaas.common.annotations.Desensitization;
import com.ixvifen.bcidaas.common.phone.PhoneAreaInfo;
import com.ixvifen.bcidaas.common.phone.PhoneUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;

/**
 * 脱敏工具类
 */
@Slf4j
public class DesensitizationUtils {

    private DesensitizationUtils(){

    }

    /** ****************************脱敏**************************************** */

    /**
     * index=1: [张三] => [张*] [王小二] => [王**] [王大库里] => [王***]
     *
     * @param str
     * @param index
     * @return
     */
    public static String left(String str, int index) {
        if (StringUtils.isBlank(str)) {
            return "";
        }

        // Keeps the first index characters and pads back to the original length with '*', so index
        // 0 masks everything; blank input, including whitespace-only, yields an empty string.
        return StringUtils.rightPad(StringUtils.left(str, index), StringUtils.length(str), "*");
    }

    /**
     * 用中心点脱敏，脱敏符号统一用*
     *
     * @param str         原始字符串
     * @param leftLength  从头到中心点的字长
     * @param rightLength 中心点到尾的字长
     * @return String
     */
    public static String around(String str, int leftLength, int rightLength) {
        if (StringUtils.isBlank(str)) {
            return "";
        }

        //提取头、尾字符串
        String left = StringUtils.left(str, leftLength);
        String right = StringUtils.right(str, rightLength);

        // 取中间字符
        String mid = StringUtils.mid(str, leftLength, str.length() - leftLength - rightLength);
        // The masked span is the length minus leftLength minus rightLength: "13812345678" with 3
        // and 4 gives "138****5678".
        return left.concat(StringUtils.rightPad("", mid.length(), "*")).concat(right);
    }

    /**
     * end=1: [小狗] => [*狗]
     *
     * @param str
     * @param end
     * @return
     */
    public static String right(String str, int end) {
        if (StringUtils.isBlank(str)) {
            return "";
        }

        return StringUtils.leftPad(StringUtils.right(str, end), StringUtils.length(str), "*");
    }

    /**
     * 中间加密
     *
     * @param mobile
     * @return
     */
    public static String mobileMidEncrypt(String mobile) {
        if (StringUtils.isEmpty(mobile)) {
            return null;
        }

        // When a country code is recognised, only the national number is masked and the
        // international form is rebuilt from it; otherwise the whole string is masked as one
        // number.
        PhoneAreaInfo info = PhoneUtils.getPhoneAreaInfo(mobile);

        if (info.getCountryCode() != null) {
            info.setPhone(mobileAround(info.getPhone()));
            return info.getInternationalPhone();
        } else {
            return mobileAround(mobile);
        }
    }

    /**
     * 尾号4字加密
     *
     * @param mobile
     * @return
     */
    public static String mobileEndEncrypt(String mobile) {
        if (StringUtils.isEmpty(mobile) || mobile.length() != 11) {
            return mobile;
        }

        // Only strings of length 11 reach here. The pattern needs seven digits then four, so
        // "13812345678" becomes "1381234****", while input that is not eleven digits passes
        // unchanged.
        return mobile.replaceAll("(\\d{7})\\d{4}", "$1****");
    }


    /**
     * 尾号4字加密
     * @param email
     * @return
     */
    public static String emailEndEncrypt(String email) {
        if(StringUtils.isEmpty(email)){
            return email;
        }
        String[] split = email.split("@");
        if(split.length != 2){
            return email;
        }
        // A local part over four characters keeps all but its last four, so "alice123" becomes
        // "alic****"; shorter ones become exactly four stars, hiding their length. split drops
        // trailing empty parts, so "a@" has one part and is returned as is.
        if(split[0].length() > 4) {
            split[0] = DesensitizationUtils.left(split[0], split[0].length() - 4);
        } else {
            split[0] = "****";
        }

        return split[0] + "@" + split[1];
    }

    /**
     * 全部脱敏
     * @param str
     * @return
     */
    public static String allDesensitization(String str) {
        return DesensitizationUtils.left(str, 0);
    }

    /**
     * 部分脱敏
     *
     * @param str
     * @return
     */
    public static String partDesensitization(String str) {
        if (StringUtils.isEmpty(str)) {
            return str;
        }

        // Up to seven characters are fully masked; longer strings keep a third at each end, so
        // length 10 keeps 3 and 3 and masks 4.
        if (str.length() <= 7) {
            return DesensitizationUtils.left(str, 0);
        } else {
            int length = str.length() / 3;
            return DesensitizationUtils.around(str, length, length);
        }
    }

    /**
     * 部分脱敏
     *
     * @param name
     * @return
     */
    public static String namePartDesensitization(String name) {
        if (StringUtils.isEmpty(name)) {
            return name;
        }

        // One character becomes "*", two keep the first, and three or more keep a third at each
        // end, so "王小二" becomes "王*二".
        if (name.length() < 2) {
            return DesensitizationUtils.left(name, 0);
        } else if (name.length() == 2) {
            return DesensitizationUtils.left(name, 1);
        } else {
            int length = name.length() / 3;
            return DesensitizationUtils.around(name, length, length);
        }
    }

    private static String mobileAround(String phone) {
        int length = phone.length();

        //提取头、尾字符串
        int rightLength = 4;
        // Keeps the last four and half of the remainder at the front: 11 digits keep 3 and 4 with
        // 4 masked, and 8 digits keep 2 and 4.
        int leftLength = ((length - 4) / 2);

        String left = StringUtils.left(phone, leftLength);
        String right = StringUtils.right(phone, rightLength);

        // 取中间字符
        String mid = StringUtils.mid(phone, leftLength, length - leftLength - rightLength);
        return left.concat(StringUtils.rightPad("", mid.length(), "*")).concat(right);
    }


    /** ****************************反射脱敏相关**************************************** */

    /**
     * 获取某个对象中的 带@Desensitization注解的字段的名称
     */
    public static Set<String> getDesensitizationFields(Object obj) {

        return getIncludeAnnotationFields(obj, Desensitization.class);

    }

    /**
     * 将带@Desensitization注解的字段的值变成'******'
     */
    public static void desensitization(Object obj) {
        Class<?> clazz = obj.getClass();
        try {
            // Field names come from getDeclaredFields of the runtime class, so inherited fields
            // are neither found nor masked. The first reflection failure is logged and the
            // remaining fields are left as they are.
            Set<String> desensitizationFields = getDesensitizationFields(obj);
            for (String desensitizationField : desensitizationFields) {
                Field declaredField = clazz.getDeclaredField(desensitizationField);
                declaredField.setAccessible(true);
                Object value = declaredField.get(obj);

                // Null values, empty strings and fields whose type cannot hold a String are left
                // as they are. Any other value is replaced with "******".
                if (null != value) {
                    // String类型的空字符串不做脱敏处理
                    if (value instanceof String) {
                        if (!StringUtils.isEmpty((String)value)) {
                            declaredField.set(obj, "******");
                        }
                    } else if (declaredField.getType().isAssignableFrom(String.class)) {
                        declaredField.set(obj, "******");
                    }
                }
            }
        } catch (NoSuchFieldException | IllegalAccessException e) {
            log.error(e.getMessage(), e);
        }
    }

    /**
     * 补充原始值
     *
     * @param original 原始值 user info表中存取的user数据
     */
    public static void replenishOriginal(Object obj, Map<String, Object> original) {

        Class<?> clazz = obj.getClass();

        try {
            //所有带注解字段
            Set<String> desensitizationFields = getDesensitizationFields(obj);
            for (String desensitizationField : desensitizationFields) {

                Field declaredField = clazz.getDeclaredField(desensitizationField);
                declaredField.setAccessible(true);
                //通过反射获取字段的值
                Object value = declaredField.get(obj);

                // Restores by matching the marker, so it only undoes desensitization when it runs
                // afterwards on the same object. A field whose real value is "******" is also
                // replaced by the map entry for its name.
                if ("******".equals(value)) {
                    //获取字段名
                    String name = declaredField.getName();
                    //原始值 original 找到对应的key
                    declaredField.set(obj, original.get(name));
                }
            }

        } catch (NoSuchFieldException | IllegalAccessException e) {
            log.error(e.getMessage(), e);
        }
    }


    /**
     * 获取带有特定注解的字段的名称
     */
    public static Set<String> getIncludeAnnotationFields(Object obj,
                                                         Class<? extends Annotation> anClazz) {

        Set<String> set = new HashSet<>();

        Class<?> clazz = obj.getClass();
        // getDeclaredFields covers only fields declared on the runtime class itself, and the names
        // come back in a HashSet with no defined order.
        Field field[] = clazz.getDeclaredFields();

        for (int j = 0; j < field.length; j++) {
            // 遍历所有属性
            // 获取属性的名字

            boolean annotationPresent = field[j].isAnnotationPresent(anClazz);
            if (annotationPresent) {
                set.add(field[j].getName());
            }
        }

        return set;
    }

    /** ****************************身份证号码中间加*号**************************************** */
    /**
     * 身份证号码中间加*号
     *
     * @param str
     * @return
     */
    public static String identityNumberMidEncrypt(String str) {
        if (StringUtils.isEmpty(str)) {
            return str;
        }
        // An 18-character ID keeps the first six and last four around eight stars, and a
        // 15-character one keeps the first six and last three around six; any other length goes to
        // partDesensitization.
        if (str.length() == 18) {
            return str.substring(0, 6) + "********" + str.substring(str.length() - 4);
        } else if (str.length() == 15) {
            return str.substring(0, 6) + "******" + str.substring(str.length() - 3);
        } else {
            return DesensitizationUtils.partDesensitization(str);
        }
    }

}
