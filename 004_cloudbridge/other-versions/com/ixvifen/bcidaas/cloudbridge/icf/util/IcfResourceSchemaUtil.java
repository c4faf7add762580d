/*
 * Translates between the connector framework's schema, object-class, UID, API-operation, option
 * and filter types and the cloudbridge resource model, using lookup tables filled once in the
 * static initializer. fromSchema takes the longest path: it turns the object-class infos into
 * per-type attribute maps and the option infos into typed option descriptions, then records which
 * attribute names and option names each supported API operation allows. Object classes whose name
 * has no table entry are dropped rather than failing, because those paths call fromObjectClass
 * with ignoreUnsupported set. toOperationOptions and toFilter go the other way, from resource-side
 * requests to framework objects. All tables are static and are only read after class
 * initialization.
 */
package com.ixvifen.bcidaas.cloudbridge.icf.util;

import com.ixvifen.bcidaas.cloudbridge.resource.ResourceAttribute;
import com.ixvifen.bcidaas.cloudbridge.resource.ResourceOperationOption;
import com.ixvifen.bcidaas.cloudbridge.resource.ResourceOperationOptions;
import com.ixvifen.bcidaas.cloudbridge.resource.ResourceOperationOptions.ORDER;
import com.ixvifen.bcidaas.cloudbridge.resource.ResourceSchema;
import com.ixvifen.bcidaas.cloudbridge.resource.enums.EnumResourceApi;
import com.ixvifen.bcidaas.cloudbridge.resource.enums.EnumResourceObjectType;
import com.ixvifen.bcidaas.cloudbridge.resource.enums.EnumResourceOperationOptionType;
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

import groovy.lang.GroovyRuntimeException;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <pre>
 * Icf资源模式工具类
 * </pre>
 */
public class IcfResourceSchemaUtil {

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private IcfResourceSchemaUtil() {
    }

    /** 对象类型映射 */
    private static final Map<EnumResourceObjectType, String> OBJECT_TYPE_MAPPING = new LinkedHashMap<>();

    /** 对象类型映射反向 */
    private static final Map<String, EnumResourceObjectType> OBJECT_TYPE_REVERSE_MAPPING = new LinkedHashMap<>();

    /**
     * Keyed by the enum constant's name, such as "APP_USR", and holding the framework object-class
     * name; it is filled in the same loop as the reverse table.
     */
    private static final Map<String, String> OBJECT_TYPE_STRING_MAPPING = new LinkedHashMap<>();

    /**
     * Keyed by the enum constant's name and holding the matching ObjectClass constant;
     * toObjectClass reads only this table, so a type missing here cannot be converted even if the
     * other tables list it.
     */
    private static final Map<String, ObjectClass> OBJECT_TYPE_CLASS_MAPPING = new LinkedHashMap<>();

    /** 操作选项类型映射 */
    private static final Map<Class<?>, EnumResourceOperationOptionType> OPERATION_OPTION_MAPPING = new LinkedHashMap<>();

    /** 操作选项类型映射反向 */
    private static final Map<EnumResourceOperationOptionType, Class<?>> OPERATION_OPTION_REVERSE_MAPPING = new LinkedHashMap<>();

    /** API映射 */
    private static final Map<Class<? extends APIOperation>, EnumResourceApi> API_MAPPING = new LinkedHashMap<>();

    /** API映射反向 */
    private static final Map<EnumResourceApi, Class<? extends APIOperation>> API_REVERSE_MAPPING = new LinkedHashMap<>();

