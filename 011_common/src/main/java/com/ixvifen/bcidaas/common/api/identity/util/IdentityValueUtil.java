/*
 * Converts identity attribute values between Java objects, their string form and other object
 * types. The three public entry points are format (object to string), parse (string to object of a
 * target class) and convert (object to another class). Each has an overload taking an
 * IdentityValueType, which supplies the target class and, for format and convert, the set of
 * accepted source classes; the format and parse overloads also accept optional filter hooks that
 * run before and after the core step. format always runs convert first and then picks a per-type
 * formatter, while parse picks a per-type parser. Null and empty-string input short-circuits to
 * defaults through convertAsNull, and other failures surface as IllegalArgumentException naming
 * the value and class. The class keeps no state, and every date operation builds its own
 * SimpleDateFormat.
 */
package com.ixvifen.bcidaas.common.api.identity.util;

import com.alibaba.fastjson.JSON;
import com.ixvifen.bcidaas.common.api.identity.object.enums.IdentityValueType;

import java.io.File;
import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

public class IdentityValueUtil {

    /**
     * These patterns are shared by formatForDate and parseDate; parseDate picks a pattern by input
     * length alone, so the lengths matter: 10 for PATTERN_DATE, 19 for PATTERN_DATETIME and 23 for
     * PATTERN_TIMESTAMP, while PATTERN_TIME is used only for formatting.
     */
    private static final String PATTERN_DATE = "yyyy-MM-dd";
    private static final String PATTERN_TIME = "HH:mm:ss";
    private static final String PATTERN_DATETIME = "yyyy-MM-dd HH:mm:ss";
    private static final String PATTERN_TIMESTAMP = "yyyy-MM-dd HH:mm:ss.SSS";

    /**
     * Read only by parseDate, always with the UTC time zone set, so the trailing Z is matched as a
     * literal rather than parsed as a zone.
     */
    private static final String UTC_PATTERN_DATETIME = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    /**
     * Shared message thrown by the convertAs helpers when the value's class has no matching
     * branch.
     */
    private static final String UNSUPPORTED_TYPE_EX_MESSAGE = "Unsupported value type.";

    /**
     * Only static members exist, so instances are never needed.
     */
    private IdentityValueUtil() {
        // NOP
    }

    /**
     * Same as the filtered overload with no filter, so the type check and conversion still apply.
     */
    public static String format(Object value, IdentityValueType originType) {
        return format(value, originType, null);
    }

    /**
     * Order matters here: formatBefore may replace the value, the replaced value must then pass
     * the supported-class check, and formatAfter sees only a non-empty result; null or empty input
     * skips both hooks and the check and comes back as null.
     */
    public static String format(Object value, IdentityValueType originType, IdentityValueFormatFilter filter) {
        if (originType == null) {
            throw new IllegalArgumentException("'originType' must be not null.");
        }

        if (filter != null && value != null && !"".equals(value)) {
            value = filter.formatBefore(value, originType);
        }

        if (value != null && !"".equals(value)) {
            // The lookup uses the value's own runtime class, so a subclass of a supported class is
            // accepted only if it is listed itself.
            if (!originType.getSupportedOriginClasses().contains(value.getClass())) {
                throw new IllegalArgumentException(
                        "Unsupported value class, value=" + value + ", valueClass=" + value.getClass());
            }
        }

        // The type's target class is used as the class to format as, so the value is first
        // converted into that class and then formatted by its rules.
        String result = format(value, originType.getTargetClass());

        if (result != null && !result.isEmpty() && filter != null) {
            result = filter.formatAfter(result, originType);
        }

        return result;
    }

    /**
     * The value is converted into originClass and then formatted by a branch chosen from that
     * class; null or "" returns null. Any exception, or a branch that leaves result null, becomes
     * an IllegalArgumentException, with the cause attached only when something was thrown.
     */
    public static String format(Object value, Class<?> originClass) {
        if (originClass == null) {
            throw new IllegalArgumentException("'originClass' must be not null.");
        }

        if (value == null || "".equals(value)) {
            return null;
        }

        String result = null;
        Throwable throwable = null;
        try {
            // 先将值转为originClass类型的对象
            value = convert(value, originClass);

            // String returns here directly, so it never reaches the null-result check below.
            if (String.class == originClass) {
                // String类型
                return (String) value;
            } else if (originClass.isArray()) {
                // 数组类型
                if (Byte[].class == originClass) {
                    result = formatByteObjectArray((Byte[]) value);
                } else if (byte[].class == originClass) {
                    // byte[] output is Base64; for example a String "abc" converted under an
                    // ASCII-compatible default charset gives bytes 0x61 0x62 0x63, which format as
                    // "YWJj".
                    result = formatByteArray((byte[]) value);
                }
            } else if (originClass.isPrimitive()) {
                // 基本类型
                result = formatForPrimitive(value, originClass);
            } else {
                // 其他非基本类型
                result = formatForObject(value, originClass);
            }
        } catch (Exception e) {
            // The exception is kept rather than rethrown so the single check below can attach the
            // value and class to the message.
            throwable = e;
        }

        // A null result without an exception means no branch handled the class, which is reported
        // as unsupported rather than invalid.
        if (result == null) {
            if (throwable != null) {
                throw new IllegalArgumentException(
                        "Invalid value=" + value + ", originClass=" + originClass.getName(), throwable);
            }
            throw new IllegalArgumentException(
                    "Unsupported value=" + value + ", originClass=" + originClass.getName());
        }

        return result;
    }

