/*
 * Converts resource model values between Java objects, their string form and other Java types.
 * format turns a value into text: it first normalizes the value with convert to the class being
 * formatted, then dispatches on whether that class is an array, a primitive or an object type.
 * parse reverses this by dispatching on the target class. The EnumResourceValueType overloads
 * check the value's runtime class against the type's supported origin classes, run optional filter
 * hooks before and after, and delegate to the Class overloads using the type's target class. Null
 * and the empty string are treated alike: format returns null, while parse and convert return a
 * type default. Byte arrays travel as Base64 text, and dates use fixed SimpleDateFormat patterns.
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
 * 资源模型对象值关具规格式化工具
 *
 */
public class ResourceValueUtil {

	/**
	 * These patterns also serve as length probes in parseDate, which picks a pattern by string
	 * length alone: the date pattern is 10 characters, the datetime pattern 19 and the timestamp
	 * pattern 23, so no two can collide.
	 */
	private static final String PATTERN_DATE = "yyyy-MM-dd";
	private static final String PATTERN_TIME = "HH:mm:ss";
	private static final String PATTERN_DATETIME = "yyyy-MM-dd HH:mm:ss";
	private static final String PATTERN_TIMESTAMP = "yyyy-MM-dd HH:mm:ss.SSS";
	
	public static String format(Object value, EnumResourceValueType originType){
		return format(value, originType, null);
	}
	
	/**
	 * formatBefore runs only on a non-null, non-empty value, and the supported-class check runs on
	 * what formatBefore returns, so a filter may change the value's class as long as the new class
	 * is listed. The check compares the exact runtime class, so a subclass of a listed class is
	 * rejected unless it is listed itself. formatAfter is skipped when the result is null, which
	 * here happens only for null or empty input.
	 */
	public static String format(Object value, EnumResourceValueType originType, ResourceValueFormatFilter filter){
		if(originType == null){
			throw new IllegalArgumentException("'originType' must be not null.");
		}
		if(filter!=null && value!=null && !"".equals(value)){
			value = filter.formatBefore(value, originType);
		}
		if(value!=null && !"".equals(value)){
			if(!originType.getSupportedOriginClasses().contains(value.getClass())){
				throw new IllegalArgumentException("Unsupported value class, valueClass="+value.getClass());
			}
		}
		// Formatting uses the type's target class rather than the value's own class, so the value
		// is converted to the target class first, for example an Integer becomes a Long before it
		// is turned into text.
		String result = format(value, originType.getTargetClass());
		if(filter != null && result != null && !result.isEmpty()){
			result = filter.formatAfter(result, originType);
		}
		return result;
	}
	 
	/**
	 * Returns null only for null or empty input; any other outcome is either a non-null string or
	 * an IllegalArgumentException. For example, format(42, Long.class) converts the Integer 42 to
	 * the Long 42, then formatForObject and formatForNumber produce "42".
	 */
	public static String format(Object value, Class<?> originClass){
		if(originClass == null){
			throw new IllegalArgumentException("'originClass' must be not null.");
		}
		if(value==null || "".equals(value)){
			return null;
		}
		
		String result = null;
		Throwable throwable = null;
		try{
			// Converting first, for the classes convert supports, lets each formatter below cast straight to originClass.
			if(!originClass.isPrimitive() && Byte[].class != originClass && URI.class != originClass && File.class != originClass){
				value = convert(value, originClass);
			}
			// This returns from inside the try, so the null check below never sees this path;
			// convertAsString has already produced the text, for example by decoding a byte[] with
			// the platform default charset.
			if(String.class == originClass) {
				return (String)value;
			} else if(originClass.isArray()){
				// Byte[] skips convert, so it arrives here as passed, while byte[] has already
				// gone through convertAsByteArray; both end as Base64. Any other array class fails
				// inside convert, because convert supports only byte[], and is reported as
				// invalid.
				if(Byte[].class == originClass){
					result = formatByteObjectArray((Byte[])value);
				} else if(byte[].class == originClass){
					result = formatByteArray((byte[])value);
				}
			} else if(originClass.isPrimitive()){
				result = formatForPrimitive(value, originClass);
			} else {
				result = formatForObject(value, originClass);
			}
		} catch(Throwable e){
			throwable = e;
		}
		
		// A null result separates two cases: with a caught cause the value was invalid for the
		// class; without one, no branch handled the class at all.
		if(result == null){
			if(throwable !=null){
				throw new IllegalArgumentException("Invalid value originClass="+originClass.getName(), throwable);
			}
			throw new IllegalArgumentException("Unsupported value originClass="+originClass.getName());
		}
		return result;
	}
	
