/*
 * Converts between JSON text, maps and Java objects through one shared Jackson ObjectMapper that
 * the static initializer configures once, when the class is first used. Each Class-based overload
 * checks its arguments, builds a JavaType and hands off to the matching JavaType overload, which
 * does the actual Jackson call. The map- and list-based conversions first write their input to
 * JSON text with toJSON and then read that text back as the target type. Date values go through
 * parseToDate, which picks a pattern by text length, and are written with fixed patterns using
 * per-thread SimpleDateFormat instances. Every failure is rethrown as the unchecked nested
 * JsonParseException.
 */
package com.ixvifen.bcidaas.common.util;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.databind.type.ArrayType;
import com.fasterxml.jackson.databind.type.MapType;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.io.IOException;
import java.lang.reflect.Array;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holder for static members only; the private constructor keeps it from being instantiated.
 */
public class ObjectMapperUtil {

	/**
	 * 日期格式 - 仅日期
	 */
	public static final String DATE_PATTERN = "yyyy-MM-dd";

	/**
	 * 日期格式 - 仅时间
	 */
	public static final String TIME_PATTERN = "HH:mm:ss";

	/**
	 * 日期期格式 - 日期时间组合
	 */
	public static final String DATETIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 精确到毫秒的日期期格式
	 */
	public static final String TIMESTAMP_PATTERN = "yyyy-MM-dd HH:mm:ss.SSS";

	/**
	 * Message fragments that are joined with the four pattern constants to build the date-parsing
	 * error messages.
	 */
	public static final String ERROR_MSG_USING_PATTERN = "' using pattern '";

	public static final String ERROR_MSG_OR = "' or '";

	public static final String ERROR_MSG_OBJECT_TYPE = "'objectType' must be not null.";

	public static final String ERROR_MSG_OBJECT_CLAZZ = "'objectClazz' must be not null.";

	private ObjectMapperUtil() {
	}

	/**
	 * For a null or primitive class this returns Object[0], because Array.newInstance(int.class,
	 * 0) builds an int[], which fails the erased cast to Object[]. For any other class the array's
	 * runtime type matches the element class.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T[] emptyArray(Class<T> clazz) {
		if (clazz == null || clazz.isPrimitive()) {
			return (T[]) new Object[0];
		}
		return (T[]) Array.newInstance(clazz, 0);
	}

	/**
	 * 解析JSON文本时，ThreadLocal线程局部变量可避免频繁无用的 new SimpleDateFormat 销毁
	 */
	public static final ThreadLocal<SimpleDateFormat> TLDF_DATE =
			ThreadLocal.withInitial(() -> new SimpleDateFormat(DATE_PATTERN));

	/**
	 * Each thread gets its own instance, created on first get(), because SimpleDateFormat keeps
	 * mutable state and must not be shared across threads.
	 */
	public static final ThreadLocal<SimpleDateFormat> TLDF_TIME =
			ThreadLocal.withInitial(() -> new SimpleDateFormat(TIME_PATTERN));

	public static final ThreadLocal<SimpleDateFormat> TLDF_DATETIME =
			ThreadLocal.withInitial(() -> new SimpleDateFormat(DATETIME_PATTERN));

	public static final ThreadLocal<SimpleDateFormat> TLDF_TIMESTAMP =
			ThreadLocal.withInitial(() -> new SimpleDateFormat(TIMESTAMP_PATTERN));

	/**
	 * The single mapper behind every method here, so a change to its configuration affects all
	 * callers.
	 */
	public static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();

	static {
		// java对象没有任何属性也不会抛出异常
		OBJECT_MAPPER.configure(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS, false);
		OBJECT_MAPPER.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
		// Properties whose value is null are left out, so toMap(Object) returns no key at all for
		// a null field.
		OBJECT_MAPPER.setSerializationInclusion(JsonInclude.Include.NON_NULL);
		// 设置java.util.Date, java.util.Calendar序列化成JSON文本和从JSON文本反序列化成对象时的默认格式
		OBJECT_MAPPER.setDateFormat(new SimpleDateFormat(DATETIME_PATTERN));
		// The serializers for these four types take precedence over the mapper-wide date format
		// set above. Timestamp and java.sql.Date get their own entries so that they use their own
		// patterns and not the java.util.Date one.
		SimpleModule module = new SimpleModule("module", new Version(1, 0, 0, null, null, null))
				.addDeserializer(java.sql.Date.class, new JacksonSqlDateDeserializer())
				.addDeserializer(Time.class, new JacksonSqlTimeDeserializer())
				.addDeserializer(java.util.Date.class, new JacksonJavaDateDeserializer())
				.addDeserializer(Timestamp.class, new JacksonSqlTimestampDeserializer())
				.addSerializer(java.sql.Date.class, new JacksonSqlDateSerializer())
				.addSerializer(Time.class, new JacksonSqlTimeSerializer())
				.addSerializer(java.util.Date.class, new JacksonJavaDateSerializer())
				.addSerializer(Timestamp.class, new JacksonSqlTimestampSerializer());
		// Registration happens inside the static initializer, so the module is in place before any
		// public method can run.
		OBJECT_MAPPER.registerModule(module);
	}

