/*
 * Converts resource values between Java objects, their text form, and other Java types. Each
 * format method first runs the value through convert to the origin class, then renders it as text:
 * Base64 for byte arrays, fixed patterns for dates, fastjson for maps, and toString for most other
 * types. Each parse method turns text back into an object of the target class. The
 * EnumResourceValueType overloads take the class from the type, check the value's runtime class
 * against the type's supported origin classes, and wrap the work in optional filter hooks. All
 * members are static and share no mutable state.
 */
package com.ixvifen.bcidaas.cloudbridge.resource.util;

import com.alibaba.fastjson.JSON;
import com.ixvifen.bcidaas.cloudbridge.resource.enums.EnumResourceValueType;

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

/**
 * <p>value处理工具</p>
 */
public class ResourceValueUtil {

    /**
     * The four patterns give text of 10, 8, 19 and 23 characters. parseDate picks a pattern only
     * by the input's length, so the date, datetime and timestamp lengths must stay distinct.
     */
    private static final String PATTERN_DATE = "yyyy-MM-dd";
    private static final String PATTERN_TIME = "HH:mm:ss";
    private static final String PATTERN_DATETIME = PATTERN_DATE + " " + PATTERN_TIME;
    private static final String PATTERN_TIMESTAMP = PATTERN_DATETIME + ".SSS";

    /**
     * Shared message used by every convertAs method when the value's runtime class has no matching
     * branch.
     */
    private static final String UNSUPPORTED_VALUE_TYPE = "Unsupported value type.";

    /**
     * Private so the class is used only through its static methods.
     */
    private ResourceValueUtil() {
    }

    /**
     * Same as the filtered overload with no filter, so only the type check and the class-based
     * formatting run.
     */
    public static String format(Object value, EnumResourceValueType originType) {
        return format(value, originType, null);
    }

    /**
     * Pipeline order is fixed: optional formatBefore, then the supported-class check, then
     * formatting by the type's target class, then optional formatAfter. Because the check runs
     * after formatBefore, a filter may turn an unsupported value into a supported one. Both hooks
     * are skipped for null or empty input and output, so a filter never sees them.
     */
    public static String format(Object value, EnumResourceValueType originType, ResourceValueFormatFilter filter) {

        if(originType == null) {
            throw new IllegalArgumentException("'originType' must be not null.");
        }

        // 格式化前置处理
        if(filter != null && value != null && !"".equals(value)) {
            // The filter's return value replaces the value, so it is that returned object that
            // gets type-checked and formatted.
            value = filter.formatBefore(value, originType);
        }

        // The check uses contains on the exact runtime class. A subclass of a listed class is
        // rejected unless the subclass is listed too.
        if(value == null || "".equals(value)) {
            // 空值或空字符串不检查类型
        } else if(!originType.getSupportedOriginClasses().contains(value.getClass())) {
            throw new IllegalArgumentException("Unsupported value class, valueClass=" + value.getClass());
        }

        // Null stays null and "" stays "" here, because format(Object, Class) returns them before
        // any conversion.
        String result = format(value, originType.getTargetClass());

        // 格式化后置处理
        if(filter != null && result != null && !result.isEmpty()) {
            // Only a non-empty string reaches formatAfter, so a filter cannot turn an empty result
            // into text.
            result = filter.formatAfter(result, originType);
        }

        return result;
    }

    /**
     * Converts the value to originClass first, then renders it with the branch chosen by
     * originClass. A String target returns the converted string directly. Any exception thrown
     * along the way is kept and wrapped, never propagated as is.
     */
    public static String format(Object value, Class<?> originClass) {

        if(originClass == null) {
            throw new IllegalArgumentException("'originClass' must be not null.");
        }

        // Null and "" return unchanged before convert runs, so no conversion or type check applies
        // to them.
        if(value == null) {
            return null;
        } else if("".equals(value)) {
            return "";
        }

        String result = null;
        Throwable throwable = null;
        try {
            // convert throws for classes it has no branch for. The catch below turns that into
            // "Invalid value" rather than "Unsupported value".
            value = convert(value, originClass);
            // The early return for String skips the null-result check at the end. A String result
            // can therefore come straight from convertAsString.
            if (String.class == originClass) {
                return (String) value;
            }
            // Only the two byte array classes have a formatter; any other array class leaves
            // result null and is reported as unsupported.
            if (originClass.isArray()) {
                if (Byte[].class == originClass) {
                    result = formatByteObjectArray((Byte[]) value);
                } else if (byte[].class == originClass) {
                    result = formatByteArray((byte[]) value);
                }
            } else if (originClass.isPrimitive()) {
                result = formatForPrimitive(value, originClass);
            } else {
                result = formatForObject(value, originClass);
            }
        } catch (Throwable e) {
            throwable = e;
        }

        // A null result has two causes: a branch threw (reported as invalid, with the cause
        // attached) or no branch matched (reported as unsupported).
        if(result == null) {
            throw throwable != null
                    ? new IllegalArgumentException("Invalid value originClass=" + originClass.getName(), throwable)
                    : new IllegalArgumentException("Unsupported value originClass=" + originClass.getName());
        }

        return result;
    }