	/**
	 * Parses without a filter; because the filter is null, the false flag has no extra effect.
	 */
	public static <T> T parse(String value, EnumResourceValueType targetType){
		return parse(value, targetType, null, false);
	}
	
	/**
	 * With a filter, parseBefore always runs on non-empty input.
	 */
	public static <T> T parse(String value, EnumResourceValueType targetType, ResourceValueParseFilter filter){
		return parse(value, targetType, filter, true);
	}
	
	/**
	 * doParseBefore lets a caller skip parseBefore while still getting parseAfter. Unlike format
	 * and convert, no supported-class check is made here.
	 */
	public static <T> T parse(String value, EnumResourceValueType targetType, ResourceValueParseFilter filter, boolean doParseBefore){
		if(targetType == null){
			throw new IllegalArgumentException("'targetType' must be not null.");
		}
		if(doParseBefore){
			if(filter!=null && value!=null && !value.isEmpty()){
				value = filter.parseBefore(value, targetType);
			}
		}
		// Null or empty input still reaches this call and comes back as a type default. For a
		// primitive int target that default is the Integer 0, which is non-null, so parseAfter
		// then runs on it.
		Object result = parse(value, targetType.getTargetClass());
		if(filter!=null && result!=null && !"".equals(result)){
			result = filter.parseAfter(result, targetType);
		}
		// The cast is unchecked, so a mismatch between T and the parsed class shows up as a
		// ClassCastException at the caller's assignment.
		return (T)result;
	}
	
	@SuppressWarnings("unchecked")
	public static <T> T parse(String value, Class<?> targetClass){
		if(targetClass == null){
			throw new IllegalArgumentException("'targetClass' must be not null.");
		}
		Object result = null;
		if(value==null || "".equals(value)){
			// For empty input, primitives get their zero value, primitive arrays an empty array,
			// and a String target gets "" back; every other target gets null.
			result = convertAsNull(value, targetClass);
		} else {
			Throwable throwable = null;
			try{
				// Array targets other than byte[] and Byte[] leave the result null and end as
				// unsupported.
				if(targetClass.isArray()){
					if(byte[].class == targetClass){
						result = parseByteArray(value);
					} else if(Byte[].class == targetClass){
						result = parseByteObjectArray(value);
					}
				} else if(targetClass.isPrimitive()){
					result = parseForPrimitive(value, targetClass);
				} else {
					result = parseForObject(value, targetClass);
				}
			} catch(Throwable e){
				throwable = e;
			}
			
			if(result == null){
				if(throwable !=null){
					throw new IllegalArgumentException("Invalid valu targetClass="+targetClass.getName(), throwable);
				}
				throw new IllegalArgumentException("Unsupported value targetClass="+targetClass.getName());
			}
		}
		
		return (T)result;
	}
	
	/**
	 * Applies the same exact-class check as format, without filter hooks, then converts to the
	 * type's target class.
	 */
	public static <T> T convert(Object value, EnumResourceValueType targetType){
		if(targetType == null){
			throw new IllegalArgumentException("'targetType' must be not null.");
		}
		if(value!=null && !"".equals(value)){
			if(!targetType.getSupportedOriginClasses().contains(value.getClass())){
				throw new IllegalArgumentException("Unsupported value class.");
			}
		}
		Object result = convert(value, targetType.getTargetClass());
		return (T)result;
	}
	
	@SuppressWarnings("unchecked")
	public static <T> T convert(Object value, Class<T> targetClass){
		if(targetClass == null){
			throw new IllegalArgumentException("'targetClass' must be not null.");
		}
		if(value==null || "".equals(value)){
			if(targetClass.isPrimitive()){
				Object array = Array.newInstance(targetClass, 1);
				return (T)Array.get(array, 0);
			} else if(targetClass.isArray() && targetClass.getComponentType().isPrimitive()){
				return (T)Array.newInstance(targetClass.getComponentType(), 0);
			} else if(value!=null && String.class == targetClass){
				return (T)value;
			}
			return null;
		}
		
		Object result;
		if(String.class == targetClass) {
			result = convertAsString(value);
		} else if(Boolean.class == targetClass){
			result = convertAsBooleanObject(value);
		} else if(Integer.class == targetClass){
			result = convertAsIntegerObject(value);
		} else if(Long.class == targetClass){
			result = convertAsLongObject(value);
		} else if(Float.class == targetClass){
			result = convertAsFloatObject(value);
		} else if(Double.class == targetClass){
			result = convertAsDoubleObject(value);
		} else if(BigInteger.class == targetClass){
			result = convertAsBigIntegerObject(value);
		} else if(BigDecimal.class == targetClass){
			result = convertAsBigDecimal(value);
		} else if(Character.class == targetClass){
			result = convertAsCharacter(value);
		} else if(Byte.class == targetClass){
			result = convertAsByteObject(value);
		} else if(byte[].class == targetClass){
			result = convertAsByteArray(value);
		} else if(Date.class == targetClass){
			result = convertAsJavaDate(value);
		} else if(java.sql.Date.class == targetClass){
			result = convertAsSqlDate(value);
		} else if(java.sql.Timestamp.class == targetClass){
			result = convertAsSqlTimestamp(value);
		} else if(ZonedDateTime.class == targetClass){
			result = convertAsZonedDateTime(value);
		} else if(Map.class == targetClass){
			result = convertAsMap(value);
		} else {
			throw new IllegalArgumentException("Unsupported targetClass="+targetClass);
		}
		
		return (T)result;
	}
	