    public static <T> T parse(String value, IdentityValueType targetType) {
        // Uses no filter, so the value goes straight to class-based parsing.
        return parse(value, targetType, null);
    }

    public static <T> T parse(String value, IdentityValueType targetType, IdentityValueParseFilter filter) {
        // Defaults doParseBefore to true, so a supplied filter gets both hooks.
        return parse(value, targetType, filter, true);
    }

    /**
     * With doParseBefore false the parseBefore hook is skipped while parseAfter still runs;
     * parseAfter sees only a non-null, non-empty result. No supported-class check is done, because
     * the input is always a String. The cast to T is unchecked, so a mismatch shows up as a
     * ClassCastException at the caller's assignment.
     */
    public static <T> T parse(String value, IdentityValueType targetType, IdentityValueParseFilter filter, boolean doParseBefore) {
        if (targetType == null) {
            throw new IllegalArgumentException("'targetType' must be not null.");
        }

        if (doParseBefore && filter != null && value != null && !value.isEmpty()) {
            value = filter.parseBefore(value, targetType);
        }

        Object result = parse(value, targetType.getTargetClass());

        if (filter != null && result != null && !"".equals(result)) {
            result = filter.parseAfter(result, targetType);
        }

        return (T) result;
    }

    /**
     * Null or "" never reaches a parser: convertAsNull returns the primitive default, an empty
     * primitive array, the empty string itself for String, or null. Other input is dispatched to
     * Base64 for byte arrays, to primitive parsers or to object parsers, and failures are wrapped
     * as in format.
     */
    public static <T> T parse(String value, Class<?> targetClass) {
        if (targetClass == null) {
            throw new IllegalArgumentException("'targetClass' must be not null.");
        }

        Object result = null;

        if (value == null || "".equals(value)) {
            // For example parse("", int.class) gives 0, parse("", String.class) gives "", and
            // parse(null, String.class) gives null.
            return convertAsNull(value, targetClass);
        }

        Throwable throwable = null;
        try {
            if (targetClass.isArray()) {
                // 数组类型
                if (byte[].class == targetClass) {
                    result = parseByteArray(value);
                } else if (Byte[].class == targetClass) {
                    result = parseByteObjectArray(value);
                }
            } else if (targetClass.isPrimitive()) {
                // 基本类型
                result = parseForPrimitive(value, targetClass);
            } else {
                // 非基本类型
                result = parseForObject(value, targetClass);
            }
        } catch (Exception e) {
            throwable = e;
        }

        if (result == null) {
            if (throwable != null) {
                throw new IllegalArgumentException(
                        "Invalid value=" + value + ", targetClass=" + targetClass.getName(), throwable);
            }
            throw new IllegalArgumentException(
                    "Unsupported value=" + value + ", targetClass=" + targetClass.getName());
        }

        return (T) result;
    }

    /**
     * Only non-empty values are checked against the supported origin classes; null and "" go
     * through to convertAsNull unchecked.
     */
    public static <T> T convert(Object value, IdentityValueType targetType) {
        if (targetType == null) {
            throw new IllegalArgumentException("'targetType' must be not null.");
        }

        if (value != null && !"".equals(value)) {
            if (!targetType.getSupportedOriginClasses().contains(value.getClass())) {
                throw new IllegalArgumentException("Unsupported value class.");
            }
        }

        return (T) convert(value, (Class<Object>) targetType.getTargetClass());
    }

    /**
     * targetClass is compared by identity, so Map.class is accepted but HashMap.class is not, and
     * any class outside the chain below is rejected. Each helper accepts its own fixed set of
     * source classes.
     */
    public static <T> T convert(Object value, Class<T> targetClass) {
        if (targetClass == null) {
            throw new IllegalArgumentException("'targetClass' must be not null.");
        }

        if (value == null || "".equals(value)) {
            return convertAsNull(value, targetClass);
        }

        Object result;

        if (String.class == targetClass) {
            result = convertAsString(value);
        } else if (Boolean.class == targetClass) {
            result = convertAsBooleanObject(value);
        } else if (Integer.class == targetClass) {
            result = convertAsIntegerObject(value);
        } else if (Long.class == targetClass) {
            result = convertAsLongObject(value);
        } else if (Float.class == targetClass) {
            result = convertAsFloatObject(value);
        } else if (Double.class == targetClass) {
            result = convertAsDoubleObject(value);
        } else if (BigInteger.class == targetClass) {
            result = convertAsBigIntegerObject(value);
        } else if (BigDecimal.class == targetClass) {
            result = convertAsBigDecimal(value);
        } else if (Character.class == targetClass) {
            result = convertAsCharacter(value);
        } else if (Byte.class == targetClass) {
            result = convertAsByteObject(value);
        } else if (byte[].class == targetClass) {
            result = convertAsByteArray(value);
        } else if (Date.class == targetClass) {
            result = convertAsJavaDate(value);
        } else if (java.sql.Date.class == targetClass) {
            result = convertAsSqlDate(value);
        } else if (Timestamp.class == targetClass) {
            result = convertAsSqlTimestamp(value);
        } else if (ZonedDateTime.class == targetClass) {
            result = convertAsZonedDateTime(value);
        } else if (Map.class == targetClass) {
            result = convertAsMap(value);
        } else {
            throw new IllegalArgumentException("Unsupported targetClass=" + targetClass);
        }

        return (T) result;
    }