    /**
     * Calls the four-argument overload with no filter, so neither parse hook runs.
     */
    public static <T> T parse(String value, EnumResourceValueType targetType) {

        return parse(value, targetType, null, false);
    }

    /**
     * Passes doParseBefore as true, so both parseBefore and parseAfter run when the filter is
     * given.
     */
    public static <T> T parse(String value, EnumResourceValueType targetType, ResourceValueParseFilter filter) {

        return parse(value, targetType, filter, true);
    }

    /**
     * doParseBefore lets a caller skip parseBefore and still get parseAfter, for example when the
     * text was already pre-processed. parseAfter is not skipped by this flag.
     */
    public static <T> T parse(String value, EnumResourceValueType targetType, ResourceValueParseFilter filter, boolean doParseBefore) {

        if(targetType == null) {
            throw new IllegalArgumentException("'targetType' must be not null.");
        }

        // 解析前置处理
        if(doParseBefore && filter != null && value != null && !value.isEmpty()) {
            // The filter's returned string replaces the input and is what gets parsed, so it must
            // still suit the type's target class.
            value = filter.parseBefore(value, targetType);
        }

        // Null or "" input reaches convertAsNull here: a primitive target yields its default, and
        // a String target keeps "".
        Object result = parse(value, targetType.getTargetClass());

        // 解析后置处理
        if(filter != null && result != null && !"".equals(result)) {
            // parseAfter sees only results that are non-null and not "". Primitive defaults such
            // as 0 from empty input do reach it, because they are neither.
            result = filter.parseAfter(result, targetType);
        }

        // Unchecked cast; a caller that asks for the wrong T gets a ClassCastException at its own
        // assignment, not here.
        return (T)result;
    }

    /**
     * Dispatch order is arrays, then primitives, then objects. Only the two byte array classes and
     * the listed object and primitive classes produce a value; anything else falls through to
     * "Unsupported".
     */
    public static <T> T parse(String value, Class<?> targetClass) {

        if(targetClass == null) {
            throw new IllegalArgumentException("'targetClass' must be not null.");
        }

        Object result = null;
        Throwable throwable = null;

        // Empty input bypasses every parser. For example, "" with int.class gives 0, "" with
        // Integer.class gives null, and "" with String.class gives "".
        if(value == null || "".equals(value)) {
            result = convertAsNull(value, targetClass);
        } else {
            try {
                if (targetClass.isArray()) {
                    if (byte[].class == targetClass) {
                        result = parseByteArray(value);
                    } else if (Byte[].class == targetClass) {
                        result = parseByteObjectArray(value);
                    }
                } else if (targetClass.isPrimitive()) {
                    // value is a String here, so parseForPrimitive always reaches its text-parsing
                    // path for the listed primitives.
                    result = parseForPrimitive(value, targetClass);
                } else {
                    result = parseForObject(value, targetClass);
                }
            } catch (Throwable e) {
                throwable = e;
            }
            if(result == null) {
                throw throwable != null
                        ? new IllegalArgumentException("Invalid value targetClass=" + targetClass.getName(), throwable)
                        : new IllegalArgumentException("Unsupported value targetClass=" + targetClass.getName());
            }
        }
        return (T)result;
    }

    /**
     * Runs the same exact-class support check as format, then converts to the type's target class.
     * Null and "" skip the check and go straight to convertAsNull through the class overload.
     */
    public static <T> T convert(Object value, EnumResourceValueType targetType) {

        if(targetType == null) {
            throw new IllegalArgumentException("'targetType' must be not null.");
        }

        if(value == null || "".equals(value)) {
            // 空值和空字符串不检查类型
        } else if(!targetType.getSupportedOriginClasses().contains(value.getClass())) {
            throw new IllegalArgumentException("Unsupported value class.");
        }

        Object result = convert(value, targetType.getTargetClass());

        return (T)result;
    }