	@SuppressWarnings("unchecked")
	public static <T> T convertAsNull(Object value, Class<?> targetClass) {
		if(targetClass.isPrimitive()){
			Object array = Array.newInstance(targetClass, 1);
			return (T)Array.get(array, 0);
		} else if(targetClass.isArray() && targetClass.getComponentType().isPrimitive()){
			return (T)Array.newInstance(targetClass.getComponentType(), 0);
		} else if(value!=null && String.class == targetClass){
			return (T)value;
		}
		return null;
	}
	
	/**
	 * Character[], Byte[] and byte[] are first turned into a char[] and then fall through to the
	 * char[] check below. The byte forms are decoded with the platform default charset. Other
	 * classes, such as Integer, are rejected, so format(5, String.class) fails.
	 */
	private static String convertAsString(Object value){
		Class<?> valueClass = value.getClass();
		if(String.class == valueClass) {
			return (String)value;
		} else if(Character[].class == valueClass){
			value = convertToCharArray((Character[])value);
		} else if(Byte[].class == valueClass){
			value = convertToCharArray((Byte[])value);
		} else if(byte[].class == valueClass){
			value = convertToCharArray((byte[])value);
		} else if(File.class == valueClass || URI.class == valueClass || URL.class == valueClass){
			return value.toString();
		}
		
		// The class is read again because the branches above may have replaced the value with a
		// char[].
		valueClass = value.getClass();
		if(char[].class == valueClass){
			return new String((char[])value);
		}
		throw new IllegalArgumentException("Unsupported value type.");
	}
	
	/**
	 * The Integer 1 maps to true and every other integer to false. Strings go through
	 * Boolean.valueOf, so only "true" in any case is true; the string "1" gives false here,
	 * whereas parseBoolean accepts it.
	 */
	private static Boolean convertAsBooleanObject(Object value){
		Class<?> valueClass = value.getClass();
		if(Boolean.class == valueClass) {
			return (Boolean)value;
		} else if(boolean.class == valueClass){
			return (boolean)value;
		} else if(Integer.class == valueClass){
			return (int)value == 1;
		} else if(int.class == valueClass){
			return (int)value == 1;
		} else if(String.class == valueClass){
			return Boolean.valueOf((String)value);
		}
		throw new IllegalArgumentException("Unsupported value type.");
	}
	
	/**
	 * Only Integer and String are accepted, so a Long is rejected rather than narrowed. A string
	 * out of range, such as "2147483648", throws NumberFormatException.
	 */
	private static Integer convertAsIntegerObject(Object value){
		Class<?> valueClass = value.getClass();
		if(Integer.class == valueClass) {
			return (Integer)value;
		} else if(int.class == valueClass){
			return (int)value;
		} else if(String.class == valueClass){
			return Integer.valueOf((String)value);
		}
		throw new IllegalArgumentException("Unsupported value type.");
	}
	
	private static Long convertAsLongObject(Object value){
		Class<?> valueClass = value.getClass();
		if(Long.class == valueClass) {
			return (Long)value;
		} else if(Integer.class == valueClass){
			return ((Integer)value).longValue();
		} else if(String.class == valueClass){
			return Long.valueOf((String)value);
		}
		throw new IllegalArgumentException("Unsupported value type.");
	}
	