    /**
     * Callers in this class reach here only with null or "". A one-element array of a primitive
     * type holds that type's default, so int.class gives 0 and boolean.class gives false, both
     * boxed. byte[].class gives new byte[0], and Byte[].class falls through to null because its
     * component type is not primitive.
     */
    public static <T> T convertAsNull(Object value, Class<?> targetClass) {
        if (targetClass.isPrimitive()) {
            Object array = Array.newInstance(targetClass, 1);
            return (T) Array.get(array, 0);
        }

        if (targetClass.isArray() && targetClass.getComponentType().isPrimitive()) {
            return (T) Array.newInstance(targetClass.getComponentType(), 0);
        }

        if (value != null && String.class == targetClass) {
            // 原值为空白字符串
            return (T) value;
        }

        return null;
    }

    /**
     * The branches are String as-is; Character[], Byte[] and byte[] turned into char[] first
     * (bytes decoded with the default charset); File, URI and URL via toString; Integer as decimal
     * text. Other classes such as Long or Boolean are rejected.
     */
    private static String convertAsString(Object value) {
        Class<?> valueClass = value.getClass();

        if (String.class == valueClass) {
            return (String) value;
        }

        if (Character[].class == valueClass) {
            value = convertToCharArray((Character[]) value);
        } else if (Byte[].class == valueClass) {
            value = convertToCharArray((Byte[]) value);
        } else if (byte[].class == valueClass) {
            value = convertToCharArray((byte[]) value);
        } else if (File.class == valueClass || URI.class == valueClass || URL.class == valueClass) {
            return value.toString();
        }

        // The class is read again because the array branches above may have replaced value with a
        // char[].
        valueClass = value.getClass();
        if (char[].class == valueClass) {
            return new String((char[]) value);
        } else if (Integer.class == valueClass || int.class == valueClass) {
            return Integer.toString((int) value);
        }

        throw new IllegalArgumentException(UNSUPPORTED_TYPE_EX_MESSAGE);
    }

    /**
     * Only an int equal to 1 maps to true, so 2 gives false. Strings go through Boolean.valueOf,
     * which accepts only "true" ignoring case, so "1" gives false here, unlike parseBoolean.
     */
    private static Boolean convertAsBooleanObject(Object value) {
        Class<?> valueClass = value.getClass();

        if (Boolean.class == valueClass) {
            return (Boolean) value;
        }

        if (boolean.class == valueClass) {
            return (Boolean) value;
        }

        if (Integer.class == valueClass) {
            return ((int) value == 1);
        }

        if (int.class == valueClass) {
            return ((int) value == 1);
        }

        if (String.class == valueClass) {
            return Boolean.valueOf((String) value);
        }

        throw new IllegalArgumentException(UNSUPPORTED_TYPE_EX_MESSAGE);
    }

    /**
     * Long input is not accepted. Strings must fit in int, so "2147483648" throws
     * NumberFormatException.
     */
    private static Integer convertAsIntegerObject(Object value) {
        Class<?> valueClass = value.getClass();

        if (Integer.class == valueClass) {
            return (Integer) value;
        }

        if (int.class == valueClass) {
            return (Integer) value;
        }

        if (String.class == valueClass) {
            return Integer.valueOf((String) value);
        }

        throw new IllegalArgumentException(UNSUPPORTED_TYPE_EX_MESSAGE);
    }

    /**
     * Integer input is widened; strings must be plain decimal longs.
     */
    private static Long convertAsLongObject(Object value) {
        Class<?> valueClass = value.getClass();

        if (Long.class == valueClass) {
            return (Long) value;
        }

        if (Integer.class == valueClass) {
            return Long.valueOf((int) value);
        }

        if (String.class == valueClass) {
            return Long.valueOf((String) value);
        }

        throw new IllegalArgumentException(UNSUPPORTED_TYPE_EX_MESSAGE);
    }

    /**
     * Long to float can lose precision: 16777217 becomes 16777216.0 because float keeps 24
     * significant bits.
     */
    private static Float convertAsFloatObject(Object value) {
        Class<?> valueClass = value.getClass();

        if (Float.class == valueClass) {
            return (Float) value;
        }

        if (Long.class == valueClass) {
            return Float.valueOf((Long) value);
        }

        if (Integer.class == valueClass) {
            return Float.valueOf((int) value);
        }

        if (String.class == valueClass) {
            return Float.valueOf((String) value);
        }

        throw new IllegalArgumentException(UNSUPPORTED_TYPE_EX_MESSAGE);
    }