    /**
     * Dispatches on exact class identity, so a target such as HashMap.class or java.util.Date's
     * subclasses other than the two SQL types does not match and throws. Each branch accepts only
     * the source classes its convertAs method lists.
     */
    public static <T> T convert(Object value, Class<T> targetClass) {

        if(targetClass == null) {
            throw new IllegalArgumentException("'targetClass' must be not null.");
        }

        // Null and "" never reach the per-type converters, so those converters can call
        // value.getClass() without a null check.
        if(value == null || "".equals(value)) {
            return convertAsNull(value, targetClass);
        }

        Object result;
        if(String.class == targetClass) {
            result = convertAsString(value);
        } else if(Boolean.class == targetClass) {
            result = convertAsBooleanObject(value);
        } else if(Integer.class == targetClass) {
            result = convertAsIntegerObject(value);
        } else if(Long.class == targetClass) {
            result = convertAsLongObject(value);
        } else if(Float.class == targetClass) {
            result = convertAsFloatObject(value);
        } else if(Double.class == targetClass) {
            result = convertAsDoubleObject(value);
        } else if(BigInteger.class == targetClass) {
            result = convertAsBigIntegerObject(value);
        } else if(BigDecimal.class == targetClass) {
            result = convertAsBigDecimal(value);
        } else if(Character.class == targetClass) {
            result = convertAsCharacter(value);
        } else if(Byte.class == targetClass) {
            result = convertAsByteObject(value);
        } else if(byte[].class == targetClass) {
            result = convertAsByteArray(value);
        } else if(Date.class == targetClass) {
            result = convertAsJavaDate(value);
        } else if(java.sql.Date.class == targetClass) {
            result = convertAsSqlDate(value);
        } else if(Timestamp.class == targetClass) {
            result = convertAsSqlTimestamp(value);
        } else if(ZonedDateTime.class == targetClass) {
            result = convertAsZonedDateTime(value);
        } else if(Map.class == targetClass) {
            result = convertAsMap(value);
        } else {
            throw new IllegalArgumentException("Unsupported targetClass=" + targetClass);
        }

        return (T)result;
    }

    /**
     * Gives the "empty" value for a target class. For a primitive, it creates a one-element array
     * and reads slot 0, which yields the default, e.g. 0 for int or false for boolean. For a
     * primitive-element array, it returns a zero-length array, e.g. new byte[0]. Otherwise it
     * returns null, except that "" stays "" for a String target.
     */
    public static <T> T convertAsNull(Object value, Class<?> targetClass) {

        if(targetClass.isPrimitive()) {
            // 基本类型返回其默认值
            Object array = Array.newInstance(targetClass, 1);
            return (T)Array.get(array, 0);
        }

        // Object-element arrays such as Byte[] are not covered here and return null.
        if(targetClass.isArray() && targetClass.getComponentType().isPrimitive()) {
            return (T)Array.newInstance(targetClass.getComponentType(), 0);
        }

        // String类型允许空字符串
        return value != null && String.class == targetClass ? (T)value : null;
    }

    /**
     * Character, Byte and byte arrays are first turned into a char[]. Byte arrays are decoded with
     * the platform default charset, so the text depends on the JVM's charset. File, URI and URL
     * return their toString directly; any other class throws.
     */
    private static String convertAsString(Object value) {

        Class<?> valueClass = value.getClass();
        if(String.class == valueClass) {
            return (String)value;
        }

        if(Character[].class == valueClass) {
            value = convertToCharArray((Character[])value);
        } else if(Byte[].class == valueClass) {
            value = convertToCharArray((Byte[])value);
        } else if(byte[].class == valueClass) {
            value = convertToCharArray((byte[])value);
        } else if(File.class == valueClass || URI.class == valueClass || URL.class == valueClass) {
            return value.toString();
        }

        // valueClass is read again because value may have been replaced by a char[] above. A
        // char[] passed in directly also ends up in this branch.
        valueClass = value.getClass();
        if(char[].class == valueClass) {
            return new String((char[])value);
        } else {
            throw new IllegalArgumentException(UNSUPPORTED_VALUE_TYPE);
        }
    }

    /**
     * An Integer maps to true only when it equals 1, so 2 and -1 give false. A String goes through
     * Boolean.valueOf, which accepts "true" in any case, so "1" gives false here even though
     * parseBoolean would give true.
     */
    private static Boolean convertAsBooleanObject(Object value) {

        Class<?> valueClass = value.getClass();
        if(Boolean.class == valueClass) {
            return (Boolean)value;
        } else if(boolean.class == valueClass) {
            return (boolean)value;
        } else if(Integer.class == valueClass) {
            return (int)value == 1;
        } else if(int.class == valueClass) {
            return (int)value == 1;
        } else if(String.class == valueClass) {
            return Boolean.valueOf((String)value);
        } else {
            throw new IllegalArgumentException(UNSUPPORTED_VALUE_TYPE);
        }
    }

    /**
     * Only Integer and String are accepted. A String is parsed with Integer.valueOf, which throws
     * NumberFormatException for text such as "1.5" or a value beyond the int range.
     */
    private static Integer convertAsIntegerObject(Object value) {

        Class<?> valueClass = value.getClass();
        if(Integer.class == valueClass) {
            return (Integer)value;
        } else if(int.class == valueClass) {
            return (int)value;
        } else if(String.class == valueClass) {
            return Integer.valueOf((String)value);
        } else {
            throw new IllegalArgumentException(UNSUPPORTED_VALUE_TYPE);
        }
    }