	/**
	 * Lets callers build generic JavaTypes, such as a List of some bean type, to pass to the
	 * JavaType overloads.
	 */
	public static TypeFactory getTypeFactory() {
		return OBJECT_MAPPER.getTypeFactory();
	}

	/**
	 * Each getter returns the calling thread's instance; keep it on that thread and do not cache
	 * it in a shared field.
	 */
	public static SimpleDateFormat getDateFormat4Date() {
		return TLDF_DATE.get();
	}

	public static SimpleDateFormat getDateFormat4DateTime() {
		return TLDF_DATETIME.get();
	}

	public static SimpleDateFormat getDateFormat4Time() {
		return TLDF_TIME.get();
	}

	public static SimpleDateFormat getDateFormat4Timestamp() {
		return TLDF_TIMESTAMP.get();
	}

	public static Date parseToDate(String json) {
		Date date;
		try {
			// Null and empty text both give null, which the date deserializers then turn into a
			// null field.
			if (json == null) {
				date = null;
			} else if (0 == json.length()) {
				date = null;
			} else if (DATE_PATTERN.length() == json.length()) {
				date = getDateFormat4Date().parse(json);
			} else if (DATETIME_PATTERN.length() == json.length()) {
				date = getDateFormat4DateTime().parse(json);
			} else if (TIME_PATTERN.length() == json.length()) {
				date = getDateFormat4Time().parse(json);
			} else {
				// Any length the earlier branches don't match lands here, so text of 9 characters,
				// or a numeric token such as 12345, is parsed with the millisecond pattern and
				// fails.
				date = getDateFormat4Timestamp().parse(json);
			}
		} catch (Exception e) {
			// The message lists all four patterns rather than the one that was tried, and the
			// caught exception is not attached.
			throw new JsonParseException("Failed to parse to java.util.Date from '" + json + ERROR_MSG_USING_PATTERN
					+ TIMESTAMP_PATTERN + ERROR_MSG_OR + DATETIME_PATTERN + ERROR_MSG_OR + DATE_PATTERN + ERROR_MSG_OR
					+ TIME_PATTERN + "'");
		}
		return date;
	}

	/**
	 * JSON文本序列化成java对象
	 *
	 * @param json        JSON文本
	 * @param objectClazz java类型
	 * @return java对象
	 */
	public static <T> T toObject(String json, Class<T> objectClazz) {
		// Null text gives null before the class is checked, so toObject(null, null) returns null
		// and does not throw.
		if (json == null) {
			return null;
		}

		if (objectClazz == null) {
			throw new IllegalArgumentException(ERROR_MSG_OBJECT_CLAZZ);
		}

		JavaType javaType = OBJECT_MAPPER.getTypeFactory().constructType(objectClazz);
		return toObject(json, javaType);
	}

	/**
	 * JSON文本序列化成java对象
	 *
	 * @param json       JSON文本
	 * @param objectType java类型
	 * @return java对象
	 */
	public static <T> T toObject(String json, JavaType objectType) {
		if (json == null) {
			return null;
		}
		if (objectType == null) {
			throw new IllegalArgumentException(ERROR_MSG_OBJECT_TYPE);
		}
		try {
			return OBJECT_MAPPER.readValue(json, objectType);
		} catch (Exception e) {
			// Any Jackson failure, including an unknown property or a bad date, comes out as the
			// unchecked JsonParseException with the original as its cause.
			throw new JsonParseException("Failed parse json to object, json=" + json + ", objectType=" + objectType, e);
		}
	}