    /**
     * Long to double is exact only up to 2^53 in magnitude; larger values are rounded.
     */
    private static Double convertAsDoubleObject(Object value) {
        Class<?> valueClass = value.getClass();

        if (Double.class == valueClass) {
            return (Double) value;
        }

        if (Long.class == valueClass) {
            return Double.valueOf((Long) value);
        }

        if (Integer.class == valueClass) {
            return Double.valueOf((int) value);
        }

        if (String.class == valueClass) {
            return Double.valueOf((String) value);
        }

        throw new IllegalArgumentException(UNSUPPORTED_TYPE_EX_MESSAGE);
    }

    /**
     * Integer and Long are widened exactly; strings are read as base-10 digits with an optional
     * sign.
     */
    private static BigInteger convertAsBigIntegerObject(Object value) {
        Class<?> valueClass = value.getClass();

        if (BigInteger.class == valueClass) {
            return (BigInteger) value;
        }

        if (Long.class == valueClass) {
            return BigInteger.valueOf((Long) value);
        }

        if (long.class == valueClass) {
            return BigInteger.valueOf((Long) value);
        }

        if (Integer.class == valueClass) {
            return BigInteger.valueOf((int) value);
        }

        if (int.class == valueClass) {
            return BigInteger.valueOf((int) value);
        }

        if (String.class == valueClass) {
            return new BigInteger((String) value);
        }

        throw new IllegalArgumentException(UNSUPPORTED_TYPE_EX_MESSAGE);
    }

    /**
     * Doubles go through BigDecimal.valueOf, which uses Double.toString, so 0.1 becomes 0.1 rather
     * than the exact binary expansion of the double.
     */
    private static BigDecimal convertAsBigDecimal(Object value) {
        Class<?> valueClass = value.getClass();

        if (BigDecimal.class == valueClass) {
            return (BigDecimal) value;
        }

        if (Long.class == valueClass) {
            return BigDecimal.valueOf((long) value);
        }

        if (long.class == valueClass) {
            return BigDecimal.valueOf((long) value);
        }

        if (Integer.class == valueClass) {
            return BigDecimal.valueOf((int) value);
        }

        if (int.class == valueClass) {
            return BigDecimal.valueOf((int) value);
        }

        if (Double.class == valueClass) {
            return BigDecimal.valueOf((double) value);
        }

        if (double.class == valueClass) {
            return BigDecimal.valueOf((double) value);
        }

        if (String.class == valueClass) {
            return new BigDecimal((String) value);
        }

        throw new IllegalArgumentException(UNSUPPORTED_TYPE_EX_MESSAGE);
    }

    /**
     * Only Character input is accepted; a one-letter String is rejected here even though
     * parseCharacter would take it.
     */
    private static Character convertAsCharacter(Object value) {
        Class<?> valueClass = value.getClass();

        if (Character.class == valueClass || char.class == valueClass) {
            return (Character) value;
        }

        throw new IllegalArgumentException(UNSUPPORTED_TYPE_EX_MESSAGE);
    }

    /**
     * Only Byte input is accepted; numbers of other widths are rejected rather than narrowed.
     */
    private static Byte convertAsByteObject(Object value) {
        Class<?> valueClass = value.getClass();

        if (Byte.class == valueClass || byte.class == valueClass) {
            return (Byte) value;
        }

        throw new IllegalArgumentException(UNSUPPORTED_TYPE_EX_MESSAGE);
    }

    /**
     * A byte[] input is returned as the same array. Byte[] is unboxed element by element, so a
     * null element throws NullPointerException. Character data and Strings are encoded with the
     * JVM default charset, so the bytes depend on that charset.
     */
    private static byte[] convertAsByteArray(Object value) {
        Class<?> valueClass = value.getClass();

        if (byte[].class == valueClass) {
            return (byte[]) value;
        }

        if (Byte[].class == valueClass) {
            return convertToByteArray((Byte[]) value);
        }
        if (Character[].class == valueClass) {
            return convertToByteArray((Character[]) value);
        }
        if (char[].class == valueClass) {
            return convertToByteArray((char[]) value);
        }
        if (String.class == valueClass) {
            return ((String) value).getBytes(Charset.defaultCharset());
        }

        throw new IllegalArgumentException(UNSUPPORTED_TYPE_EX_MESSAGE);
    }

    /**
     * Milliseconds are cleared, so a time of 12:00:00.789 becomes 12:00:00.000, and the result is
     * always a plain java.util.Date even when the input was a Timestamp.
     */
    private static Date convertAsJavaDate(Object value) {
        value = parseDate(value);

        Class<?> valueClass = value.getClass();
        if (Date.class.isAssignableFrom(valueClass)) {
            Calendar cal = Calendar.getInstance();
            cal.setTime((Date) value);
            cal.set(Calendar.MILLISECOND, 0);
            return cal.getTime();
        }

        throw new IllegalArgumentException(UNSUPPORTED_TYPE_EX_MESSAGE);
    }