    /**
     * An Integer is widened to long. Other numeric classes, such as Double, throw.
     */
    private static Long convertAsLongObject(Object value) {

        Class<?> valueClass = value.getClass();
        if(Long.class == valueClass) {
            return (Long)value;
        } else if(Integer.class == valueClass) {
            return ((Integer)value).longValue();
        } else if(String.class == valueClass) {
            return Long.valueOf((String)value);
        } else {
            throw new IllegalArgumentException(UNSUPPORTED_VALUE_TYPE);
        }
    }

    /**
     * Long and Integer are widened to float. float keeps 24 bits of precision, so a long such as
     * 16777217 becomes 1.6777216E7.
     */
    private static Float convertAsFloatObject(Object value) {

        Class<?> valueClass = value.getClass();
        if(Float.class == valueClass) {
            return (Float)value;
        } else if(Long.class == valueClass) {
            return ((Long)value).floatValue();
        } else if(Integer.class == valueClass) {
            return ((Integer)value).floatValue();
        } else if(String.class == valueClass) {
            return Float.valueOf((String)value);
        } else {
            throw new IllegalArgumentException(UNSUPPORTED_VALUE_TYPE);
        }
    }

    private static Double convertAsDoubleObject(Object value) {

        Class<?> valueClass = value.getClass();
        if(Double.class == valueClass) {
            return (Double)value;
        } else if(Long.class == valueClass) {
            return ((Long)value).doubleValue();
        } else if(Integer.class == valueClass) {
            return ((Integer)value).doubleValue();
        } else if(String.class == valueClass) {
            return Double.valueOf((String)value);
        } else {
            throw new IllegalArgumentException(UNSUPPORTED_VALUE_TYPE);
        }
    }

    /**
     * A String is parsed with new BigInteger, which accepts only an optional sign and decimal
     * digits.
     */
    private static BigInteger convertAsBigIntegerObject(Object value) {

        Class<?> valueClass = value.getClass();
        if(BigInteger.class == valueClass) {
            return (BigInteger)value;
        } else if(Long.class == valueClass) {
            return BigInteger.valueOf((Long)value);
        } else if(Integer.class == valueClass) {
            return BigInteger.valueOf((Integer)value);
        } else if(String.class == valueClass) {
            return new BigInteger((String)value);
        } else {
            throw new IllegalArgumentException(UNSUPPORTED_VALUE_TYPE);
        }
    }

    /**
     * A Double goes through BigDecimal.valueOf, which uses Double.toString. For example, 0.1
     * becomes 0.1 rather than the full binary expansion that new BigDecimal(double) would give.
     */
    private static BigDecimal convertAsBigDecimal(Object value) {

        Class<?> valueClass = value.getClass();
        if(BigDecimal.class == valueClass) {
            return (BigDecimal)value;
        } else if(Long.class == valueClass) {
            return BigDecimal.valueOf((Long)value);
        } else if(Integer.class == valueClass) {
            return BigDecimal.valueOf((Integer)value);
        } else if(Double.class == valueClass) {
            return BigDecimal.valueOf((Double)value);
        } else if(String.class == valueClass) {
            return new BigDecimal((String)value);
        } else {
            throw new IllegalArgumentException(UNSUPPORTED_VALUE_TYPE);
        }
    }

    /**
     * Only an actual Character is accepted; a one-character String throws here, although
     * parseCharacter would accept it.
     */
    private static Character convertAsCharacter(Object value) {

        Class<?> valueClass = value.getClass();
        if(Character.class == valueClass) {
            return (Character)value;
        } else {
            throw new IllegalArgumentException(UNSUPPORTED_VALUE_TYPE);
        }
    }

    /**
     * Only a Byte is accepted; an Integer or a String throws.
     */
    private static Byte convertAsByteObject(Object value) {

        Class<?> valueClass = value.getClass();
        if(Byte.class == valueClass) {
            return (Byte)value;
        } else {
            throw new IllegalArgumentException(UNSUPPORTED_VALUE_TYPE);
        }
    }

    /**
     * Character data and Strings are encoded with the platform default charset, so the bytes
     * depend on the JVM's charset.
     */
    private static byte[] convertAsByteArray(Object value) {

        Class<?> valueClass = value.getClass();
        if(byte[].class == valueClass) {
            return (byte[])value;
        } else if(Byte[].class == valueClass) {
            return convertToByteArray((Byte[])value);
        } else if(Character[].class == valueClass) {
            return convertToByteArray((Character[])value);
        } else if(char[].class == valueClass) {
            return convertToByteArray((char[])value);
        } else if(String.class == valueClass) {
            return ((String)value).getBytes();
        } else {
            throw new IllegalArgumentException(UNSUPPORTED_VALUE_TYPE);
        }
    }