	/**
	 * JSON文本反序列化为java对象集合
	 *
	 * @param json        JSON文本
	 * @param elementClazz java类型
	 * @return java对象集合
	 */
	public static <T> List<T> toList(String json, Class<T> elementClazz) {
		T[] objects = toArray(json, elementClazz);
		// Arrays.asList returns a fixed-size list backed by the array, so add or remove throws.
		// The result is null only when the text is the JSON literal null; null text gives an empty
		// list.
		return objects != null ? Arrays.asList(objects) : null;
	}

	/**
	 * JSON文本反序列化为java对象集合
	 *
	 * @param json        JSON文本
	 * @param elementType java类型
	 * @return java对象集合
	 */
	public static <T> List<T> toList(String json, JavaType elementType) {
		T[] objects = toArray(json, elementType);
		return objects != null ? Arrays.asList(objects) : null;
	}

	/**
	 * JSON文本反序列化为java对象数组
	 *
	 * @param json        JSON文本
	 * @param elementClazz java类型
	 * @return java对象
	 */
	public static <T> T[] toArray(String json, Class<T> elementClazz) {
		// The null-text check runs before the class check, so a null elementClazz with null text
		// yields an empty Object[] and does not throw.
		if (json == null) {
			return emptyArray(elementClazz);
		}

		if (elementClazz == null) {
			throw new IllegalArgumentException("'elementClazz' must be not null.");
		}

		JavaType javaType = OBJECT_MAPPER.getTypeFactory().constructType(elementClazz);
		return toArray(json, javaType);
	}

	/**
	 * JSON文本反序列化为java对象数组
	 *
	 * @param json        JSON文本
	 * @param elementType 对象类型
	 * @return java对象
	 */
	public static <T> T[] toArray(String json, JavaType elementType) {
		if (json == null) {
			// Unlike the Class overload, this empty array always has runtime type Object[],
			// whatever the element type.
			return (T[]) new Object[0];
		}
		if (elementType == null) {
			throw new IllegalArgumentException("'javaType' must be not null.");
		}

		try {
			// The element type is wrapped into an array type so Jackson reads a top-level JSON
			// array; a top-level object fails here and is rethrown.
			ArrayType arrayType = OBJECT_MAPPER.getTypeFactory().constructArrayType(elementType);
			return OBJECT_MAPPER.readValue(json, arrayType);
		} catch (Exception e) {
			throw new JsonParseException(
					"Failed deserialize json to object array, json=" + json + ", elementType=" + elementType, e);
		}
	}

	/**
	 * JSON文本反序列化为java对象的map
	 *
	 * @param <K>        键类型
	 * @param <E>        值类型
	 * @param json       JSON文本
	 * @param keyClazz   键对象类型
	 * @param valueClazz 值对象类型
	 * @return java对象的map
	 */
	public static <K, E> Map<K, E> toMap(String json, Class<K> keyClazz, Class<E> valueClazz) {
		if (json == null) {
			// Collections.emptyMap() is immutable, so callers that want to add entries must copy
			// it first.
			return Collections.emptyMap();
		}

		if (keyClazz == null) {
			throw new IllegalArgumentException("'keyClazz' must be not null.");
		}

		if (valueClazz == null) {
			throw new IllegalArgumentException("'valueClazz' must be not null.");
		}

		JavaType keyType = OBJECT_MAPPER.getTypeFactory().constructType(keyClazz);
		JavaType valueType = OBJECT_MAPPER.getTypeFactory().constructType(valueClazz);
		return toMap(json, keyType, valueType);
	}

	/**
	 * JSON文本反序列化为java对象的map
	 *
	 * @param <K>       键类型
	 * @param <E>       值类型
	 * @param json      JSON文本
	 * @param keyType   键对象类型
	 * @param valueType 值对象类型
	 * @return map集合
	 */
	public static <K, E> Map<K, E> toMap(String json, JavaType keyType, JavaType valueType) {
		if (json == null) {
			return Collections.emptyMap();
		}
		if (keyType == null) {
			throw new IllegalArgumentException("'keyType' must be not null.");
		}
		if (valueType == null) {
			throw new IllegalArgumentException("'valueType' must be not null.");
		}

		try {
			// LinkedHashMap keeps the keys in the order they appear in the JSON text.
			MapType mapType = OBJECT_MAPPER.getTypeFactory().constructMapType(LinkedHashMap.class, keyType, valueType);
			return OBJECT_MAPPER.readValue(json, mapType);
		} catch (Exception e) {
			throw new JsonParseException("Failed deserialize json to map, json=" + json + ", keyType=" + keyType + ", "
					+ "valueType=" + valueType, e);
		}
	}