    static {
        // Insertion order here fixes the iteration order of every derived object-type table, since
        // all are LinkedHashMaps. Each framework name is distinct, so the reverse table gets
        // exactly one entry per type.
        OBJECT_TYPE_MAPPING.put(EnumResourceObjectType.APP_ORG, ObjectClass.ORGANIZATION_NAME);
        OBJECT_TYPE_MAPPING.put(EnumResourceObjectType.APP_USR, ObjectClass.ACCOUNT_NAME);
        OBJECT_TYPE_MAPPING.put(EnumResourceObjectType.APP_GRP, ObjectClass.GROUP_NAME);
        OBJECT_TYPE_MAPPING.put(EnumResourceObjectType.APP_ROL, ObjectClass.ROLE_NAME);
        for (Map.Entry<EnumResourceObjectType, String> entry : OBJECT_TYPE_MAPPING.entrySet()) {
            OBJECT_TYPE_REVERSE_MAPPING.put(entry.getValue(), entry.getKey());
            OBJECT_TYPE_STRING_MAPPING.put(entry.getKey().name(), entry.getValue());
            // The ObjectClass constant is chosen per type by explicit branches, so a type added to
            // OBJECT_TYPE_MAPPING without a branch here gets name mappings but no ObjectClass
            // entry.
            if (EnumResourceObjectType.APP_ORG.equals(entry.getKey())) {
                OBJECT_TYPE_CLASS_MAPPING.put(entry.getKey().name(), ObjectClass.ORGANIZATION);
            } else if (EnumResourceObjectType.APP_USR.equals(entry.getKey())) {
                OBJECT_TYPE_CLASS_MAPPING.put(entry.getKey().name(), ObjectClass.ACCOUNT);
            } else if (EnumResourceObjectType.APP_ROL.equals(entry.getKey())) {
                OBJECT_TYPE_CLASS_MAPPING.put(entry.getKey().name(), ObjectClass.ROLE);
            } else if (EnumResourceObjectType.APP_GRP.equals(entry.getKey())) {
                OBJECT_TYPE_CLASS_MAPPING.put(entry.getKey().name(), ObjectClass.GROUP);
            }
        }

        // Primitive and boxed classes map to the same type, so a reflected option type of either
        // kind resolves. Lookup is by exact class, so Map matches only options declared as Map
        // itself, not as a Map implementation.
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
        for (Map.Entry<Class<?>, EnumResourceOperationOptionType> entry : OPERATION_OPTION_MAPPING.entrySet()) {
            // Where a type has both a primitive and a boxed key, the reverse table ends up with
            // the boxed class: long.class comes first and is stored for LONG, then Long.class is
            // not primitive and overwrites it, giving LONG to Long. A primitive that arrived after
            // its boxed form would be skipped by this check.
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
        // Each API enum constant is used once above, so the reverse table is a one-to-one inverse.
        for (Map.Entry<Class<? extends APIOperation>, EnumResourceApi> entry : API_MAPPING.entrySet()) {
            API_REVERSE_MAPPING.put(entry.getValue(), entry.getKey());
        }
    }

    /**
     * 从对象类转换成对象类型
     * 
     * @param objectClass
     * @param ignoreUnsupported
     * @return
     */
    public static String fromObjectClass(ObjectClass objectClass, boolean ignoreUnsupported) {
        // Null is rejected before delegating to the string overload, which does the lookup.
        if (objectClass == null) {
            throw new IllegalArgumentException("'objectClass' must be not empty.");
        }
        return IcfResourceSchemaUtil.fromObjectClass(objectClass.getObjectClassValue(), ignoreUnsupported);
    }

    /**
     * 从对象类型名称转换成对象类型
     * 
     * @param objectClassValue
     * @param ignoreUnsupported
     * @return
     */
    public static String fromObjectClass(String objectClassValue, boolean ignoreUnsupported) {
        // A blank name, such as one made only of spaces, is rejected, but a non-blank name is
        // looked up untrimmed, so surrounding spaces make it unsupported.
        if (objectClassValue == null || objectClassValue.trim().isEmpty()) {
            throw new IllegalArgumentException("'objectClassValue' must be not empty.");
        }
        // Example: ObjectClass.ACCOUNT_NAME maps to APP_USR, so the result is "APP_USR".
        if (OBJECT_TYPE_REVERSE_MAPPING.containsKey(objectClassValue)) {
            return OBJECT_TYPE_REVERSE_MAPPING.get(objectClassValue).name();
        }
        // The schema walkers pass true, so an unknown class comes back as null and is skipped;
        // with false an unknown class throws.
        if (ignoreUnsupported) {
            return null;
        }
        throw new IllegalArgumentException("Unsupported objectClass.");
    }

    /**
     * 转换成对象类
     * 
     * @param objectTypeName
     * @return
     */
    public static ObjectClass toObjectClass(String objectTypeName) {
        // Unlike fromObjectClass, only null and empty are rejected here; a blank name falls
        // through to the lookup and fails as unsupported.
        if (objectTypeName == null || objectTypeName.isEmpty()) {
            throw new IllegalArgumentException("'objectType' must be not empty.");
        }
        // Expects the enum constant name, so "APP_GRP" gives ObjectClass.GROUP; the framework's
        // own object-class name is not accepted.
        if (OBJECT_TYPE_CLASS_MAPPING.containsKey(objectTypeName)) {
            return OBJECT_TYPE_CLASS_MAPPING.get(objectTypeName);
        }
        throw new IllegalArgumentException("Unsupported objectTypeName");
    }

    /**
     * 从 UID 转换成主键
     * 
     * @param uid
     * @return
     */
    public static String fromUid(Uid uid) {
        // Requires a UID with a non-empty single value, and returns that value itself as the key.
        if (uid == null || uid.getSingleValue() == null || uid.getSingleValue().isEmpty()) {
            throw new IllegalArgumentException("'uid' must be not empty.");
        }
        return uid.getSingleValue();
    }

    /**
     * 转成UID
     * 
     * @param uid
     * @return
     */
    public static Uid toUid(String uid) {
        // Null and empty are rejected before building, so every Uid returned carries a non-empty
        // value.
        if (uid == null || uid.isEmpty()) {
            throw new IllegalArgumentException("'uid' must be not empty.");
        }
        return new Uid(uid);
    }

    /**
     * 转成API
     * 
     * @param apiOperation
     * @return
     */
    public static EnumResourceApi fromApiOperation(Class<? extends APIOperation> apiOperation) {
        if (apiOperation == null) {
            throw new IllegalArgumentException("'apiOperation' must be not null.");
        }
        // Returns null for an operation class with no entry, and the schema walkers use that null
        // to skip operations they do not model. Lookup is by exact class, so a subtype of a listed
        // operation interface is not matched.
        return API_MAPPING.get(apiOperation);
    }

    /**
     * 转换成Icf操作
     * 
     * @param api
     * @return
     */
    public static Class<? extends APIOperation> toApiOperation(EnumResourceApi api) {
        if (api == null) {
            throw new IllegalArgumentException("'api' must be not null.");
        }
        // Returns null for an enum constant that has no framework operation in the table.
        return API_REVERSE_MAPPING.get(api);
    }

    /**
     * 从模式转换成资源模式
     * 
     * @param schema
     * @return
     */
    public static ResourceSchema fromSchema(Schema schema) {
        // The schema must be non-null, since its accessors are called directly. The general
        // attribute and option maps are set first, and then the per-API name lists are added from
        // the schema's per-operation tables.
        ResourceSchema resourceSchema = new ResourceSchema();

        Set<ObjectClassInfo> objectClassInfos = schema.getObjectClassInfo();
        Map<String, Map<String, ResourceAttribute>> resourceObjectClassMap = IcfResourceSchemaUtil
                .fromObjectClassInfos(objectClassInfos);
        resourceSchema.setObjectAttributeMap(resourceObjectClassMap);

        Set<OperationOptionInfo> operationOptionInfos = schema.getOperationOptionInfo();
        Map<String, ResourceOperationOption> operationOptionMap = IcfResourceSchemaUtil
                .fromOperationOptionInfos(operationOptionInfos);
        resourceSchema.setOperationOptionMap(operationOptionMap);

        addApiObjectAttributeNames(resourceSchema, schema);
        addApiOperationOption(resourceSchema, schema);

        return resourceSchema;
    }

    /**
     * 添加API对象属性名称
     * 
     * @param resourceSchema
     * @param schema
     */
    private static void addApiObjectAttributeNames(ResourceSchema resourceSchema, Schema schema) {
        // Only operations known to API_MAPPING contribute. For each one, every attribute name of
        // every supported and mapped object class is added under that type and API; for example,
        // CreateApiOp listing the account class adds the account's attribute names under APP_USR
        // and CREATE.
        Map<Class<? extends APIOperation>, Set<ObjectClassInfo>> supportedObjectClassesByOperations = schema
                .getSupportedObjectClassesByOperation();
        if (supportedObjectClassesByOperations != null) {
            for (Map.Entry<Class<? extends APIOperation>, Set<ObjectClassInfo>> entry : supportedObjectClassesByOperations
                    .entrySet()) {
                Class<? extends APIOperation> apiOperation = entry.getKey();
                EnumResourceApi api = IcfResourceSchemaUtil.fromApiOperation(apiOperation);
                if (api != null) {
                    Set<ObjectClassInfo> supportedObjectClassInfos = entry.getValue();
                    if (supportedObjectClassInfos != null && !supportedObjectClassInfos.isEmpty()) {
                        for (ObjectClassInfo objectClassInfo : supportedObjectClassInfos) {
                            String objectTypeName = IcfResourceSchemaUtil.fromObjectClass(objectClassInfo.getType(),
                                    true);
                            if (objectTypeName == null) {
                                continue;
                            }
                            for (AttributeInfo attributeInfo : objectClassInfo.getAttributeInfo()) {
                                resourceSchema.addApiObjectAttributeName(objectTypeName, api, attributeInfo.getName());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 添加API操作选项
     * 
     * @param resourceSchema
     * @param schema
     */
    private static void addApiOperationOption(ResourceSchema resourceSchema, Schema schema) {
        // Follows the same walk as addApiObjectAttributeNames but for options: each option name
        // supported by a mapped operation is added under that API, whether or not
        // fromOperationOptionInfos kept a typed entry for it.
        Map<Class<? extends APIOperation>, Set<OperationOptionInfo>> supportedOptionsByOperations = schema
                .getSupportedOptionsByOperation();
        if (supportedOptionsByOperations != null) {
            for (Map.Entry<Class<? extends APIOperation>, Set<OperationOptionInfo>> entry : supportedOptionsByOperations
                    .entrySet()) {
                Class<? extends APIOperation> apiOperation = entry.getKey();
                EnumResourceApi api = IcfResourceSchemaUtil.fromApiOperation(apiOperation);
                if (api != null) {
                    Set<OperationOptionInfo> supportedOperationOptionInfos = entry.getValue();
                    if (supportedOperationOptionInfos != null && !supportedOperationOptionInfos.isEmpty()) {
                        for (OperationOptionInfo supportedOperationOptionInfo : supportedOperationOptionInfos) {
                            resourceSchema.addApiOperationOption(api, supportedOperationOptionInfo.getName());
                        }
                    }
                }
            }
        }
    }

    /**
     * 从对象类模式转换成对象类资源属性数据
     * 
     * @param objectClassInfos
     * @return
     */
    private static Map<String, Map<String, ResourceAttribute>> fromObjectClassInfos(
            Set<ObjectClassInfo> objectClassInfos) {
        // The result is keyed by resource type name and then by attribute name, each in the
        // schema's iteration order.
        Map<String, Map<String, ResourceAttribute>> objectClassMap = new LinkedHashMap<String, Map<String, ResourceAttribute>>();
        if (objectClassInfos != null) {
            for (ObjectClassInfo objectClassInfo : objectClassInfos) {
                String objectTypeName = IcfResourceSchemaUtil.fromObjectClass(objectClassInfo.getType(), true);
                if (objectTypeName == null) {
                    continue;
                }
                Set<AttributeInfo> attributeInfos = objectClassInfo.getAttributeInfo();
                // A mapped class without attributes gets no entry at all, rather than an empty
                // map.
                if (attributeInfos == null || attributeInfos.isEmpty()) {
                    continue;
                }
                Map<String, ResourceAttribute> resourceAttributeMap = new LinkedHashMap<String, ResourceAttribute>();
                for (AttributeInfo attributeInfo : attributeInfos) {
                    String attributeName = attributeInfo.getName();
                    ResourceAttribute resourceAttribute = IcfResourceAttributeUtil.fromAttributeInfo(attributeInfo);
                    // If an attribute name repeats, the last converted attribute is kept.
                    resourceAttributeMap.put(attributeName, resourceAttribute);
                }
                // If two object-class infos map to the same type, the later one replaces the
                // earlier attribute map.
                objectClassMap.put(objectTypeName, resourceAttributeMap);
            }
        }
        return objectClassMap;
    }

    /**
     * 从操作选项信息转换成资源操作选项数据
     * 
     * @param operationOptionInfos
     * @return
     */
    private static Map<String, ResourceOperationOption> fromOperationOptionInfos(
            Set<OperationOptionInfo> operationOptionInfos) {
        // Options whose value type has no entry in OPERATION_OPTION_MAPPING are left out of the
        // result.
        Map<String, ResourceOperationOption> operationOptionMap = new LinkedHashMap<String, ResourceOperationOption>();
        if (operationOptionInfos != null) {
            for (OperationOptionInfo operationOptionInfo : operationOptionInfos) {
                String optionName = operationOptionInfo.getName();
                Class<?> clazz = operationOptionInfo.getType();
                boolean multiValued = false;
                // Array types other than byte arrays become multi-valued options of their
                // component type: String[] gives STRING with multiValued true, and int[] gives
                // INTEGER. byte[] and Byte[] stay as the array class, which has no table entry, so
                // they are skipped.
                if (clazz.isArray() && byte[].class != clazz && Byte[].class != clazz) {
                    clazz = clazz.getComponentType();
                    multiValued = true;
                }
                EnumResourceOperationOptionType type = OPERATION_OPTION_MAPPING.get(clazz);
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
     * 转换成操作选项
     * 
     * @param options
     * @return
     */
    public static OperationOptions toOperationOptions(ResourceOperationOptions options) {
        OperationOptionsBuilder builder = new OperationOptionsBuilder();

        // Null or empty input yields an empty OperationOptions from the bare builder.
        if (options != null && !options.getOptions().isEmpty()) {
            // The typed accessors below work on a second ResourceOperationOptions holding the
            // caller's option map. Whatever entries that map still holds at the end are passed to
            // the builder as raw options under their own names.
            ResourceOperationOptions newOptions = new ResourceOperationOptions();
            newOptions.setOptions(options.getOptions());

            Set<String> getAttributes = newOptions.attributesGet(true);
            if (getAttributes != null && !getAttributes.isEmpty()) {
                builder.setAttributesToGet(getAttributes);
            }

            // Paging is set only for a positive page size, and the offset then defaults to 0 when
            // it is missing or negative. For example, size 20 with offset -5 sends size 20 and
            // offset 0, while a missing or zero size leaves both unset.
            Integer pageSize = newOptions.pageSize(true);
            if (pageSize != null && pageSize > 0) {
                Integer pageOffset = newOptions.pageOffset(true);
                pageOffset = pageOffset != null && pageOffset >= 0 ? pageOffset : 0;
                builder.setPageSize(pageSize);
                builder.setPagedResultsOffset(pageOffset);
            }

            Map<String, ORDER> sortKeyMap = newOptions.sortKeys(true);
            if (sortKeyMap != null && !sortKeyMap.isEmpty()) {
                // Sort keys keep the iteration order of the returned map.
                List<SortKey> sortKeys = new ArrayList<SortKey>();
                for (Map.Entry<String, ORDER> entry : sortKeyMap.entrySet()) {
                    sortKeys.add(new SortKey(entry.getKey(), ORDER.DESC.equals(entry.getValue())));
                }
                builder.setSortKeys(sortKeys);
            }

            String runAsUser = newOptions.runAsUser(true);
            if (runAsUser != null && !runAsUser.isEmpty()) {
                builder.setRunAsUser(runAsUser);
            }

            String runWithPassword = newOptions.runWithPassword(true);
            if (runWithPassword != null && !runWithPassword.isEmpty()) {
                // The password is handed to the builder wrapped in a GuardedString built from its
                // characters.
                builder.setRunWithPassword(new GuardedString(runWithPassword.toCharArray()));
            }

            // 其他单独设置的
            newOptions.getOptions().forEach((name, value) -> builder.setOption(name, value));
        }

        // The builder always runs, so callers get a non-null OperationOptions even for null input.
        return builder.build();
    }

    /**
     * 转成过滤器
     * 
     * @param filterExpression
     * @return
     */
    public static Filter toFilter(String filterExpression) {
        // A null or empty expression returns null, meaning no filter.
        Filter filter = null;
        try {
            if (StringUtil.isNotEmpty(filterExpression)) {
                filter = GroovyFilterBuilder.build(filterExpression);
            }
            return filter;
        } catch (GroovyRuntimeException e) {
            // GroovyRuntimeException has to be caught before RuntimeException, its supertype, and
            // its message is used without the script location text. Both paths surface as
            // IllegalArgumentException with the parse message in brackets.
            throw new IllegalArgumentException("Invalid Filter [" + e.getMessageWithoutLocationText() + "]");
        } catch (RuntimeException e) {
            throw new IllegalArgumentException("Invalid Filter [" + e.getMessage() + "]");
        }
    }
}