    /**
     * parseDate accepts a Date, a Long (epoch milliseconds) or a String of the pattern lengths.
     * The Calendar step then clears milliseconds: a time ending in .789 ends in .000. The calendar
     * is in the default time zone.
     */
    private static Date convertAsJavaDate(Object value) {

        value = parseDate(value);

        Class<?> valueClass = value.getClass();
        if(Date.class.isAssignableFrom(valueClass)) {
            Calendar cal = Calendar.getInstance();
            cal.setTime((Date)value);
            cal.set(Calendar.MILLISECOND, 0);
            return cal.getTime();
        } else {
            throw new IllegalArgumentException(UNSUPPORTED_VALUE_TYPE);
        }
    }

    /**
     * Clears milliseconds, seconds, minutes and hours in the default time zone. For example,
     * 15:42:07.5 local becomes local midnight of the same day, so the stored millis depend on the
     * JVM time zone.
     */
    private static java.sql.Date convertAsSqlDate(Object value) {

        value = parseDate(value);

        Class<?> valueClass = value.getClass();
        if(Date.class.isAssignableFrom(valueClass)) {
            Calendar cal = Calendar.getInstance();
            cal.setTime((Date)value);
            cal.set(Calendar.MILLISECOND, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.HOUR_OF_DAY, 0);
            return new java.sql.Date(cal.getTimeInMillis());
        } else {
            throw new IllegalArgumentException(UNSUPPORTED_VALUE_TYPE);
        }
    }

    /**
     * Unlike the other two date converters, it keeps the milliseconds exactly as parsed.
     */
    private static Timestamp convertAsSqlTimestamp(Object value) {

        value = parseDate(value);

        Class<?> valueClass = value.getClass();
        if(Date.class.isAssignableFrom(valueClass)) {
            return new Timestamp(((Date)value).getTime());
        } else {
            throw new IllegalArgumentException(UNSUPPORTED_VALUE_TYPE);
        }
    }

    /**
     * A LocalDateTime gets the system default zone. The UTC offset passed to ofLocal is only a
     * preferred offset, used when the local time is ambiguous in that zone, such as in a
     * daylight-saving overlap. Other inputs go through parseDate and are placed at the same
     * instant in the default zone.
     */
    private static ZonedDateTime convertAsZonedDateTime(Object value) {

        Class<?> valueClass = value.getClass();
        if(ZonedDateTime.class == valueClass) {
            return (ZonedDateTime)value;
        } else if(LocalDateTime.class.isAssignableFrom(valueClass)) {
            return ZonedDateTime.ofLocal((LocalDateTime)value, ZoneId.systemDefault(), ZoneOffset.UTC);
        }

        value = parseDate(value);

        valueClass = value.getClass();
        if(Date.class.isAssignableFrom(valueClass)) {
            return ZonedDateTime.ofInstant(((Date)value).toInstant(), ZoneId.systemDefault());
        } else {
            throw new IllegalArgumentException(UNSUPPORTED_VALUE_TYPE);
        }
    }

    /**
     * The map is returned as the same instance without a copy, and its key and value types are not
     * checked.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> convertAsMap(Object value) {

        Class<?> valueClass = value.getClass();
        if(Map.class.isAssignableFrom(valueClass)) {
            return (Map)value;
        } else {
            throw new IllegalArgumentException(UNSUPPORTED_VALUE_TYPE);
        }
    }

    /**
     * Unboxes element by element; a null element throws NullPointerException.
     */
    private static char[] convertToCharArray(Character[] value) {
        char[] chars = new char[value.length];
        for(int i = 0; i < value.length; i++) {
            chars[i] = value[i];
        }
        return chars;
    }

    /**
     * flip sets the limit to the bytes written so decode reads exactly value.length bytes. The
     * decoded buffer's backing array can be larger than its content, so only the first limit chars
     * are copied out.
     */
    private static char[] convertToCharArray(byte[] value) {
        ByteBuffer bb = ByteBuffer.allocate(value.length);
        bb.put(value).flip();
        CharBuffer cb = Charset.defaultCharset().decode(bb);
        return Arrays.copyOf(cb.array(), cb.limit());
    }

    private static char[] convertToCharArray(Byte[] value) {
        byte[] bytes = convertToByteArray(value);
        return convertToCharArray(bytes);
    }

    /**
     * Unboxes element by element; a null element throws NullPointerException.
     */
    private static byte[] convertToByteArray(Byte[] value) {
        byte[] bytes = new byte[value.length];
        for(int i = 0; i < value.length; i++) {
            bytes[i] = value[i];
        }
        return bytes;
    }