	/**
	 * Widening a Long to float can round: the Long 16777217 becomes 1.6777216E7, because float
	 * holds only 24 bits of precision. Double input is not accepted.
	 */
	private static Float convertAsFloatObject(Object value){
		Class<?> valueClass = value.getClass();
		if(Float.class == valueClass) {
			return (Float)value;
		} else if(Long.class == valueClass){
			return ((Long)value).floatValue();
		} else if(Integer.class == valueClass){
			return ((Integer)value).floatValue();
		} else if(String.class == valueClass){
			return Float.valueOf((String)value);
		}
		throw new IllegalArgumentException("Unsupported value type.");
	}
	
	/**
	 * A Long converts exactly only up to 2^53 in magnitude; Float input is not accepted.
	 */
	private static Double convertAsDoubleObject(Object value){
		Class<?> valueClass = value.getClass();
		if(Double.class == valueClass) {
			return (Double)value;
		} else if(Long.class == valueClass){
			return ((Long)value).doubleValue();
		} else if(Integer.class == valueClass){
			return ((Integer)value).doubleValue();
		} else if(String.class == valueClass){
			return Double.valueOf((String)value);
		}
		throw new IllegalArgumentException("Unsupported value type.");
	}
	
	private static BigInteger convertAsBigIntegerObject(Object value){
		Class<?> valueClass = value.getClass();
		if(BigInteger.class == valueClass) {
			return (BigInteger)value;
		} else if(Long.class == valueClass){
			return BigInteger.valueOf((Long)value);
		} else if(Integer.class == valueClass){
			return BigInteger.valueOf((Integer)value);
		} else if(String.class == valueClass){
			return new BigInteger((String)value);
		}
		throw new IllegalArgumentException("Unsupported value type.");
	}
	
	/**
	 * BigDecimal.valueOf(Double) goes through Double.toString, so the Double 0.1 becomes exactly
	 * 0.1 rather than its full binary expansion.
	 */
	private static BigDecimal convertAsBigDecimal(Object value){
		Class<?> valueClass = value.getClass();
		if(BigDecimal.class == valueClass) {
			return (BigDecimal)value;
		} else if(Long.class == valueClass){
			return BigDecimal.valueOf((Long)value);
		} else if(Integer.class == valueClass){
			return BigDecimal.valueOf((Integer)value);
		} else if(Double.class == valueClass){
			return BigDecimal.valueOf((Double)value);
		} else if(String.class == valueClass){
			return new BigDecimal((String)value);
		}
		throw new IllegalArgumentException("Unsupported value type.");
	}
	
	private static Character convertAsCharacter(Object value){
		Class<?> valueClass = value.getClass();
		if(Character.class == valueClass) {
			return (Character)value;
		}
		throw new IllegalArgumentException("Unsupported value type.");
	}
	
	private static Byte convertAsByteObject(Object value){
		Class<?> valueClass = value.getClass();
		if(Byte.class == valueClass) {
			return (Byte)value;
		}
		throw new IllegalArgumentException("Unsupported value type.");
	}
	
	/**
	 * String.getBytes and the char conversions below all use the platform default charset, so the
	 * bytes produced for the same text depend on the JVM's default.
	 */
	private static byte[] convertAsByteArray(Object value){
		Class<?> valueClass = value.getClass();
		if(byte[].class == valueClass) {
			return (byte[])value;
		} else if(Byte[].class == valueClass){
			return convertToByteArray((Byte[])value);
		} else if(Character[].class == valueClass){
			return convertToByteArray((Character[])value);
		} else if(char[].class == valueClass){
			return convertToByteArray((char[])value);
		} else if(String.class == valueClass){
			return ((String)value).getBytes();
		}
		throw new IllegalArgumentException("Unsupported value type.");
	}
	
	/**
	 * parseDate normalizes the value first, then a Calendar in the default time zone clears the
	 * milliseconds: a Date at 12:00:00.750 becomes 12:00:00.000. The result is a plain
	 * java.util.Date even when a Timestamp is passed in.
	 */
	private static Date convertAsJavaDate(Object value){
		value = parseDate(value);
		Class<?> valueClass = value.getClass();
		if(Date.class.isAssignableFrom(valueClass)) {
			Calendar cal = Calendar.getInstance();
			cal.setTime((Date)value);
			cal.set(Calendar.MILLISECOND, 0);
			return cal.getTime();
		}
		throw new IllegalArgumentException("Unsupported value type.");
	}
	
