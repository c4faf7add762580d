/*
 * Translates between the connector framework's schema, identifier, operation and option types and
 * the resource layer's enum-and-map model. A static initializer fills forward lookup tables for
 * object types, option value classes and API operation classes, then derives each reverse table
 * from them, so an entry added to a forward table also shows up in its reverse table.
 * OBJECT_TYPE_CLASS_MAPPING additionally needs its own branch in that loop. fromSchema is the main
 * entry point: it turns a Schema into a ResourceSchema from object class attributes, operation
 * option types, and per-operation attribute and option support, skipping object classes,
 * operations and option classes the tables don't know. The remaining methods convert single values
 * in either direction: object class names, Uids, operation options and filter expressions.
 */
package com.ixvifen.bcidaas.cloudbridge.icf.util;

import com.ixvifen.icf.common.GroovyFilterBuilder;
import com.ixvifen.icf.common.StringUtil;
import com.ixvifen.icf.common.script.Script;
import com.ixvifen.icf.common.security.GuardedByteArray;
import com.ixvifen.icf.common.security.GuardedString;
import com.ixvifen.icf.framework.api.operations.APIOperation;
import com.ixvifen.icf.framework.api.operations.AuthenticationApiOp;
import com.ixvifen.icf.framework.api.operations.CreateApiOp;
import com.ixvifen.icf.framework.api.operations.DeleteApiOp;
import com.ixvifen.icf.framework.api.operations.GetApiOp;
import com.ixvifen.icf.framework.api.operations.ResolveUsernameApiOp;
import com.ixvifen.icf.framework.api.operations.SchemaApiOp;
import com.ixvifen.icf.framework.api.operations.SearchApiOp;
import com.ixvifen.icf.framework.api.operations.SyncApiOp;
import com.ixvifen.icf.framework.api.operations.TestApiOp;
import com.ixvifen.icf.framework.api.operations.UpdateApiOp;
import com.ixvifen.icf.framework.api.operations.ValidateApiOp;
import com.ixvifen.icf.framework.common.objects.AttributeInfo;
import com.ixvifen.icf.framework.common.objects.ObjectClass;
import com.ixvifen.icf.framework.common.objects.ObjectClassInfo;
import com.ixvifen.icf.framework.common.objects.OperationOptionInfo;
import com.ixvifen.icf.framework.common.objects.OperationOptions;
import com.ixvifen.icf.framework.common.objects.OperationOptionsBuilder;
import com.ixvifen.icf.framework.common.objects.QualifiedUid;
import com.ixvifen.icf.framework.common.objects.Schema;
import com.ixvifen.icf.framework.common.objects.SortKey;
import com.ixvifen.icf.framework.common.objects.attributes.Uid;
import com.ixvifen.icf.framework.common.objects.filter.Filter;
import com.ixvifen.bcidaas.cloudbridge.resource.ResourceAttribute;
import com.ixvifen.bcidaas.cloudbridge.resource.ResourceOperationOption;
import com.ixvifen.bcidaas.cloudbridge.resource.ResourceOperationOptions;
import com.ixvifen.bcidaas.cloudbridge.resource.ResourceOperationOptions.ORDER;
import com.ixvifen.bcidaas.cloudbridge.resource.ResourceSchema;
import com.ixvifen.bcidaas.cloudbridge.resource.enums.EnumResourceApi;
import com.ixvifen.bcidaas.cloudbridge.resource.enums.EnumResourceObjectType;
import com.ixvifen.bcidaas.cloudbridge.resource.enums.EnumResourceOperationOptionType;