    /**
     * As in the decode direction, encode may return a buffer with spare capacity, so the copy is
     * cut at limit to drop trailing unused bytes.
     */
    private static byte[] convertToByteArray(char[] value) {
        CharBuffer cb = CharBuffer.allocate(value.length);
        cb.put(value).flip();
        ByteBuffer bb = Charset.defaultCharset().encode(cb);
        return Arrays.copyOf(bb.array(), bb.limit());
    }

    private static byte[] convertToByteArray(Character[] value) {
        char[] chars = convertToCharArray(value);
        return convertToByteArray(chars);
    }

    /**
     * Reached from parse(String, Class) with a String, which always goes to each helper's text
     * path. The boolean and int branches parse inline; the others delegate. Primitive classes
     * without a branch, such as short, return null, which the caller reports as unsupported.
     */
    private static Object parseForPrimitive(Object value, Class<?> clazz) {

        Object result = null;
        if(boolean.class == clazz) {
            result = Boolean.class.isAssignableFrom(value.getClass()) ? value : parseBoolean(value.toString());
        } else if(int.class == clazz) {
            result = Integer.class.isAssignableFrom(value.getClass()) ? value : parseInteger(value.toString());
        } else if(long.class == clazz) {
            result = parseLongValue(value);
        } else if(float.class == clazz) {
            result = parseFloatValue(value);
        } else if(double.class == clazz) {
            result = parseDoubleValue(value);
        } else if(char.class == clazz) {
            result = parseCharacterValue(value);
        } else if(byte.class == clazz) {
            result = parseByteValue(value);
        }
        return result;
    }

    /**
     * A Byte is returned unchanged; text is parsed with Byte.parseByte, which accepts only -128 to
     * 127.
     */
    private static Object parseByteValue(Object value) {
        if(Byte.class.isAssignableFrom(value.getClass()) || int.class == value.getClass()) {
            return value;
        } else if(Integer.class.isAssignableFrom(value.getClass())) {
            return ((Integer)value).floatValue();
        } else {
            return parseByte(value.toString());
        }
    }

    /**
     * A Character is returned unchanged; text goes to parseCharacter, which needs exactly one
     * char.
     */
    private static Object parseCharacterValue(Object value) {
        if(Character.class.isAssignableFrom(value.getClass()) || int.class == value.getClass()) {
            return value;
        } else if(Integer.class.isAssignableFrom(value.getClass())) {
            return ((Integer)value).floatValue();
        } else {
            return parseCharacter(value.toString());
        }
    }

    /**
     * A Double is returned unchanged, an Integer is widened, and anything else is parsed from its
     * toString with Double.parseDouble.
     */
    private static Object parseDoubleValue(Object value) {

        if(Double.class.isAssignableFrom(value.getClass()) || int.class == value.getClass()) {
            return value;
        } else if(Integer.class.isAssignableFrom(value.getClass())) {
            return ((Integer)value).doubleValue();
        } else {
            return parseDouble(value.toString());
        }
    }

    /**
     * A Long is returned unchanged, an Integer is widened, and anything else is parsed from its
     * toString with Long.parseLong.
     */
    private static Object parseLongValue(Object value) {

        if(Long.class.isAssignableFrom(value.getClass()) || int.class == value.getClass()) {
            return value;
        } else if(Integer.class.isAssignableFrom(value.getClass())) {
            return ((Integer)value).longValue();
        } else {
            return parseLong(value.toString());
        }
    }

    /**
     * A Float is returned unchanged, an Integer is widened, and anything else is parsed from its
     * toString with Float.parseFloat.
     */
    private static Object parseFloatValue(Object value) {
        if(Float.class.isAssignableFrom(value.getClass()) || int.class == value.getClass()) {
            return value;
        } else if(Integer.class.isAssignableFrom(value.getClass())) {
            return ((Integer)value).floatValue();
        } else {
            return parseFloat(value.toString());
        }
    }

    /**
     * Each branch casts the value to the wrapper of originClass and unboxes it. A mismatched value
     * throws ClassCastException, which format catches and reports as invalid.
     */
    private static String formatForPrimitive(Object value, Class<?> originClass) {

        String result = null;
        if(boolean.class == originClass) {
            result = formatBoolean((Boolean)value);
        } else if(int.class == originClass) {
            result = formatInteger((Integer)value);
        } else if(long.class == originClass) {
            result = formatLong((Long)value);
        } else if(float.class == originClass) {
            result = formatFloat((Float)value);
        } else if(double.class == originClass) {
            result = formatDouble((Double)value);
        } else if(char.class == originClass) {
            result = formatCharacter((Character)value);
        } else if(byte.class == originClass) {
            result = formatByte((Byte)value);
        }
        return result;
    }