	/**
	 * Clears every field below the day in the default time zone, so a time of 23:59:59.999 becomes
	 * local midnight of the same day.
	 */
	private static java.sql.Date convertAsSqlDate(Object value){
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
		}
		throw new IllegalArgumentException("Unsupported value type.");
	}
	
	/**
	 * Milliseconds are kept. For string input, only the 23-character timestamp pattern carries
	 * them.
	 */
	private static java.sql.Timestamp convertAsSqlTimestamp(Object value){
		value = parseDate(value);
		Class<?> valueClass = value.getClass();
		if(Date.class.isAssignableFrom(valueClass)) {
			return new java.sql.Timestamp(((Date)value).getTime());
		}
		throw new IllegalArgumentException("Unsupported value type.");
	}
	
	/**
	 * A LocalDateTime is placed in the system default zone, and ZoneOffset.UTC is used only as the
	 * preferred offset when that local time is ambiguous. Any other value goes through parseDate
	 * and is shown as an instant in the default zone.
	 */
	private static ZonedDateTime convertAsZonedDateTime(Object value){
		Class<?> valueClass = value.getClass();
		if(ZonedDateTime.class == valueClass) {
			return (ZonedDateTime)value;
		} else if(LocalDateTime.class.isAssignableFrom(valueClass)){
			return ZonedDateTime.ofLocal((LocalDateTime)value, ZoneId.systemDefault(), ZoneOffset.UTC);
		} else {
			value = parseDate(value);
			valueClass = value.getClass();
			if(Date.class.isAssignableFrom(valueClass)) {
				return ZonedDateTime.ofInstant(((Date)value).toInstant(), ZoneId.systemDefault());
			}
			throw new IllegalArgumentException("Unsupported value type.");
		}
	}
	
	/**
	 * The cast is unchecked; the keys are not verified to be strings.
	 */
	private static Map<String, Object> convertAsMap(Object value){
		Class<?> valueClass = value.getClass();
		if(Map.class.isAssignableFrom(valueClass)) {
			return (Map<String, Object>)value;
		}
		throw new IllegalArgumentException("Unsupported value type.");
	}
	
	/**
	 * A null element throws a NullPointerException when it is unboxed.
	 */
	private static char[] convertToCharArray(Character[] value){
		char[] chars = new char[value.length];
		for(int i=0;i<value.length;i++){
			chars[i] = value[i].charValue();
		}
		return chars;
	}
	
	/**
	 * Charset.decode replaces malformed input rather than throwing. The decoded buffer's backing
	 * array can be longer than its content, so only the chars up to limit are copied.
	 */
	private static char[] convertToCharArray(byte[] value){
		ByteBuffer bb = ByteBuffer.allocate(value.length);
		bb.put(value).flip();
		CharBuffer cb = Charset.defaultCharset().decode(bb);
		return Arrays.copyOf(cb.array(), cb.limit());
	}
	
	private static char[] convertToCharArray(Byte[] value){
		byte[] bytes = convertToByteArray(value);
		return convertToCharArray(bytes);
	}
	
	private static byte[] convertToByteArray(Byte[] value){
		byte[] bytes = new byte[value.length];
		for(int i=0;i<value.length;i++){
			bytes[i] = value[i];
		}
		return bytes;
	}
	
	/**
	 * Encoding with the default charset can produce more bytes than chars, and the buffer's
	 * backing array can be larger than what was written; copying up to limit keeps exactly the
	 * encoded bytes.
	 */
	private static byte[] convertToByteArray(char[] value){
		CharBuffer cb = CharBuffer.allocate(value.length);
		cb.put(value).flip();
		ByteBuffer bb = Charset.defaultCharset().encode(cb);
		return Arrays.copyOf(bb.array(), bb.limit());
	}
	
	private static byte[] convertToByteArray(Character[] value){
		char[] chars = convertToCharArray(value);
		return convertToByteArray(chars);
	}
	
	/**
	 * parse passes a String, so on that path each branch ends in the string parser: for example,
	 * "12" with long.class becomes the Long 12 through parseLong. A primitive not listed, such as
	 * short.class, returns null, which parse reports as unsupported.
	 */
	private static Object parseForPrimitive(Object value, Class<?> clazz){
		Object result = null;
		if(boolean.class == clazz){
			if(Boolean.class.isAssignableFrom(value.getClass())){
				result = value;
			} else {
				result = parseBoolean(value.toString());
			}
		} else if(int.class == clazz){
			if(Integer.class.isAssignableFrom(value.getClass())){
				result = value;
			} else {
				result = parseInteger(value.toString());
			}
		} else if(long.class == clazz){
			if(Long.class.isAssignableFrom(value.getClass())){
				result = value;
			} else if(Integer.class.isAssignableFrom(value.getClass())){
				result = ((Integer)value).longValue();
			} else if(int.class == value.getClass()){
				result = (int)value;
			} else {
				result = parseLong(value.toString());
			}
		} else if(float.class == clazz){
			if(Float.class.isAssignableFrom(value.getClass())){
				result = value;
			} else if(Integer.class.isAssignableFrom(value.getClass())){
				result = ((Integer)value).floatValue();
			} else if(int.class == value.getClass()){
				result = (int)value;
			} else {
				result = parseFloat(value.toString());
			}
		} else if(double.class == clazz){
			if(Double.class.isAssignableFrom(value.getClass())){
				result = value;
			} else if(Integer.class.isAssignableFrom(value.getClass())){
				result = ((Integer)value).doubleValue();
			} else if(int.class == value.getClass()){
				result = (int)value;
			} else {
				result = parseDouble(value.toString());
			}
		} else if(char.class == clazz){
			if(Character.class.isAssignableFrom(value.getClass())){
				result = value;
			} else if(Integer.class.isAssignableFrom(value.getClass())){
				result = ((Integer)value).floatValue();
			} else if(int.class == value.getClass()){
				result = (int)value;
			} else {
				result = parseCharacter(value.toString());
			}
		} else if(byte.class == clazz){
			if(Byte.class.isAssignableFrom(value.getClass())){
				result = value;
			} else if(Integer.class.isAssignableFrom(value.getClass())){
				result = ((Integer)value).floatValue();
			} else if(int.class == value.getClass()){
				result = (int)value;
			} else {
				result = parseByte(value.toString());
			}
		}
		return result;
	}
	
	/**
	 * Casts to the wrapper because format skips convert for primitives. A primitive not listed,
	 * such as short.class, leaves the result null.
	 */
	private static String formatForPrimitive(Object value, Class<?> originClass){
		String result = null;
		if(boolean.class == originClass){
			result = formatBoolean((Boolean)value);
		} else if(int.class == originClass){
			result = formatInteger((Integer)value);
		} else if(long.class == originClass){
			result = formatLong((Long)value);
		} else if(float.class == originClass){
			result = formatFloat((Float)value);
		} else if(double.class == originClass){
			result = formatDouble((Double)value);
		} else if(char.class == originClass){
			result = formatCharacter((Character)value);
		} else if(byte.class == originClass){
			result = formatByte((Byte)value);
		}
		return result;
	}
	
	/**
	 * Number classes go to parseForNumber, which matches exact classes, so a Number not listed
	 * there, such as Short, returns null. Date classes are parsed through parseDate by string
	 * length. File has no branch here, so parsing to File is reported as unsupported.
	 */
	private static Object parseForObject(String value, Class<?> targetClass) throws URISyntaxException{
		Object result = null;
		if(String.class == targetClass) {
			result = value;
		} else if(Boolean.class == targetClass){
			result = parseBooleanObject(value);
		} else if(Number.class.isAssignableFrom(targetClass)){
			result = parseForNumber(value, (Class<? extends Number>)targetClass);
		} else if(Character.class == targetClass){
			result = parseCharacterObject(value);
		} else if(Date.class.isAssignableFrom(targetClass)){
			result = parseForDate(value, (Class<? extends Date>)targetClass);
		} else if(ZonedDateTime.class == targetClass) {
			result = parseZonedDateTime(value);
		} else if(URI.class == targetClass){
			result = parseURI(value);
		} else if(Map.class.isAssignableFrom(targetClass)) {
			// fastjson parses the text as a JSON object and getInnerMap returns the map behind it.
			// Text that is not a JSON object throws, and parse reports it as invalid.
			result = JSON.parseObject(value).getInnerMap();
		}
		
		return result;
	}
	
	private static String formatForObject(Object value, Class<?> originClass){
		String result = null;
		if(String.class == originClass) {
			result = (String)value;
		} else if(Boolean.class == originClass){
			result = formatBooleanObject((Boolean)value);
		} else if(Number.class.isAssignableFrom(value.getClass())){
			result = formatForNumber((Number)value, (Class<? extends Number>)originClass);
		} else if(Character.class == originClass){
			result = formatCharacterObject((Character)value);
		} else if(Date.class.isAssignableFrom(originClass)){
			result = formatForDate((Date)value, (Class<? extends Date>)originClass);
		} else if(ZonedDateTime.class == originClass) {
			result = formatZonedDateTime((ZonedDateTime)value);
		} else if(URI.class == originClass){
			result = formatURI((URI)value);
		} else if(File.class == originClass){
			result = formatFile((File)value);
		} else if(Map.class.isAssignableFrom(originClass)) {
			result = JSON.toJSONString(value);
		}
		return result;
	}
	
	private static String formatForNumber(Number value, Class<? extends Number> originClass){
		String result = null;
		if(Integer.class == originClass) {
			result = formatIntegerObject((Integer)value);
		} else if(Long.class == originClass){
			result = formatLongObject((Long)value);
		} else if(Float.class == originClass){
			result = formatFloatObject((Float)value);
		} else if(Double.class == originClass){
			result = formatDoubleObject((Double)value);
		} else if(Byte.class == originClass){
			result = formatByteObject((Byte)value);
		} else if(BigInteger.class == originClass){
			result = formatBigInteger((BigInteger)value);
		} else if(BigDecimal.class == originClass){
			result = formatBigDecimal((BigDecimal)value);
		}
		return result;
	}
	
	private static Object parseForNumber(String value, Class<? extends Number> targetClass){
		Object result = null;
		if(Integer.class == targetClass) {
			result = parseIntegerObject(value);
		} else if(Long.class == targetClass){
			result = parseLongObject(value);
		} else if(Float.class == targetClass){
			result = parseFloatObject(value);
		} else if(Double.class == targetClass){
			result = parseDoubleObject(value);
		} else if(Byte.class == targetClass){
			result = parseByteObject(value);
		} else if(BigInteger.class == targetClass){
			result = parseBigInteger(value);
		} else if(BigDecimal.class == targetClass){
			result = parseBigDecimal(value);
		}
		return result;
	}
	
	/**
	 * Picks the pattern from the declared class; java.util.Date and any other subclass use the
	 * datetime pattern. All patterns format in the default time zone.
	 */
	private static String formatForDate(Date value, Class<? extends Date> originClass){
		
		if(java.sql.Date.class.isAssignableFrom(originClass)) {
			return formatDate(value, PATTERN_DATE);
		} else if(java.sql.Timestamp.class.isAssignableFrom(originClass)){
			return formatDate(value, PATTERN_TIMESTAMP);
		} else if(java.sql.Time.class.isAssignableFrom(originClass)){
			return formatDate(value, PATTERN_TIME);
		} 
		return formatDate(value, PATTERN_DATETIME);
	}
	
	/**
	 * The string goes through parseDate's length dispatch, so a 10-character string with a
	 * Timestamp target parses with the date pattern and gives local midnight with zero
	 * milliseconds.
	 */
	private static Object parseForDate(String value, Class<? extends Date> targetClass){
		if(java.sql.Date.class.isAssignableFrom(targetClass)) {
			return convertAsSqlDate(value);
		} else if(java.sql.Timestamp.class.isAssignableFrom(targetClass)){
			return convertAsSqlTimestamp(value);
		}
		return convertAsJavaDate(value);
	}
	
	//Boolean
	private static String formatBooleanObject(Boolean value){
		return value.toString();
	}
	
	private static Boolean parseBooleanObject(String value){
		return parseBoolean(value);
	}
	
	//boolean
	private static String formatBoolean(boolean value){
		return Boolean.valueOf(value).toString();
	}
	
	/**
	 * Accepts "true" in any case or "1"; anything else, including "yes", gives false and never
	 * throws.
	 */
	private static boolean parseBoolean(String value){
		return "true".equalsIgnoreCase(value) || "1".equals(value);
	}
	
	//Integer
	private static String formatIntegerObject(Integer value){
		return value.toString();
	}
	
	private static Integer parseIntegerObject(String value){
		return parseInteger(value);
	}
	
	//int
	private static String formatInteger(int value){
		return Integer.valueOf(value).toString();
	}
	
	/**
	 * No trimming is done, so " 12" throws a NumberFormatException, which parse catches and
	 * reports as invalid.
	 */
	private static int parseInteger(String value){
		return Integer.parseInt(value);
	}
	
	//Long
	private static String formatLongObject(Long value){
		return value.toString();
	}
	
	private static Long parseLongObject(String value){
		return parseLong(value);
	}
	
	//long
	private static String formatLong(long value){
		return Long.valueOf(value).toString();
	}
	
	private static long parseLong(String value){
		return Long.parseLong(value);
	}
	
	//Float
	private static String formatFloatObject(Float value){
		return value.toString();
	}
	
	private static Float parseFloatObject(String value){
		return parseFloat(value);
	}
	
	//float
	private static String formatFloat(float value){
		return Float.valueOf(value).toString();
	}
	
	private static float parseFloat(String value){
		return Float.parseFloat(value);
	}
	
	//Double
	private static String formatDoubleObject(Double value){
		return value.toString();
	}
	
	private static Double parseDoubleObject(String value){
		return parseDouble(value);
	}
	
	//double
	private static String formatDouble(double value){
		return Double.valueOf(value).toString();
	}
	
	private static double parseDouble(String value){
		return Double.parseDouble(value);
	}
	
	//BigInteger
	private static String formatBigInteger(BigInteger value){
		return value.toString();
	}
	
	private static BigInteger parseBigInteger(String value){
		return new BigInteger(value);
	}
	
	//BigDecimal
	private static String formatBigDecimal(BigDecimal value){
		return value.toString();
	}
	
	private static BigDecimal parseBigDecimal(String value){
		return new BigDecimal(value);
	}
	
	//Byte
	private static String formatByteObject(Byte value){
		return value.toString();
	}
	
	private static Byte parseByteObject(String value){
		return Byte.valueOf(value);
	}
	
	//byte
	private static String formatByte(byte value){
		return Byte.valueOf(value).toString();
	}
	
	/**
	 * The range is -128 to 127, so "128" throws a NumberFormatException.
	 */
	private static byte parseByte(String value){
		return Byte.valueOf(value);
	}
	
	//Byte[]
	private static String formatByteObjectArray(Byte[] value){
		byte[] bytes = new byte[value.length];
		for(int i=0;i<value.length;i++){
			bytes[i] = value[i];
		}
		return formatByteArray(bytes);
	}
	
	private static Byte[] parseByteObjectArray(String value){
		byte[] primitiveBytes = parseByteArray(value);
		Byte[] bytes = new Byte[primitiveBytes.length];
		for(int i=0;i<primitiveBytes.length;i++){
			bytes[i] = primitiveBytes[i];
		}
		return bytes;
	}
	
	//byte[]
	private static String formatByteArray(byte[] value){
		// Uses the basic Base64 alphabet with no line breaks. The matching decoder throws an
		// IllegalArgumentException on any character outside that alphabet, such as whitespace or
		// the URL-safe '-' and '_'.
		return Base64.getEncoder().encodeToString(value);
	}
	
	private static byte[] parseByteArray(String value){
		return Base64.getDecoder().decode(value);
	}
	
	//Character
	private static String formatCharacterObject(Character value){
		return String.valueOf(value.charValue());
	}
	
	private static Character parseCharacterObject(String value){
		return parseCharacter(value);
	}
	
	//char
	private static String formatCharacter(char value){
		return String.valueOf(value);
	}
	
	/**
	 * Exactly one UTF-16 unit is required, so a supplementary character, which takes two units, is
	 * rejected. Empty input never reaches this method from parse.
	 */
	private static char parseCharacter(String value){
		char[] chars = value.toCharArray();
		if(chars.length == 1){
			return chars[0];
		}
		throw new IllegalArgumentException("Invalid charcater");
	}
	
	//Date
	private static String formatDate(Date value, String pattern){
		return new SimpleDateFormat(pattern).format(value);
	}
	
	/**
	 * Date subclasses pass through unchanged, a Long is read as epoch milliseconds, and a String
	 * is matched to a pattern by its length. SimpleDateFormat is lenient by default, so a month
	 * field of 13 rolls into the following year. Any other length or class ends in the
	 * RuntimeException at the bottom.
	 */
	private static Date parseDate(Object value){
		Class<?> valueClass = value.getClass();
		if(Date.class.isAssignableFrom(valueClass)) {
			return (Date)value;
		} else if(Long.class == valueClass){
			return new Date((long)value);
		} else if(String.class == valueClass){
			String str = (String)value;
			try {
				if(str.length() == PATTERN_DATETIME.length()) {
					return new SimpleDateFormat(PATTERN_DATETIME).parse(str);
				} else if(str.length() == PATTERN_DATE.length()) {
					return new SimpleDateFormat(PATTERN_DATE).parse(str);
				} else if(str.length() == PATTERN_TIMESTAMP.length()) {
					return new SimpleDateFormat(PATTERN_TIMESTAMP).parse(str);
				}
			} catch (ParseException e) {
				throw new RuntimeException("Cannot parse string to date.", e);
			}
		}
		throw new RuntimeException("Cannot parse string to date.");
	}
	
	//ZonedDateTime
	private static String formatZonedDateTime(ZonedDateTime value){
		return value.toString();
	}
	
	private static ZonedDateTime parseZonedDateTime(String value){
		return ZonedDateTime.parse(value);
	}
	
	//URI
	private static String formatURI(URI value){
		return value.toString();
	}
	
	/**
	 * The checked URISyntaxException is declared up through parseForObject and caught in parse.
	 */
	private static URI parseURI(String value) throws URISyntaxException{
		return new URI(value);
	}
	
	//File
	private static String formatFile(File file){
		return file.toString();
	}
}