	/**
	 * 对象转成JSON文本
	 *
	 * @param o 要序列化的java对象
	 * @return JSON文本
	 */
	public static String toJSON(Object o) {
		// Null input gives null and not the text null, which lets toMap(Object) turn a null object
		// into an empty map.
		if (o == null) {
			return null;
		}

		try {
			return OBJECT_MAPPER.writeValueAsString(o);
		} catch (Exception e) {
			throw new JsonParseException("Failed serialize object to json", e);
		}
	}

	/**
	 * map里的对象直接转成特定的java类型对象
	 *
	 * @param map         java对象
	 * @param objectClazz 指定的java类型
	 * @return java类型
	 */
	public static <T> T toObject(Map<String, Object> map, Class<T> objectClazz) {
		if (map == null) {
			return null;
		}

		if (objectClazz == null) {
			throw new IllegalArgumentException(ERROR_MSG_OBJECT_CLAZZ);
		}

		JavaType javaType = OBJECT_MAPPER.getTypeFactory().constructType(objectClazz);
		return toObject(map, javaType);
	}

	/**
	 * map里的对象直接转成特定的java类型对象
	 *
	 * @param map        java对象
	 * @param objectType 指定的java类型
	 * @return java类型
	 */
	public static <T> T toObject(Map<String, Object> map, JavaType objectType) {
		if (map == null) {
			return null;
		}
		if (objectType == null) {
			throw new IllegalArgumentException(ERROR_MSG_OBJECT_TYPE);
		}
		// The map is turned into JSON text and read back, so null entries are dropped by the
		// NON_NULL setting and date values pass through the custom serializers. A java.util.Date
		// value, for example, is written with the second-precision pattern, so its milliseconds
		// are lost.
		String json = toJSON(map);
		try {
			return OBJECT_MAPPER.readValue(json, objectType);
		} catch (Exception e) {
			throw new JsonParseException("Cannot convert map to object, objectType=" + objectType, e);
		}
	}

	/**
	 * map集合里的对象直接转成特定的java类型对象<br>
	 * 示例如下: <br>
	 * toList(result, User.class); // user是实体类<br>
	 * toList(result, Integer.class);<br>
	 *
	 * @param maps        java对象集合
	 * @param objectClazz 指定的java类型
	 * @return java类型
	 */
	public static <T> List<T> toList(List<Map<String, Object>> maps, Class<T> objectClazz) {
		T[] array = toArray(maps, objectClazz);
		// Null maps give an empty list, because the array overload returns an empty array for
		// them.
		return array != null ? Arrays.asList(array) : null;
	}

	/**
	 * map集合里的对象直接转成特定的java类型对象<br>
	 * 示例如下：<br>
	 * public static void test() { final TypeFactory typeFactory =
	 * ObjectMapperUtil.getTypeFactory(); final JavaType javaType =
	 * typeFactory.constructType(new TypeReference<List<User>>() { }); final List<User>
	 * users = toList(result, javaType); }
	 *
	 * @param maps       java对象集合
	 * @param objectType 指定的java类型
	 * @return java类型
	 */
	public static <T> List<T> toList(List<Map<String, Object>> maps, JavaType objectType) {
		T[] array = toArray(maps, objectType);
		return array != null ? Arrays.asList(array) : null;
	}

	/**
	 * map集合里的对象直接转成特定的java类型对象数组<br>
	 * 示例如下: <br>
	 * toArray(result, User.class); // user是实体类<br>
	 * toArray(result, Integer.class);<br>
	 *
	 * @param maps        java对象集合
	 * @param objectClazz 指定的java类型
	 * @return java类型
	 */
	public static <T> T[] toArray(List<Map<String, Object>> maps, Class<T> objectClazz) {
		if (maps == null) {
			// As in the other Class overloads, the null check on maps comes before the class
			// check.
			return emptyArray(objectClazz);
		}
		if (objectClazz == null) {
			throw new IllegalArgumentException(ERROR_MSG_OBJECT_CLAZZ);
		}

		JavaType javaType = OBJECT_MAPPER.getTypeFactory().constructType(objectClazz);
		return toArray(maps, javaType);
	}