    /**
     * The time of day is cleared in the JVM default time zone, so the result is local midnight of
     * that day.
     */
    private static java.sql.Date convertAsSqlDate(Object value) {
        value = parseDate(value);

        Class<?> valueClass = value.getClass();
        if (Date.class.isAssignableFrom(valueClass)) {
            Calendar cal = Calendar.getInstance();
            cal.setTime((Date) value);
            cal.set(Calendar.MILLISECOND, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.HOUR_OF_DAY, 0);
            return new java.sql.Date(cal.getTimeInMillis());
        }

        throw new IllegalArgumentException(UNSUPPORTED_TYPE_EX_MESSAGE);
    }

    /**
     * Millisecond precision is kept; a Timestamp input loses any nanoseconds beyond the
     * millisecond because only getTime is copied.
     */
    private static Timestamp convertAsSqlTimestamp(Object value) {
        value = parseDate(value);

        Class<?> valueClass = value.getClass();
        if (Date.class.isAssignableFrom(valueClass)) {
            return new Timestamp(((Date) value).getTime());
        }

        throw new IllegalArgumentException(UNSUPPORTED_TYPE_EX_MESSAGE);
    }

    /**
     * An existing ZonedDateTime is returned unchanged. A LocalDateTime is placed in the system
     * zone, where UTC is only the preferred offset used when the local time falls in an overlap.
     * Other inputs go through parseDate and become an instant in the system zone.
     */
    private static ZonedDateTime convertAsZonedDateTime(Object value) {
        Class<?> valueClass = value.getClass();

        if (ZonedDateTime.class == valueClass) {
            return (ZonedDateTime) value;
        }
        // 使用系统Zone和UTC时区偏移量创建ZonedDateTime
        if (LocalDateTime.class.isAssignableFrom(valueClass)) {
            return ZonedDateTime.ofLocal((LocalDateTime) value, ZoneId.systemDefault(), ZoneOffset.UTC);
        }
        // 将值转为java.util.Date对象后再转为ZonedDateTime对象
        value = parseDate(value);
        valueClass = value.getClass();
        if (Date.class.isAssignableFrom(valueClass)) {
            return ZonedDateTime.ofInstant(((Date) value).toInstant(), ZoneId.systemDefault());
        }

        throw new IllegalArgumentException(UNSUPPORTED_TYPE_EX_MESSAGE);
    }

    /**
     * Any Map implementation is returned as the same instance; the cast to String keys and Object
     * values is unchecked.
     */
    private static Map<String, Object> convertAsMap(Object value) {
        Class<?> valueClass = value.getClass();

        if (Map.class.isAssignableFrom(valueClass)) {
            return (Map<String, Object>) value;
        }

        throw new IllegalArgumentException(UNSUPPORTED_TYPE_EX_MESSAGE);
    }

    /**
     * Each element is unboxed, so a null element throws NullPointerException.
     */
    private static char[] convertToCharArray(Character[] value) {
        char[] chars = new char[value.length];
        for (int i = 0; i < value.length; i++) {
            chars[i] = value[i];
        }
        return chars;
    }

    /**
     * Charset.decode replaces malformed byte sequences with the charset's replacement character
     * instead of throwing.
     */
    private static char[] convertToCharArray(byte[] value) {
        ByteBuffer bb = ByteBuffer.allocate(value.length);
        bb.put(value).flip();
        CharBuffer cb = Charset.defaultCharset().decode(bb);
        // 只取解码得到的字符, 不含缓冲区末尾未使用的部分
        return Arrays.copyOf(cb.array(), cb.limit());
    }

    private static char[] convertToCharArray(Byte[] value) {
        byte[] bytes = convertToByteArray(value);
        return convertToCharArray(bytes);
    }

    private static byte[] convertToByteArray(Byte[] value) {
        byte[] bytes = new byte[value.length];
        for (int i = 0; i < value.length; i++) {
            bytes[i] = value[i];
        }
        return bytes;
    }

    /**
     * Charset.encode replaces characters the default charset cannot map instead of throwing, so
     * non-mappable text does not round-trip.
     */
    private static byte[] convertToByteArray(char[] value) {
        CharBuffer cb = CharBuffer.allocate(value.length);
        cb.put(value).flip();
        ByteBuffer bb = Charset.defaultCharset().encode(cb);
        // 只取编码得到的字节, 不含缓冲区末尾未使用的部分
        return Arrays.copyOf(bb.array(), bb.limit());
    }

    private static byte[] convertToByteArray(Character[] value) {
        char[] chars = convertToCharArray(value);
        return convertToByteArray(chars);
    }