    /**
     * Uses exact matches for String, Boolean, Character, ZonedDateTime, URI and File. Number, Date
     * and Map accept subclasses and then route again by exact class. An unmatched class returns
     * null. URISyntaxException is declared so parse can catch it along with the rest.
     */
    private static Object parseForObject(String value, Class<?> targetClass) throws URISyntaxException {

        Object result = null;
        if(String.class == targetClass) {
            result = value;
        } else if(Boolean.class == targetClass) {
            result = parseBooleanObject(value);
        } else if(Number.class.isAssignableFrom(targetClass)) {
            result = parseForNumber(value, (Class<? extends Number>)targetClass);
        } else if(Character.class == targetClass) {
            result = parseCharacterObject(value);
        } else if(Date.class.isAssignableFrom(targetClass)) {
            result = parseForDate(value, (Class<? extends Date>)targetClass);
        } else if(ZonedDateTime.class == targetClass) {
            result = parseZonedDateTime(value);
        } else if(URI.class == targetClass) {
            result = parseURI(value);
        } else if(File.class == targetClass) {
            result = parseFile(value);
        } else if(Map.class.isAssignableFrom(targetClass)) {
            // fastjson parses the text as a JSON object, and getInnerMap returns the map behind
            // that object. Text that is not a JSON object throws, which the caller reports as
            // invalid.
            result = JSON.parseObject(value).getInnerMap();
        }
        return result;
    }

    /**
     * The Number branch tests the value's runtime class, not originClass; formatForNumber then
     * picks its formatter by originClass. Unmatched classes return null, which format reports as
     * unsupported.
     */
    private static String formatForObject(Object value, Class<?> originClass) {

        String result = null;
        if(String.class == originClass) {
            result = (String)value;
        } else if(Boolean.class == originClass) {
            result = formatBooleanObject((Boolean)value);
        } else if(Number.class.isAssignableFrom(value.getClass())) {
            result = formatForNumber((Number)value, (Class<? extends Number>)originClass);
        } else if(Character.class == originClass) {
            result = formatCharacterObject((Character)value);
        } else if(Date.class.isAssignableFrom(originClass)) {
            result = formatForDate((Date)value, (Class<? extends Date>)originClass);
        } else if(ZonedDateTime.class == originClass) {
            result = formatZonedDateTime((ZonedDateTime)value);
        } else if(URI.class == originClass) {
            result = formatURI((URI)value);
        } else if(File.class == originClass) {
            result = formatFile((File)value);
        } else if(Map.class.isAssignableFrom(originClass)) {
            // fastjson serialises the map to a JSON string, the counterpart of the Map branch in
            // parseForObject.
            result = JSON.toJSONString(value);
        }
        return result;
    }

    /**
     * Number classes not listed, such as Short, leave the result null and are reported as
     * unsupported.
     */
    private static String formatForNumber(Number value, Class<? extends Number> originClass) {
        String result = null;
        if(Integer.class == originClass) {
            result = formatIntegerObject((Integer)value);
        } else if(Long.class == originClass) {
            result = formatLongObject((Long)value);
        } else if(Float.class == originClass) {
            result = formatFloatObject((Float)value);
        } else if(Double.class == originClass) {
            result = formatDoubleObject((Double)value);
        } else if(Byte.class == originClass) {
            result = formatByteObject((Byte)value);
        } else if(BigInteger.class == originClass) {
            result = formatBigInteger((BigInteger)value);
        } else if(BigDecimal.class == originClass) {
            result = formatBigDecimal((BigDecimal)value);
        }
        return result;
    }

    /**
     * Like formatForNumber, this covers Integer, Long, Float, Double, Byte, BigInteger and
     * BigDecimal; any other Number subclass returns null.
     */
    private static Object parseForNumber(String value, Class<? extends Number> targetClass) {
        Object result = null;
        if(Integer.class == targetClass) {
            result = parseIntegerObject(value);
        } else if(Long.class == targetClass) {
            result = parseLongObject(value);
        } else if(Float.class == targetClass) {
            result = parseFloatObject(value);
        } else if(Double.class == targetClass) {
            result = parseDoubleObject(value);
        } else if(Byte.class == targetClass) {
            result = parseByteObject(value);
        } else if(BigInteger.class == targetClass) {
            result = parseBigInteger(value);
        } else if(BigDecimal.class == targetClass) {
            result = parseBigDecimal(value);
        }
        return result;
    }

    /**
     * The three SQL types are distinct subclasses of java.util.Date, so at most one of these
     * checks matches. A plain Date, or any other subclass, gets the date-time pattern without
     * milliseconds.
     */
    private static String formatForDate(Date value, Class<? extends Date> originClass) {
        if(java.sql.Date.class.isAssignableFrom(originClass)) {
            return formatDate(value, PATTERN_DATE);
        } else if(Timestamp.class.isAssignableFrom(originClass)) {
            return formatDate(value, PATTERN_TIMESTAMP);
        } else if(Time.class.isAssignableFrom(originClass)) {
            return formatDate(value, PATTERN_TIME);
        } else {
            return formatDate(value, PATTERN_DATETIME);
        }
    }