	/**
	 * map集合里的对象直接转成特定的java类型对象数组<br>
	 * 示例如下：<br>
	 * public static void test() { final TypeFactory typeFactory =
	 * ObjectMapperUtil.getTypeFactory(); final JavaType javaType =
	 * typeFactory.constructType(User.class); final User[]
	 * users = toArray(result, javaType); }
	 *
	 * @param maps       java对象集合
	 * @param objectType 指定的java类型
	 * @return java类型
	 */
	public static <T> T[] toArray(List<Map<String, Object>> maps, JavaType objectType) {
		if (maps == null) {
			return (T[]) new Object[0];
		}
		if (objectType == null) {
			throw new IllegalArgumentException(ERROR_MSG_OBJECT_TYPE);
		}

		// This goes through the JSON-text toArray, so a failure when reading back reports the
		// generated JSON text in its message.
		String json = toJSON(maps);
		return toArray(json, objectType);
	}

	/**
	 * java对象直接转成map
	 *
	 * @param o java对象
	 * @return map
	 */
	public static Map<String, Object> toMap(Object o) {
		// The chain is toJSON, then toMap with String keys and Object values. Nested objects
		// become nested maps or lists, and a null object ends as an empty map.
		String json = toJSON(o);
		return toMap(json, String.class, Object.class);
	}

	/**
	 * list集合里的对象直接转成map集合
	 *
	 * @param objects java对象
	 * @return map集合
	 */
	public static List<Map<String, Object>> toMapList(List<?> objects) {
		List<Map<String, Object>> maps = new ArrayList<>();
		// A null list throws NullPointerException here. A null element adds an empty map and is
		// not skipped, so the result has the same size as the input.
		for (Object object : objects) {
			Map<String, Object> map = toMap(object);
			maps.add(map);
		}
		return maps;
	}

	/**
	 * 将json string转换为JsonNode
	 *
	 * @param json json string
	 * @return JsonNode
	 */
	public static JsonNode toJsonNode(String json) {
		try {
			// Only JsonProcessingException is wrapped; any other exception from readTree
			// propagates unchanged.
			return OBJECT_MAPPER.readTree(json);
		} catch (JsonProcessingException e) {
			throw new JsonParseException("Failed parse json string to JsonNode.", e);
		}
	}

	/**
	 * jackson 解析 java.util.Date
	 */
	public static class JacksonJavaDateDeserializer extends JsonDeserializer<java.util.Date> {