    /**
     * parse passes a String here, so on that path every branch falls through to the parser fed by
     * toString; the parsers return boxed values, which is what callers receive. Malformed numbers
     * throw NumberFormatException, and a boolean target never fails, because parseBoolean has no
     * error case.
     */
    private static Object parseForPrimitive(Object value, Class<?> clazz) {
        Object result = null;

        if (boolean.class == clazz) {
            if (Boolean.class.isAssignableFrom(value.getClass())) {
                result = value;
            } else {
                result = parseBoolean(value.toString());
            }
        } else if (int.class == clazz) {
            if (Integer.class.isAssignableFrom(value.getClass())) {
                result = value;
            } else {
                result = parseInteger(value.toString());
            }
        } else if (long.class == clazz) {
            if (Long.class.isAssignableFrom(value.getClass())) {
                result = value;
            } else if (Integer.class.isAssignableFrom(value.getClass())) {
                result = Long.valueOf((int) value);
            } else if (int.class == value.getClass()) {
                result = value;
            } else {
                result = parseLong(value.toString());
            }
        } else if (float.class == clazz) {
            if (Float.class.isAssignableFrom(value.getClass())) {
                result = value;
            } else if (Integer.class.isAssignableFrom(value.getClass())) {
                result = Float.valueOf((int) value);
            } else if (int.class == value.getClass()) {
                result = Float.valueOf((int) value);
            } else {
                result = parseFloat(value.toString());
            }
        } else if (double.class == clazz) {
            if (Double.class.isAssignableFrom(value.getClass())) {
                result = value;
            } else if (Integer.class.isAssignableFrom(value.getClass())) {
                result = Double.valueOf((int) value);
            } else if (int.class == value.getClass()) {
                result = Double.valueOf((int) value);
            } else {
                result = parseDouble(value.toString());
            }
        } else if (char.class == clazz) {
            if (Character.class.isAssignableFrom(value.getClass())) {
                result = value;
            } else if (Integer.class.isAssignableFrom(value.getClass())) {
                result = Float.valueOf((int) value);
            } else if (int.class == value.getClass()) {
                result = Float.valueOf((int) value);
            } else {
                result = parseCharacter(value.toString());
            }
        } else if (byte.class == clazz) {
            if (Byte.class.isAssignableFrom(value.getClass())) {
                result = value;
            } else if (Integer.class.isAssignableFrom(value.getClass())) {
                result = Float.valueOf((int) value);
            } else if (int.class == value.getClass()) {
                result = Float.valueOf((int) value);
            } else {
                result = parseByte(value.toString());
            }
        }

        return result;
    }

    /**
     * Each cast unboxes value, so a boxed type that does not match originClass throws
     * ClassCastException, which format wraps as an invalid value.
     */
    private static String formatForPrimitive(Object value, Class<?> originClass) {
        String result = null;

        if (boolean.class == originClass) {
            result = formatBoolean((boolean) value);
        } else if (int.class == originClass) {
            result = formatInteger((int) value);
        } else if (long.class == originClass) {
            result = formatLong((long) value);
        } else if (float.class == originClass) {
            result = formatFloat((float) value);
        } else if (double.class == originClass) {
            result = formatDouble((double) value);
        } else if (char.class == originClass) {
            result = formatCharacter((char) value);
        } else if (byte.class == originClass) {
            result = formatByte((byte) value);
        }

        return result;
    }

    /**
     * Number subclasses go to parseForNumber and Date subclasses to parseForDate; a class with no
     * branch leaves null, which parse reports as unsupported. The checked URISyntaxException from
     * parseURI is caught and wrapped by parse.
     */
    private static Object parseForObject(String value, Class<?> targetClass) throws URISyntaxException {
        Object result = null;

        if (String.class == targetClass) {
            result = value;
        } else if (Boolean.class == targetClass) {
            result = parseBooleanObject(value);
        } else if (Number.class.isAssignableFrom(targetClass)) {
            result = parseForNumber(value, (Class) targetClass);
        } else if (Character.class == targetClass) {
            result = parseCharacterObject(value);
        } else if (Date.class.isAssignableFrom(targetClass)) {
            result = parseForDate(value, (Class) targetClass);
        } else if (ZonedDateTime.class == targetClass) {
            result = parseZonedDateTime(value);
        }  else if (URI.class == targetClass) {
            result = parseURI(value);
        } else if (Map.class.isAssignableFrom(targetClass)) {
            // The text must be a JSON object: a JSON array or non-JSON text makes parseObject
            // throw, and getInnerMap returns the map backing the parsed object.
            result = JSON.parseObject(value).getInnerMap();
        }

        return result;
    }

    /**
     * The Number branch is chosen by the value's runtime class while the others test originClass.
     * Maps are serialized with fastjson, so a Map round-trips through parseForObject as JSON text.
     */
    private static String formatForObject(Object value, Class<?> originClass) {
        String result = null;

        if (String.class == originClass) {
            result = (String) value;
        } else if (Boolean.class == originClass) {
            result = formatBooleanObject((Boolean) value);
        } else if (Number.class.isAssignableFrom(value.getClass())) {
            result = formatForNumber((Number) value, (Class) originClass);
        } else if (Character.class == originClass) {
            result = formatCharacterObject((Character) value);
        } else if (Date.class.isAssignableFrom(originClass)) {
            result = formatForDate((Date) value, (Class) originClass);
        } else if (ZonedDateTime.class == originClass) {
            result = formatZonedDateTime((ZonedDateTime) value);
        } else if (URI.class == originClass) {
            result = formatURI((URI) value);
        } else if (File.class == originClass) {
            result = formatFile((File) value);
        } else if (Map.class.isAssignableFrom(originClass)) {
            result = JSON.toJSONString(value);
        }

        return result;
    }