    /**
     * Reuses the convertAs methods, so the text must match one of the lengths parseDate accepts. A
     * java.sql.Date result is cut to local midnight, and a java.util.Date result loses its
     * milliseconds.
     */
    private static Object parseForDate(String value, Class<? extends Date> targetClass) {
        if(java.sql.Date.class.isAssignableFrom(targetClass)) {
            return convertAsSqlDate(value);
        } else if(Timestamp.class.isAssignableFrom(targetClass)) {
            return convertAsSqlTimestamp(value);
        } else {
            return convertAsJavaDate(value);
        }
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
     * Accepts "true" in any case or exactly "1"; every other string, including "yes" or " true",
     * gives false. It never throws.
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
     * Unboxes to a byte[] so both array forms share the same Base64 encoding; a null element
     * throws NullPointerException.
     */
    private static String formatByteObjectArray(Byte[] value) {
        byte[] bytes = new byte[value.length];
        for(int i = 0; i < value.length; i++) {
            bytes[i] = value[i];
        }
        return formatByteArray(bytes);
    }

    /**
     * Decodes through parseByteArray and boxes each byte, so both array targets accept the same
     * Base64 text.
     */
    private static Byte[] parseByteObjectArray(String value) {
        byte[] sourceBytes = parseByteArray(value);
        Byte[] bytes = new Byte[sourceBytes.length];
        for(int i = 0; i < sourceBytes.length; i++) {
            bytes[i] = sourceBytes[i];
        }
        return bytes;
    }

    /**
     * Uses the standard Base64 alphabet with padding, not the URL-safe variant.
     */
    private static String formatByteArray(byte[] value) {
        return Base64.getEncoder().encodeToString(value);
    }

    /**
     * The basic decoder throws IllegalArgumentException on characters outside the alphabet or on
     * bad padding, and parse reports that as an invalid value.
     */
    private static byte[] parseByteArray(String value) {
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
     * Takes the string's UTF-16 units, so a character outside the Basic Multilingual Plane, which
     * needs two units, is rejected along with empty and longer text.
     */
    private static char parseCharacter(String value) {
        char[] chars = value.toCharArray();
        if(chars.length == 1) {
            return chars[0];
        } else {
            throw new IllegalArgumentException("Invalid charcater");
        }
    }

    /**
     * A new SimpleDateFormat per call avoids sharing one instance between threads. It formats in
     * the JVM default time zone.
     */
    private static String formatDate(Date value, String pattern) {
        return new SimpleDateFormat(pattern).format(value);
    }

    /**
     * A Date returns as is, and a Long is read as epoch milliseconds. A String is matched to a
     * pattern by length: 19 chars for date-time, 10 for date-only, 23 with milliseconds. Any other
     * length, or any other class, falls through to the final exception.
     */
    private static Date parseDate(Object value) {

        Class<?> valueClass = value.getClass();
        if(Date.class.isAssignableFrom(valueClass)) {
            return  (Date)value;
        } else if(Long.class == valueClass) {
            return new Date((Long)value);
        } else if(String.class == valueClass){
            String str = (String)value;
            try {
                // SimpleDateFormat is lenient by default, so out-of-range fields of the right
                // length roll over rather than fail. Parsing uses the default time zone.
                if (str.length() == PATTERN_DATETIME.length()) {
                    return new SimpleDateFormat(PATTERN_DATETIME).parse(str);
                } else if (str.length() == PATTERN_DATE.length()) {
                    return new SimpleDateFormat(PATTERN_DATE).parse(str);
                } else if (str.length() == PATTERN_TIMESTAMP.length()) {
                    return new SimpleDateFormat(PATTERN_TIMESTAMP).parse(str);
                }
            } catch (ParseException e) {
                throw new RuntimeException("Cannot parse string to date.", e);
            }
        }
        throw new RuntimeException("Cannot parse string to date.");
    }

    private static String formatZonedDateTime(ZonedDateTime value) {
        return value.toString();
    }

    /**
     * Parses ISO text with an offset and an optional zone ID, which is the same form
     * formatZonedDateTime writes, so the two round-trip.
     */
    private static ZonedDateTime parseZonedDateTime(String value) {
        return ZonedDateTime.parse(value);
    }

    private static String formatURI(URI value) {
        return value.toString();
    }

    /**
     * Throws the checked URISyntaxException for malformed text; parse catches it and reports an
     * invalid value.
     */
    private static URI parseURI(String value) throws URISyntaxException {
        return new URI(value);
    }

    private static String formatFile(File file) {
        return file.toString();
    }

    /**
     * Builds the path only; the file is not checked for existence or accessed.
     */
    private static File parseFile(String value) {
        return new File(value);
    }
}