import groovy.lang.GroovyRuntimeException;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class IcfResourceSchemaUtil {

	/**
	 * Resource object type to the framework's object class name string; every other object-type
	 * table is filled from this one.
	 */
	private static final Map<EnumResourceObjectType, String> OBJECT_TYPE_MAPPING = new LinkedHashMap<>();

	/**
	 * Object class name string back to the resource object type; fromObjectClass uses it to decide
	 * whether a class is supported.
	 */
	private static final Map<String, EnumResourceObjectType> OBJECT_TYPE_REVERSE_MAPPING = new LinkedHashMap<>();

	/**
	 * Keyed by the enum constant's name() rather than the enum itself, with the object class name
	 * string as the value.
	 */
	private static final Map<String, String> OBJECT_TYPE_STRING_MAPPING = new LinkedHashMap<>();
	
	/**
	 * Enum name to ObjectClass constant; toObjectClass looks names up only here, so a name missing
	 * from this map is rejected there.
	 */
	private static final Map<String, ObjectClass> OBJECT_TYPE_CLASS_MAPPING = new LinkedHashMap<>();

	/**
	 * Both the primitive and the boxed class map to the same option type, so options declared
	 * either way are recognised.
	 */
	private static final Map<Class<?>, EnumResourceOperationOptionType> OPERATION_OPTION_MAPPING = new LinkedHashMap<>();

	/**
	 * Option type back to a single class; for primitive/boxed pairs the boxed class is the one
	 * kept (see the loop in the static block).
	 */
	private static final Map<EnumResourceOperationOptionType, Class<?>> OPERATION_OPTION_REVERSE_MAPPING = new LinkedHashMap<>();

	/**
	 * Operation class to resource API enum; fromApiOperation returns null for any class not
	 * listed.
	 */
	private static final Map<Class<? extends APIOperation>, EnumResourceApi> API_MAPPING = new LinkedHashMap<>();

	private static final Map<EnumResourceApi, Class<? extends APIOperation>> API_REVERSE_MAPPING = new LinkedHashMap<>();

	static {

		OBJECT_TYPE_MAPPING.put(EnumResourceObjectType.APP_ORG, ObjectClass.ORGANIZATION_NAME);
		OBJECT_TYPE_MAPPING.put(EnumResourceObjectType.APP_USR, ObjectClass.ACCOUNT_NAME);
		OBJECT_TYPE_MAPPING.put(EnumResourceObjectType.APP_GRP, ObjectClass.GROUP_NAME);
		OBJECT_TYPE_MAPPING.put(EnumResourceObjectType.APP_ROL, ObjectClass.ROLE_NAME);

		// All maps are LinkedHashMaps, so the derived tables keep the insertion order of
		// OBJECT_TYPE_MAPPING.
		for (Entry<EnumResourceObjectType, String> entry : OBJECT_TYPE_MAPPING.entrySet()) {

			OBJECT_TYPE_REVERSE_MAPPING.put(entry.getValue(), entry.getKey());

			OBJECT_TYPE_STRING_MAPPING.put(entry.getKey().name(), entry.getValue());
			
			// The ObjectClass constant is picked per object type here, not taken from
			// OBJECT_TYPE_MAPPING, so a new object type without a branch here is rejected by
			// toObjectClass.
			if(EnumResourceObjectType.APP_ORG.equals(entry.getKey())) {
				
				OBJECT_TYPE_CLASS_MAPPING.put(entry.getKey().name(), ObjectClass.ORGANIZATION);
			} else if(EnumResourceObjectType.APP_USR.equals(entry.getKey())) {
				
				OBJECT_TYPE_CLASS_MAPPING.put(entry.getKey().name(), ObjectClass.ACCOUNT);
			} else if(EnumResourceObjectType.APP_ROL.equals(entry.getKey())) {
				
				OBJECT_TYPE_CLASS_MAPPING.put(entry.getKey().name(), ObjectClass.ROLE);
			} else if(EnumResourceObjectType.APP_GRP.equals(entry.getKey())) {
				
				OBJECT_TYPE_CLASS_MAPPING.put(entry.getKey().name(), ObjectClass.GROUP);
			}
		}

		OPERATION_OPTION_MAPPING.put(String.class, EnumResourceOperationOptionType.STRING);
		OPERATION_OPTION_MAPPING.put(GuardedString.class, EnumResourceOperationOptionType.GUARDED_STRING);
		OPERATION_OPTION_MAPPING.put(GuardedByteArray.class, EnumResourceOperationOptionType.GUARDED_BYTEARRAY);

		OPERATION_OPTION_MAPPING.put(long.class, EnumResourceOperationOptionType.LONG);
		OPERATION_OPTION_MAPPING.put(Long.class, EnumResourceOperationOptionType.LONG);

		OPERATION_OPTION_MAPPING.put(char.class, EnumResourceOperationOptionType.CHAR);
		OPERATION_OPTION_MAPPING.put(Character.class, EnumResourceOperationOptionType.CHAR);

		OPERATION_OPTION_MAPPING.put(double.class, EnumResourceOperationOptionType.DOUBLE);
		OPERATION_OPTION_MAPPING.put(Double.class, EnumResourceOperationOptionType.DOUBLE);

		OPERATION_OPTION_MAPPING.put(float.class, EnumResourceOperationOptionType.FLOAT);
		OPERATION_OPTION_MAPPING.put(Float.class, EnumResourceOperationOptionType.FLOAT);

		OPERATION_OPTION_MAPPING.put(int.class, EnumResourceOperationOptionType.INTEGER);
		OPERATION_OPTION_MAPPING.put(Integer.class, EnumResourceOperationOptionType.INTEGER);

		OPERATION_OPTION_MAPPING.put(boolean.class, EnumResourceOperationOptionType.BOOLEAN);
		OPERATION_OPTION_MAPPING.put(Boolean.class, EnumResourceOperationOptionType.BOOLEAN);

		OPERATION_OPTION_MAPPING.put(URI.class, EnumResourceOperationOptionType.URI);
		OPERATION_OPTION_MAPPING.put(File.class, EnumResourceOperationOptionType.FILE);
		OPERATION_OPTION_MAPPING.put(Script.class, EnumResourceOperationOptionType.SCRIPT);
		OPERATION_OPTION_MAPPING.put(ObjectClass.class, EnumResourceOperationOptionType.OBJECT_CLASS);

		OPERATION_OPTION_MAPPING.put(Uid.class, EnumResourceOperationOptionType.UID);
		OPERATION_OPTION_MAPPING.put(QualifiedUid.class, EnumResourceOperationOptionType.QUALIFIED_UID);
		OPERATION_OPTION_MAPPING.put(SortKey.class, EnumResourceOperationOptionType.SORT_KEY);

		OPERATION_OPTION_MAPPING.put(Map.class, EnumResourceOperationOptionType.MAP);

		// Primitives are inserted just before their boxed class. For LONG, long.class comes first
		// and is stored because LONG is not yet present. Long.class is not primitive, so it then
		// overwrites that entry, leaving LONG -> Long.class. The skip only keeps a primitive from
		// overwriting a type that is already present.
		for (Entry<Class<?>, EnumResourceOperationOptionType> entry : OPERATION_OPTION_MAPPING.entrySet()) {

			if (OPERATION_OPTION_REVERSE_MAPPING.containsKey(entry.getValue()) && entry.getKey().isPrimitive()) {

				continue;
			}

			OPERATION_OPTION_REVERSE_MAPPING.put(entry.getValue(), entry.getKey());
		}

		API_MAPPING.put(ValidateApiOp.class, EnumResourceApi.VALIDATE);
		API_MAPPING.put(TestApiOp.class, EnumResourceApi.TEST);
		API_MAPPING.put(AuthenticationApiOp.class, EnumResourceApi.AUTHENTICATION);
		API_MAPPING.put(SchemaApiOp.class, EnumResourceApi.SCHEMA);
		API_MAPPING.put(GetApiOp.class, EnumResourceApi.GET);
		API_MAPPING.put(CreateApiOp.class, EnumResourceApi.CREATE);
		API_MAPPING.put(UpdateApiOp.class, EnumResourceApi.UPDATE);
		API_MAPPING.put(DeleteApiOp.class, EnumResourceApi.DELETE);
		API_MAPPING.put(SearchApiOp.class, EnumResourceApi.SEARCH);
		API_MAPPING.put(SyncApiOp.class, EnumResourceApi.SYNC);
		API_MAPPING.put(ResolveUsernameApiOp.class, EnumResourceApi.RESOLVE_USERNAME);

		// The eleven operation classes map to eleven distinct enums, so the reverse table is
		// one-to-one.
		for (Entry<Class<? extends APIOperation>, EnumResourceApi> entry : API_MAPPING.entrySet()) {

			API_REVERSE_MAPPING.put(entry.getValue(), entry.getKey());
		}
	}

	/**
	 * Rejects null here; the name string is then resolved by the String overload.
	 */
	public static String fromObjectClass(ObjectClass objectClass, boolean ignoreUnsupported) {

		if (objectClass == null) {

			throw new IllegalArgumentException("'objectClass' must be not empty.");
		}

		return fromObjectClass(objectClass.getObjectClassValue(), ignoreUnsupported);
	}

	/**
	 * Returns the resource type's enum name; for example ObjectClass.ACCOUNT_NAME gives "APP_USR".
	 * A blank value always throws. An unknown value returns null when ignoreUnsupported is true,
	 * which fromSchema relies on to skip classes, and throws otherwise. The lookup uses the value
	 * untrimmed.
	 */
	public static String fromObjectClass(String objectClassValue, boolean ignoreUnsupported) {

		if (objectClassValue == null || objectClassValue.trim().isEmpty()) {

			throw new IllegalArgumentException("'objectClassValue' must be not empty.");
		} else if (OBJECT_TYPE_REVERSE_MAPPING.containsKey(objectClassValue)) {

			return OBJECT_TYPE_REVERSE_MAPPING.get(objectClassValue).name();
		} else if (ignoreUnsupported) {

			return null;
		} else {

			throw new IllegalArgumentException("Unsupported objectClass.");
		}
	}
	
	/**
	 * Looks up by enum name; for example "APP_GRP" gives ObjectClass.GROUP. There is no lenient
	 * mode, so null, empty or unknown names always throw.
	 */
	public static ObjectClass toObjectClass(String objectTypeName) {
		
		if(objectTypeName == null || objectTypeName.isEmpty()) {
			
			throw new IllegalArgumentException("'objectType' must be not empty.");
		}
		
		if (OBJECT_TYPE_CLASS_MAPPING.containsKey(objectTypeName)) {
			
			return OBJECT_TYPE_CLASS_MAPPING.get(objectTypeName);
		} else {
			
			throw new IllegalArgumentException("Unsupported objectTypeName");
		}
	}

	/**
	 * Rejects a null Uid and a null or empty single value before returning that value.
	 */
	public static String fromUid(Uid uid) {

		if (uid == null || uid.getSingleValue() == null || uid.getSingleValue().isEmpty()) {

			throw new IllegalArgumentException("'uid' must be not empty.");
		}

		return uid.getSingleValue();
	}

	/**
	 * Inverse of fromUid; rejects null or empty strings before wrapping them in a Uid.
	 */
	public static Uid toUid(String uid) {

		if (uid == null || uid.isEmpty()) {

			throw new IllegalArgumentException("'uid' must be not empty.");
		}

		return new Uid(uid);
	}

	/**
	 * An unmapped operation class gives null rather than an exception; fromSchema uses that null
	 * to skip the operation.
	 */
	public static EnumResourceApi fromApiOperation(Class<? extends APIOperation> apiOperation) {

		if (apiOperation == null) {

			throw new IllegalArgumentException("'apiOperation' must be not null.");
		} else {

			return API_MAPPING.get(apiOperation);
		}
	}

	/**
	 * Returns null for an API enum that has no class in API_REVERSE_MAPPING.
	 */
	public static Class<? extends APIOperation> toApiOperation(EnumResourceApi api) {

		if (api == null) {
			throw new IllegalArgumentException("'api' must be not null.");
		} else {
			return API_REVERSE_MAPPING.get(api);
		}
	}

	/**
	 * Builds the ResourceSchema in a fixed order: attribute maps per object type, then option
	 * definitions, then the attributes and options each API supports. The schema itself must be
	 * non-null; a null object class or option set yields an empty map.
	 */
	public static ResourceSchema fromSchema(Schema schema) {

		ResourceSchema resourceSchema = new ResourceSchema();

		Set<ObjectClassInfo> objectClassInfos = schema.getObjectClassInfo();

		Map<String, Map<String, ResourceAttribute>> resourceObjectClassMap = fromObjectClassInfos(objectClassInfos);

		resourceSchema.setObjectAttributeMap(resourceObjectClassMap);

		Set<OperationOptionInfo> operationOptionInfos = schema.getOperationOptionInfo();

		Map<String, ResourceOperationOption> operationOptionMap = fromOperationOptionInfos(operationOptionInfos);

		resourceSchema.setOperationOptionMap(operationOptionMap);

		Map<Class<? extends APIOperation>, Set<ObjectClassInfo>> supportedObjectClassesByOperations = schema
				.getSupportedObjectClassesByOperation();

		// Each supported object class passes all of its attribute names to
		// addApiObjectAttributeName under its type and API. For example, an account class listed
		// for CreateApiOp sends every account attribute with ("APP_USR", CREATE).
		if (supportedObjectClassesByOperations != null) {

			for (Entry<Class<? extends APIOperation>, Set<ObjectClassInfo>> entry : supportedObjectClassesByOperations
					.entrySet()) {

				Class<? extends APIOperation> apiOperation = entry.getKey();

				EnumResourceApi api = fromApiOperation(apiOperation);

				if (api == null) {

					continue;
				}

				Set<ObjectClassInfo> supportedObjectClassInfos = entry.getValue();

				if (supportedObjectClassInfos == null || supportedObjectClassInfos.isEmpty()) {

					continue;
				}

				for (ObjectClassInfo objectClassInfo : supportedObjectClassInfos) {

					// Lenient lookup, so an unknown class is skipped instead of failing the whole
					// conversion.
					String objectTypeName = fromObjectClass(objectClassInfo.getType(), true);

					if (objectTypeName == null) {

						continue;
					}

					for (AttributeInfo attributeInfo : objectClassInfo.getAttributeInfo()) {

						resourceSchema.addApiObjectAttributeName(objectTypeName, api, attributeInfo.getName());
					}
				}
			}
		}

		Map<Class<? extends APIOperation>, Set<OperationOptionInfo>> supportedOptionsByOperations = schema
				.getSupportedOptionsByOperation();

		// Only option names are recorded per API; their types live in the option map built above.
		// An option whose class had no mapping is absent from that map but can still be named
		// here.
		if (supportedOptionsByOperations != null) {

			for (Entry<Class<? extends APIOperation>, Set<OperationOptionInfo>> entry : supportedOptionsByOperations
					.entrySet()) {

				Class<? extends APIOperation> apiOperation = entry.getKey();

				EnumResourceApi api = fromApiOperation(apiOperation);

				if (api == null) {

					continue;
				}

				Set<OperationOptionInfo> supportedOperationOptionInfos = entry.getValue();

				if (supportedOperationOptionInfos == null || supportedOperationOptionInfos.isEmpty()) {

					continue;
				}

				for (OperationOptionInfo supportedOperationOptionInfo : supportedOperationOptionInfos) {

					resourceSchema.addApiOperationOption(api, supportedOperationOptionInfo.getName());
				}
			}
		}

		return resourceSchema;
	}

	/**
	 * Maps each supported object type name to its attributes keyed by name, converting each
	 * AttributeInfo through IcfResourceAttributeUtil. A class with null or no attributes gets no
	 * entry, not an empty map. A repeated attribute name keeps the last conversion.
	 */
	private static Map<String, Map<String, ResourceAttribute>> fromObjectClassInfos(
			Set<ObjectClassInfo> objectClassInfos) {

		Map<String, Map<String, ResourceAttribute>> objectClassMap = new LinkedHashMap<>();

		if (objectClassInfos != null) {

			for (ObjectClassInfo objectClassInfo : objectClassInfos) {

				String objectTypeName = fromObjectClass(objectClassInfo.getType(), true);

				if (objectTypeName == null) {

					continue;
				}

				Set<AttributeInfo> attributeInfos = objectClassInfo.getAttributeInfo();

				if (attributeInfos == null || attributeInfos.isEmpty()) {

					continue;
				}

				Map<String, ResourceAttribute> resourceAttributeMap = new LinkedHashMap<String, ResourceAttribute>();

				for (AttributeInfo attributeInfo : attributeInfos) {

					String attributeName = attributeInfo.getName();

					ResourceAttribute resourceAttribute = IcfResourceAttributeUtil.fromAttributeInfo(attributeInfo);

					resourceAttributeMap.put(attributeName, resourceAttribute);
				}

				objectClassMap.put(objectTypeName, resourceAttributeMap);
			}
		}

		return objectClassMap;
	}

	/**
	 * Produces option name to resource type plus a multi-valued flag; the result keeps the
	 * iteration order of the given set.
	 */
	private static Map<String, ResourceOperationOption> fromOperationOptionInfos(
			Set<OperationOptionInfo> operationOptionInfos) {

		Map<String, ResourceOperationOption> operationOptionMap = new LinkedHashMap<String, ResourceOperationOption>();

		if (operationOptionInfos != null) {

			for (OperationOptionInfo operationOptionInfo : operationOptionInfos) {

				String optionName = operationOptionInfo.getName();

				Class<?> clazz = operationOptionInfo.getType();

				boolean multiValued = false;

				// Other arrays become multi-valued options of their component type; for example
				// String[] gives STRING with multiValued true. byte[] and Byte[] are not unwrapped
				// and are looked up as array classes.
				if (clazz.isArray() && byte[].class != clazz && Byte[].class != clazz) {

					clazz = clazz.getComponentType();

					multiValued = true;
				}

				EnumResourceOperationOptionType type = OPERATION_OPTION_MAPPING.get(clazz);

				// Unmapped classes, including arrays whose component type is unmapped, are skipped
				// rather than failing.
				if (type == null) {

					continue;
				}

				ResourceOperationOption resourceOperationOption = new ResourceOperationOption(type);

				resourceOperationOption.setMultiValued(multiValued);

				operationOptionMap.put(optionName, resourceOperationOption);
			}
		}

		return operationOptionMap;
	}

	/**
	 * Always returns built options; null input or an empty options map yields an empty
	 * OperationOptions.
	 */
	public static OperationOptions toOperationOptions(ResourceOperationOptions options) {

		OperationOptionsBuilder builder = new OperationOptionsBuilder();

		if (options != null && !options.getOptions().isEmpty()) {

			// A fresh ResourceOperationOptions receives the caller's options map, and the typed
			// accessors below all read from it with the argument true.
			ResourceOperationOptions newOptions = new ResourceOperationOptions();

			newOptions.setOptions(options.getOptions());

			Set<String> getAttributes = newOptions.attributesGet(true);

			if (getAttributes != null && !getAttributes.isEmpty()) {

				builder.setAttributesToGet(getAttributes);
			}

			Integer pageSize = newOptions.pageSize(true);

			// Paging is set only for a positive page size, and a missing or negative offset
			// becomes 0. For example, pageSize 20 with offset -5 sets size 20 and offset 0.
			if (pageSize != null && pageSize > 0) {

				Integer pageOffset = newOptions.pageOffset(true);

				pageOffset = pageOffset == null || pageOffset < 0 ? 0 : pageOffset;

				builder.setPageSize(pageSize);
				builder.setPagedResultsOffset(pageOffset);
			}

			Map<String, ORDER> sortKeyMap = newOptions.sortKeys(true);

			if (sortKeyMap != null && !sortKeyMap.isEmpty()) {

				List<SortKey> sortKeys = new ArrayList<SortKey>();

				for (Entry<String, ORDER> entry : sortKeyMap.entrySet()) {

					// The boolean passed is true only for ORDER.DESC; any other order, or null,
					// passes false.
					sortKeys.add(new SortKey(entry.getKey(), ORDER.DESC.equals(entry.getValue())));
				}

				builder.setSortKeys(sortKeys);
			}

			// Blank run-as values are left unset rather than sent as empty strings.
			String runAsUser = newOptions.runAsUser(true);

			if (runAsUser != null && !runAsUser.isEmpty()) {

				builder.setRunAsUser(runAsUser);
			}

			String runWithPassword = newOptions.runWithPassword(true);

			if (runWithPassword != null && !runWithPassword.isEmpty()) {

				// The password is wrapped in a GuardedString before it reaches the builder.
				builder.setRunWithPassword(new GuardedString(runWithPassword.toCharArray()));
			}

			// Every entry in the options map, as it stands after the accessors above, is also
			// passed to setOption under its own key, alongside the typed settings.
			newOptions.getOptions().forEach(builder::setOption);
		}

		OperationOptions operationOptions = builder.build();

		return operationOptions;
	}

	/**
	 * Null or empty input returns null, meaning no filter. A parse failure becomes an
	 * IllegalArgumentException whose message reads "Invalid Filter [...]".
	 */
	public static Filter toFilter(String filterExpression) {

		Filter filter = null;

		// GroovyRuntimeException is a RuntimeException, so its catch must come first to report the
		// message without location text.
		try {
			if (StringUtil.isNotEmpty(filterExpression)) {
				filter = GroovyFilterBuilder.build(filterExpression);
			}
		} catch (GroovyRuntimeException e) {
			throw new IllegalArgumentException("Invalid Filter [" + e.getMessageWithoutLocationText() + "]");
		} catch (RuntimeException e) {
			throw new IllegalArgumentException("Invalid Filter [" + e.getMessage() + "]");
		}

		return filter;
	}
	
	
}