    /**
     * Only the seven listed classes are handled; a value such as a Short leaves null, which format
     * reports as unsupported.
     */
    private static String formatForNumber(Number value, Class<? extends Number> originClass) {
        String result = null;

        if (Integer.class == originClass) {
            result = formatIntegerObject((Integer) value);
        } else if (Long.class == originClass) {
            result = formatLongObject((Long) value);
        } else if (Float.class == originClass) {
            result = formatFloatObject((Float) value);
        } else if (Double.class == originClass) {
            result = formatDoubleObject((Double) value);
        } else if (Byte.class == originClass) {
            result = formatByteObject((Byte) value);
        } else if (BigInteger.class == originClass) {
            result = formatBigInteger((BigInteger) value);
        } else if (BigDecimal.class == originClass) {
            result = formatBigDecimal((BigDecimal) value);
        }

        return result;
    }

    /**
     * As in formatForNumber, classes outside the list, such as Short, return null and are reported
     * as unsupported by parse.
     */
    private static Object parseForNumber(String value, Class<? extends Number> targetClass) {
        Object result = null;

        if (Integer.class == targetClass) {
            result = parseIntegerObject(value);
        } else if (Long.class == targetClass) {
            result = parseLongObject(value);
        } else if (Float.class == targetClass) {
            result = parseFloatObject(value);
        } else if (Double.class == targetClass) {
            result = parseDoubleObject(value);
        } else if (Byte.class == targetClass) {
            result = parseByteObject(value);
        } else if (BigInteger.class == targetClass) {
            result = parseBigInteger(value);
        } else if (BigDecimal.class == targetClass) {
            result = parseBigDecimal(value);
        }

        return result;
    }

    /**
     * The checks run from most specific to least, and anything not matched gets the full date-time
     * pattern without milliseconds; all output uses the JVM default time zone.
     */
    private static String formatForDate(Date value, Class<? extends Date> originClass) {
        if (java.sql.Date.class.isAssignableFrom(originClass)) {
            return formatDate(value, PATTERN_DATE);
        }
        if (Timestamp.class.isAssignableFrom(originClass)) {
            return formatDate(value, PATTERN_TIMESTAMP);
        }
        if (Time.class.isAssignableFrom(originClass)) {
            return formatDate(value, PATTERN_TIME);
        }

        return formatDate(value, PATTERN_DATETIME);
    }

    /**
     * The string is handed to the converters, which read it through parseDate, so only the four
     * length-selected layouts are accepted.
     */
    private static Object parseForDate(String value, Class<? extends Date> targetClass) {
        if (java.sql.Date.class.isAssignableFrom(targetClass)) {
            return convertAsSqlDate(value);
        }
        if (Timestamp.class.isAssignableFrom(targetClass)) {
            return convertAsSqlTimestamp(value);
        }

        return convertAsJavaDate(value);
    }

    private static String formatBooleanObject(Boolean value) {
        return value.toString();
    }

    private static Boolean parseBooleanObject(String value) {
        return parseBoolean(value);
    }

    private static String formatBoolean(boolean value) {
        return Boolean.toString(value);
    }

    /**
     * Only "true" in any case or exactly "1" gives true; anything else, including "yes", " true"
     * or "0", gives false without an error.
     */
    private static boolean parseBoolean(String value) {
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }

    private static String formatIntegerObject(Integer value) {
        return value.toString();
    }

    private static Integer parseIntegerObject(String value) {
        return parseInteger(value);
    }

    private static String formatInteger(int value) {
        return Integer.toString(value);
    }

    private static int parseInteger(String value) {
        // Throws NumberFormatException on surrounding spaces, decimals or values outside int
        // range; parse wraps it as an invalid value.
        return Integer.parseInt(value);
    }

    private static String formatLongObject(Long value) {
        return value.toString();
    }

    private static Long parseLongObject(String value) {
        return parseLong(value);
    }

    private static String formatLong(long value) {
        return Long.toString(value);
    }

    private static long parseLong(String value) {
        return Long.parseLong(value);
    }

    private static String formatFloatObject(Float value) {
        return value.toString();
    }

    private static Float parseFloatObject(String value) {
        return parseFloat(value);
    }

    private static String formatFloat(float value) {
        return Float.toString(value);
    }

    private static float parseFloat(String value) {
        return Float.parseFloat(value);
    }

    private static String formatDoubleObject(Double value) {
        return value.toString();
    }

    private static Double parseDoubleObject(String value) {
        return parseDouble(value);
    }

    private static String formatDouble(double value) {
        return Double.toString(value);
    }

    private static double parseDouble(String value) {
        return Double.parseDouble(value);
    }

    private static String formatBigInteger(BigInteger value) {
        return value.toString();
    }

    private static BigInteger parseBigInteger(String value) {
        return new BigInteger(value);
    }

    private static String formatBigDecimal(BigDecimal value) {
        return value.toString();
    }