		@Override
		public java.util.Date deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
			// getText() returns the current token's text, so quoted date strings and bare numbers
			// both reach parseToDate as text.
			String str = jp.getText();
			try {
				return parseToDate(str);
			} catch (Exception e) {
				// The JsonParseException from parseToDate is replaced here by one that names the
				// target type, and the caught exception is not attached.
				throw new JsonParseException("Failed to deserialize java.util.Date from '" + str
						+ ERROR_MSG_USING_PATTERN + TIMESTAMP_PATTERN + ERROR_MSG_OR + DATETIME_PATTERN + ERROR_MSG_OR
						+ DATE_PATTERN + ERROR_MSG_OR + TIME_PATTERN + "'");
			}
		}
	}

	/**
	 * jackson 解析 java.sql.Timestamp
	 */
	public static class JacksonSqlTimestampDeserializer extends JsonDeserializer<Timestamp> {

		@Override
		public Timestamp deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
			String str = jp.getText();
			try {
				Date date = parseToDate(str);
				// The Timestamp keeps the parsed milliseconds; a null result from parseToDate
				// becomes a null field.
				return date == null ? null : new Timestamp(date.getTime());
			} catch (Exception e) {
				throw new JsonParseException("Failed to deserialize java.sql.Timestamp from '" + str
						+ ERROR_MSG_USING_PATTERN + TIMESTAMP_PATTERN + ERROR_MSG_OR + DATETIME_PATTERN + ERROR_MSG_OR
						+ DATE_PATTERN + ERROR_MSG_OR + TIME_PATTERN + "'");
			}
		}
	}

	/**
	 * jackson 解析 java.sql.Date
	 */
	public static class JacksonSqlDateDeserializer extends JsonDeserializer<java.sql.Date> {

		@Override
		public java.sql.Date deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
			String str = jp.getText();
			try {
				Date date = parseToDate(str);
				// The parsed time is kept in full, so text in date-time form becomes a
				// java.sql.Date that still carries its time of day.
				return date == null ? null : new java.sql.Date(date.getTime());
			} catch (Exception e) {
				throw new JsonParseException("Failed to deserialize java.sql.Date from '" + str
						+ ERROR_MSG_USING_PATTERN + TIMESTAMP_PATTERN + ERROR_MSG_OR + DATETIME_PATTERN + ERROR_MSG_OR
						+ DATE_PATTERN + ERROR_MSG_OR + TIME_PATTERN + "'");
			}
		}
	}

	/**
	 * jackson 解析 java.sql.Time
	 */
	public static class JacksonSqlTimeDeserializer extends JsonDeserializer<java.sql.Time> {

		@Override
		public java.sql.Time deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
			String str = jp.getText();
			try {
				Date date = parseToDate(str);
				// Text in date form parses and gives a Time holding that day's midnight, not an
				// error.
				return date == null ? null : new java.sql.Time(date.getTime());
			} catch (Exception e) {
				throw new JsonParseException("Failed to deserialize java.sql.Time from '" + str
						+ ERROR_MSG_USING_PATTERN + TIMESTAMP_PATTERN + ERROR_MSG_OR + DATETIME_PATTERN + ERROR_MSG_OR
						+ DATE_PATTERN + ERROR_MSG_OR + TIME_PATTERN + "'");
			}
		}
	}

	/**
	 * jackson 序列化 java.util.Date
	 */
	public static class JacksonJavaDateSerializer extends JsonSerializer<java.util.Date> {

		/**
		 * Uses yyyy-MM-dd HH:mm:ss, so milliseconds are dropped and a written value reads back
		 * only to the second.
		 */
		@Override
		public void serialize(Date date, JsonGenerator gen, SerializerProvider provider) {
			try {
				// 使用 yyyy-MM-dd HH:mm:ss 格式序列化
				String formattedDate = getDateFormat4DateTime().format(date);
				gen.writeString(formattedDate);
			} catch (Exception e) {
				throw new JsonParseException("Failed to serialize java.util.Date using pattern '" + DATETIME_PATTERN
						+ "'");
			}
		}
	}

	/**
	 * jackson 序列化 java.sql.Timestamp
	 */
	public static class JacksonSqlTimestampSerializer extends JsonSerializer<Timestamp> {

		/**
		 * The .SSS pattern formats the millisecond value, so any nanoseconds finer than a
		 * millisecond are not written.
		 */
		@Override
		public void serialize(Timestamp timestamp, JsonGenerator gen, SerializerProvider provider) {
			try {
				// 使用 yyyy-MM-dd HH:mm:ss.SSS 格式序列化
				String formattedTimestamp = getDateFormat4Timestamp().format(timestamp);
				gen.writeString(formattedTimestamp);
			} catch (Exception e) {
				throw new JsonParseException("Failed to serialize java.sql.Timestamp using pattern '" + TIMESTAMP_PATTERN
						+ "'");
			}
		}
	}

	/**
	 * jackson 序列化 java.sql.Date
	 */
	public static class JacksonSqlDateSerializer extends JsonSerializer<java.sql.Date> {

		/**
		 * Only the day is written; the value read back is midnight of that day.
		 */
		@Override
		public void serialize(java.sql.Date date, JsonGenerator gen, SerializerProvider provider) {
			try {
				// 使用 yyyy-MM-dd 格式序列化
				String formattedDate = getDateFormat4Date().format(date);
				gen.writeString(formattedDate);
			} catch (Exception e) {
				throw new JsonParseException("Failed to serialize java.sql.Date using pattern '" + DATE_PATTERN + "'");
			}
		}
	}

	/**
	 * jackson 序列化 java.sql.Time
	 */
	public static class JacksonSqlTimeSerializer extends JsonSerializer<Time> {

		/**
		 * Only the time of day is written; the value read back carries the date that
		 * SimpleDateFormat fills in for a time-only pattern.
		 */
		@Override
		public void serialize(Time time, JsonGenerator gen, SerializerProvider provider) {
			try {
				// 使用 HH:mm:ss 格式序列化
				String formattedTime = getDateFormat4Time().format(time);
				gen.writeString(formattedTime);
			} catch (Exception e) {
				throw new JsonParseException("Failed to serialize java.sql.Time using pattern '" + TIME_PATTERN + "'");
			}
		}
	}

	/**
	 * This is a RuntimeException nested in this class and separate from Jackson's exception of the
	 * same simple name, so callers of the methods here do not have to catch it.
	 */
	public static class JsonParseException extends RuntimeException {
		public JsonParseException() {
		}

		public JsonParseException(String message) {
			super(message);
		}

		public JsonParseException(String message, Throwable cause) {
			super(message, cause);
		}
	}

}