    private static BigDecimal parseBigDecimal(String value) {
        return new BigDecimal(value);
    }

    private static String formatByteObject(Byte value) {
        return value.toString();
    }

    /**
     * The accepted range is -128 to 127, so "128" throws NumberFormatException.
     */
    private static Byte parseByteObject(String value) {
        return Byte.valueOf(value);
    }

    private static String formatByte(byte value) {
        return Byte.toString(value);
    }

    private static byte parseByte(String value) {
        return Byte.parseByte(value);
    }

    /**
     * The array is unboxed and then Base64-encoded like a byte[]; a null element throws
     * NullPointerException, which format wraps.
     */
    private static String formatByteObjectArray(Byte[] value) {
        byte[] bytes = new byte[value.length];
        for (int i = 0; i < value.length; i++) {
            bytes[i] = value[i];
        }
        return formatByteArray(bytes);
    }

    /**
     * The string is decoded as Base64 first, and each byte is then boxed, so the result has the
     * decoded length.
     */
    private static Byte[] parseByteObjectArray(String value) {
        byte[] _bytes = parseByteArray(value);

        Byte[] bytes = new Byte[_bytes.length];
        for (int i = 0; i < _bytes.length; i++) {
            bytes[i] = _bytes[i];
        }
        return bytes;
    }

    private static String formatByteArray(byte[] value) {
        // 默认使用Base64编码
        return Base64.getEncoder().encodeToString(value);
    }

    /**
     * The basic decoder rejects any character outside the Base64 alphabet, including line breaks,
     * with IllegalArgumentException.
     */
    private static byte[] parseByteArray(String value) {
        // 默认使用Base64解码
        return Base64.getDecoder().decode(value);
    }

    private static String formatCharacterObject(Character value) {
        return String.valueOf(value.charValue());
    }

    private static Character parseCharacterObject(String value) {
        return parseCharacter(value);
    }

    private static String formatCharacter(char value) {
        return String.valueOf(value);
    }

    /**
     * Exactly one UTF-16 unit is accepted, so "ab" and a supplementary character, which takes two
     * units, both throw; empty input never arrives because parse handles it earlier.
     */
    private static char parseCharacter(String value) {
        char[] chars = value.toCharArray();
        if (chars.length == 1) {
            return chars[0];
        } else {
            throw new IllegalArgumentException("Invalid charcater");
        }
    }

    /**
     * SimpleDateFormat is not thread-safe, so a new instance per call avoids sharing one across
     * threads; it formats in the JVM default time zone.
     */
    private static String formatDate(Date value, String pattern) {
        return new SimpleDateFormat(pattern).format(value);
    }

    /**
     * Date subclasses are returned as-is and a Long is read as epoch milliseconds, while Integer
     * is not accepted. Strings are read in the default time zone, except the UTC form, and
     * SimpleDateFormat is lenient by default, so an out-of-range field such as month 13 rolls over
     * instead of failing. Strings whose length matches no layout reach the final throw.
     */
    private static Date parseDate(Object value) {
        Class<?> valueClass = value.getClass();

        if (Date.class.isAssignableFrom(valueClass)) {
            return (Date) value;
        }
        if (Long.class == valueClass) {
            return new Date((long) value);
        }
        if (String.class == valueClass) {
            String str = (String) value;
            try {
                // Each layout is tried by exact length, so a string with extra spaces or a missing
                // leading zero matches none and is rejected.
                if (str.length() == PATTERN_DATETIME.length()) {
                    return new SimpleDateFormat(PATTERN_DATETIME).parse(str);
                }
                if (str.length() == PATTERN_DATE.length()) {
                    return new SimpleDateFormat(PATTERN_DATE).parse(str);
                }
                if (str.length() == PATTERN_TIMESTAMP.length()) {
                    return new SimpleDateFormat(PATTERN_TIMESTAMP).parse(str);
                }
                // The pattern has 28 characters, but its four quote characters do not appear in
                // input, so a matching value such as yyyy-MM-ddTHH:mm:ss.SSSZ is 24 characters
                // long.
                if (str.length() == UTC_PATTERN_DATETIME.length() - 4) {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(UTC_PATTERN_DATETIME);
                    simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    return simpleDateFormat.parse(str);
                }
            } catch (ParseException e) {
                throw new IllegalArgumentException("Cannot parse string to date.", e);
            }
        }

        throw new IllegalArgumentException("Cannot parse string to date.");
    }

    private static String formatZonedDateTime(ZonedDateTime value) {
        // ZonedDateTime's ISO text includes the offset and zone ID, and parseZonedDateTime reads
        // that same form back.
        return value.toString();
    }

    private static ZonedDateTime parseZonedDateTime(String value) {
        return ZonedDateTime.parse(value);
    }

    private static String formatURI(URI value) {
        return value.toString();
    }

    private static URI parseURI(String value) throws URISyntaxException {
        // A malformed URI throws the checked URISyntaxException, which parse catches and reports
        // as an invalid value.
        return new URI(value);
    }

    private static String formatFile(File file) {
        // Gives the path as the File was built, relative or absolute, without resolving it.
        return file.toString();
    }

}
