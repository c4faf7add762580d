/*
 * Turns an annotated settings object into a localized, ordered form description.
 * getFieldParameters loads a ResourceBundle for the object's class. It asks
 * getFieldParameterAnnotationMap to scan fields through doWithFields, turns each scanned field
 * into an ItemInfo with getFieldParameter, then orders items by group sort and position and labels
 * the groups in use. While scanning, each field's Java type is checked against the support classes
 * of FieldParameter.TYPE, and option strings are parsed by parseOptions. Labels, help texts and
 * messages come from bundle keys of the form name.suffix, with defaults when a key is missing; the
 * class holds no state besides a logger and constants.
 */
package com.ixvifen.bcidaas.common.util;

import com.ixvifen.bcidaas.common.api.annotations.FieldParameter;
import com.ixvifen.bcidaas.common.api.annotations.FieldParameter.TYPE;
import com.ixvifen.bcidaas.common.api.annotations.FieldParameter4Checkbox;
import com.ixvifen.bcidaas.common.api.annotations.FieldParameter4KeyValue;
import com.ixvifen.bcidaas.common.api.annotations.FieldParameter4Password;
import com.ixvifen.bcidaas.common.api.annotations.FieldParameter4Radio;
import com.ixvifen.bcidaas.common.api.annotations.FieldParameter4Select;
import com.ixvifen.bcidaas.common.api.annotations.FieldParameter4Switch;
import com.ixvifen.bcidaas.common.api.annotations.FieldParameter4Text;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * FieldParameters Util
 * </p>
 *
 */
public class FieldParametersUtil {

    /**
     * Used only to report bundle keys that could not be found.
     */
    private static final Logger log = LoggerFactory.getLogger(FieldParametersUtil.class);

    /**
     * Separators used both to split option strings such as "k=v;k2" and to join bundle keys such
     * as host.label or mode.option.Alpha.help.
     */
    public static final String SYMBOL_SEMICOLON = ";";
    public static final String SYMBOL_EQUALSIGN = "=";
    public static final String SYMBOL_DOT = ".";
    /**
     * Suffixes appended after a dot to a field or group name: field "host" reads host.label,
     * host.help and, when a regex is set, host.message.
     */
    public static final String MESSAGE_KEY_SUFFIX_FOR_LABEL = "label";
    public static final String MESSAGE_KEY_SUFFIX_FOR_HELP = "help";
    public static final String MESSAGE_KEY_SUFFIX_FOR_MESSAGE = "message";
    /**
     * Middle segment of option keys: field "mode" with option label Alpha reads mode.option.Alpha
     * and mode.option.Alpha.help.
     */
    public static final String STRING_OPTION = "option";

    /**
     * Builds the complete description for object; object must be non-null. Item and group maps are
     * LinkedHashMaps, so the order computed here is the order callers iterate. Any invalid
     * annotated field aborts the whole call with IllegalArgumentException.
     */
    public static FieldParameters getFieldParameters(final Object object, final Class<?> superClazz, final Map<String, Object>  parameterMap, final boolean hiddenPassword, final Locale locale) {
        if (object == null) {
            throw new IllegalArgumentException("'object' must be not null.");
        }

        // The bundle base name is the object's runtime class name, so each settings class needs
        // its own bundle; if none is found, getBundle throws MissingResourceException before any
        // field is read.
        ResourceBundle resourceBundle = ResourceBundle.getBundle(object.getClass().getName(), locale);

        // Items are keyed by field name in scan order. The set records which GROUP values occur,
        // so only those groups receive a GroupInfo further down.
        Map<String, FieldParameters.ItemInfo> unsortFieldParameterItemMap = new LinkedHashMap<>();
        Set<FieldParameters.GROUP> unsortGroups = new HashSet<>();

        Map<String, FieldParameterAnnotation> annotationFieldInfoMap = getFieldParameterAnnotationMap(object, superClazz);
        // 获取插件参数视图
        for (Map.Entry<String, FieldParameterAnnotation> annotationFieldInfoEntry : annotationFieldInfoMap.entrySet()) {
            FieldParameterAnnotation fieldParameterAnnotation = annotationFieldInfoEntry.getValue();

            FieldParameters.ItemInfo fieldParameterItem = getFieldParameter(resourceBundle, fieldParameterAnnotation);
            // The value is blanked after the item is built, so a password item keeps its type and
            // display. With hiddenPassword false, the field's current value is returned unchanged.
            if (hiddenPassword && fieldParameterAnnotation.getAnnotation().annotationType() == FieldParameter4Password.class) {
                fieldParameterItem.setValue(null);
            }

            unsortFieldParameterItemMap.put(fieldParameterAnnotation.getName(), fieldParameterItem);
            if (!unsortGroups.contains(fieldParameterItem.getDisplay().getGroup())) {
                unsortGroups.add(fieldParameterItem.getDisplay().getGroup());
            }
        }

        // 对插件参数根据场景分组、位置进行排序
        Map<String, FieldParameters.ItemInfo> sortFieldParameterItemMap = new LinkedHashMap<>();
        // Sorts by group sort value first, then by position within the group. Stream.sorted is
        // stable on this ordered entry stream, so items with equal group and position keep scan
        // order. Example: items (sort 1, pos 5), (1, 2), (0, 9) come out as (0, 9), (1, 2), (1,
        // 5).
        unsortFieldParameterItemMap
                .entrySet()
                .stream()
                .sorted(Map.Entry.<String, FieldParameters.ItemInfo>comparingByValue((o1, o2) -> {
                    if (o1.getDisplay().getGroup().getSort() == o2.getDisplay().getGroup().getSort()) {
                        int res = o1.getDisplay().getPosition() - o2.getDisplay().getPosition();
                        if (res == 0) {
                            return 0;
                        } else if (res > 0) {
                            return 1;
                        } else {
                            return -1;
                        }
                    } else {
                        // Group sort values differ on this path, so this path never returns 0.
                        return o1.getDisplay().getGroup().getSort() > o2.getDisplay().getGroup().getSort() ? 1 : -1;
                    }
                }))
                .forEachOrdered(x -> sortFieldParameterItemMap.put(x.getKey(), x.getValue()));


        // 排序场景
        Map<FieldParameters.GROUP, FieldParameters.GroupInfo> sortGroupMap = new LinkedHashMap<>();
        // Groups are emitted in GROUP enum declaration order, not by getSort, and only groups used
        // by at least one item are included. A group label falls back to the constant name, but
        // its help has no fallback and stays null when GROUPNAME.help is absent.
        for (FieldParameters.GROUP value: FieldParameters.GROUP.values()) {
            if (unsortGroups.contains(value)) {
                FieldParameters.GroupInfo group = new FieldParameters.GroupInfo();
                String groupLabel = getLocalMessage(resourceBundle, value.name(), MESSAGE_KEY_SUFFIX_FOR_LABEL, value.name());
                String groupHelp = getLocalMessage(resourceBundle, value.name(), MESSAGE_KEY_SUFFIX_FOR_HELP , null);
                group.setLabel(groupLabel);
                group.setHelp(groupHelp);
                sortGroupMap.put(value, group);
            }
        }

        FieldParameters fieldParameters = new FieldParameters();
        fieldParameters.setGroups(sortGroupMap);
        fieldParameters.setItems(sortFieldParameterItemMap);

        return fieldParameters;
    }

    /**
     * Converts one scanned field into an ItemInfo with its localized display. The label falls back
     * to the field name; help falls back to null. Both arguments must be non-null.
     */
    public static FieldParameters.ItemInfo getFieldParameter(ResourceBundle resourceBundle, FieldParameterAnnotation fieldParameterAnnotation) {
        if (resourceBundle == null) {
            throw new IllegalArgumentException("'resourceBundle' must be not null.");
        }
        if (fieldParameterAnnotation == null) {
            throw new IllegalArgumentException("'fieldParameterAnnotation' must be not null.");
        }

        FieldParameters.ItemInfo fieldParameterItem = new FieldParameters.ItemInfo();
        // The type is copied by constant name between the two TYPE enums, so valueOf throws
        // IllegalArgumentException if a FieldParameter.TYPE name has no FieldParameters.TYPE
        // counterpart.
        fieldParameterItem.setType(FieldParameters.TYPE.valueOf(fieldParameterAnnotation.getType().name()));
        fieldParameterItem.setValue(fieldParameterAnnotation.getValue());

        FieldParameters.Display display = new FieldParameters.Display();
        String label = getLocalMessage(resourceBundle, fieldParameterAnnotation.getName(), MESSAGE_KEY_SUFFIX_FOR_LABEL, fieldParameterAnnotation.getName());
        String help = getLocalMessage(resourceBundle, fieldParameterAnnotation.getName(), MESSAGE_KEY_SUFFIX_FOR_HELP , null);

        // Each of the seven annotation kinds fills only the display properties it has; anything a
        // branch does not set keeps the Display default. An annotation kind outside these branches
        // leaves group and element unset.
        if (fieldParameterAnnotation.getAnnotation().annotationType() == FieldParameter4Text.class) {
            FieldParameter4Text _annotation = (FieldParameter4Text) fieldParameterAnnotation.getAnnotation();
            display.setGroup(FieldParameters.GROUP.valueOf(_annotation.group().name()));
            display.setElement(FieldParameters.ELEMENT.TEXT);
            display.setRequired(_annotation.required());
            display.setReadonly(_annotation.readonly());
            display.setPosition(_annotation.position());
            // Rows apply only to STRING fields; a field of any other type is shown with one row.
            display.setRows(FieldParameter.TYPE.STRING.equals(fieldParameterAnnotation.getType())?_annotation.rows():1);
            display.setWidth(_annotation.width());
            // An empty regex attribute becomes null, so text fields without a pattern skip the
            // validation message lookup below.
            display.setRegex(_annotation.regex()!=null&&!_annotation.regex().isEmpty()?_annotation.regex():null);

        } else if (fieldParameterAnnotation.getAnnotation().annotationType() == FieldParameter4Select.class) {
            FieldParameter4Select _annotation = (FieldParameter4Select) fieldParameterAnnotation.getAnnotation();
            display.setGroup(FieldParameters.GROUP.valueOf(_annotation.group().name()));
            display.setElement(FieldParameters.ELEMENT.SELECT);
            display.setRequired(_annotation.required());
            display.setPosition(_annotation.position());
            display.setWidth(_annotation.width());

        } else if (fieldParameterAnnotation.getAnnotation().annotationType() == FieldParameter4Checkbox.class) {
            FieldParameter4Checkbox _annotation = (FieldParameter4Checkbox) fieldParameterAnnotation.getAnnotation();
            display.setGroup(FieldParameters.GROUP.valueOf(_annotation.group().name()));
            display.setElement(FieldParameters.ELEMENT.CHECKBOX);
            display.setRequired(_annotation.required());
            display.setPosition(_annotation.position());
            display.setOptionsWidth(_annotation.optionsWidth());

        } else if (fieldParameterAnnotation.getAnnotation().annotationType() == FieldParameter4Password.class) {
            FieldParameter4Password _annotation = (FieldParameter4Password) fieldParameterAnnotation.getAnnotation();
            display.setGroup(FieldParameters.GROUP.valueOf(_annotation.group().name()));
            display.setElement(FieldParameters.ELEMENT.PASSWORD);
            display.setRequired(_annotation.required());
            display.setPosition(_annotation.position());
            // The password regex is copied as is. Unlike the text branch, an empty string stays
            // non-null and still triggers the message lookup below.
            display.setRegex(_annotation.regex());
            display.setWidth(_annotation.width());
            display.setVisible(_annotation.visible());
        } else if (fieldParameterAnnotation.getAnnotation().annotationType() == FieldParameter4Radio.class) {
            FieldParameter4Radio _annotation = (FieldParameter4Radio) fieldParameterAnnotation.getAnnotation();
            display.setGroup(FieldParameters.GROUP.valueOf(_annotation.group().name()));
            display.setElement(FieldParameters.ELEMENT.RADIO);
            display.setRequired(true);  // Radio控件默认必填
            display.setPosition(_annotation.position());
            display.setWidth(_annotation.width());
            display.setOptionsWidth(_annotation.optionsWidth());

        } else if (fieldParameterAnnotation.getAnnotation().annotationType() == FieldParameter4Switch.class) {
            FieldParameter4Switch _annotation = (FieldParameter4Switch) fieldParameterAnnotation.getAnnotation();
            display.setGroup(FieldParameters.GROUP.valueOf(_annotation.group().name()));
            display.setElement(FieldParameters.ELEMENT.SWITCH);
            display.setRequired(true);  // Switch控件默认必填
            display.setPosition(_annotation.position());

        } else if (fieldParameterAnnotation.getAnnotation().annotationType() == FieldParameter4KeyValue.class) {
            FieldParameter4KeyValue _annotation = (FieldParameter4KeyValue) fieldParameterAnnotation.getAnnotation();
            display.setGroup(FieldParameters.GROUP.valueOf(_annotation.group().name()));
            display.setElement(FieldParameters.ELEMENT.KEYVALUE);
            display.setRequired(_annotation.required());
            display.setPosition(_annotation.position());
            display.setWidth(_annotation.width());
            display.setKeyOptionsWidth(_annotation.keyOptionsWidth());
            display.setValOptionsWidth(_annotation.valOptionsWidth());

        }

        display.setLabel(label);
        display.setHelp(help);
        // A validation message is fetched only when a regex is set; it falls back to the field
        // name when name.message is missing.
        if (display.getRegex() != null) {
            String message = getLocalMessage(resourceBundle, fieldParameterAnnotation.getName(), MESSAGE_KEY_SUFFIX_FOR_MESSAGE, fieldParameterAnnotation.getName());
            display.setMessage(message);
        }

        // Option maps were parsed during scanning; here only their labels are localized. Map keys,
        // which are the stored values, stay unchanged. The help map holds only options whose help
        // key exists, and it is null when no option has one.
        Map<String, String> options = fieldParameterAnnotation.getOptions();
        if (options != null) {
            Map<String, String> _options = getLocalMessage(resourceBundle,
                    fieldParameterAnnotation.getName() + SYMBOL_DOT + STRING_OPTION,
                    options,
                    false);
            display.setOptions(_options);

            Map<String, String> _optionsHelp = getLocalMessage(resourceBundle,
                    fieldParameterAnnotation.getName() + SYMBOL_DOT + STRING_OPTION,
                    options,
                    true);
            display.setOptionsHelp(_optionsHelp);
        }

        // Key and value options use the same name.option prefix as plain options, so a key option
        // and a value option with the same label read the same bundle entry.
        Map<String, String> keyOptions = fieldParameterAnnotation.getKeyOptions();
        if (keyOptions != null) {
            Map<String, String> _keyOptions = getLocalMessage(resourceBundle,
                    fieldParameterAnnotation.getName() + SYMBOL_DOT + STRING_OPTION,
                    keyOptions, false);
            display.setKeyOptions(_keyOptions);

            Map<String, String> _keyOptionsHelp = getLocalMessage(resourceBundle,
                    fieldParameterAnnotation.getName() + SYMBOL_DOT + STRING_OPTION,
                    keyOptions,
                    true);
            display.setKeyOptionsHelp(_keyOptionsHelp);

        }

        Map<String, String> valOptions = fieldParameterAnnotation.getValOptions();
        if (valOptions != null) {
            Map<String, String> _valOptions = getLocalMessage(resourceBundle,
                    fieldParameterAnnotation.getName() + SYMBOL_DOT + STRING_OPTION,
                    valOptions,
                    false);
            display.setValOptions(_valOptions);

            Map<String, String> _valOptionsHelp = getLocalMessage(resourceBundle,
                    fieldParameterAnnotation.getName() + SYMBOL_DOT + STRING_OPTION,
                    valOptions,
                    true);
            display.setValOptionsHelp(_valOptionsHelp);

        }

        fieldParameterItem.setDisplay(display);
        return fieldParameterItem;
    }

    /**
     * Localizes an option map in its insertion order. For labels, the key is name + "." + label
     * and the label itself is the default. For help, the key is name + "." + label + ".help" with
     * no default, and entries without a help text are dropped. A null or empty input returns null
     * rather than an empty map.
     */
    private static Map<String, String> getLocalMessage(ResourceBundle resourceBundle, String name, Map<String, String> options, boolean isHelp) {
        Map<String, String> _options = null;
        if (options != null && !options.isEmpty()) {
            _options = new LinkedHashMap<>();
            for (Map.Entry<String, String> entry: options.entrySet()) {
                // Example: name "mode.option" with entry b=Beta looks up mode.option.Beta, falling
                // back to Beta, or mode.option.Beta.help when isHelp is set.
                String val = getLocalMessage(resourceBundle, name, isHelp ? options.get(entry.getKey()) + SYMBOL_DOT + MESSAGE_KEY_SUFFIX_FOR_HELP : options.get(entry.getKey()), isHelp?null:options.get(entry.getKey()));
                if (isHelp && val == null) {
                    continue;
                }
                _options.put(entry.getKey(), val);
            }
        }
        return _options;
    }

    /**
     * Looks up name + "." + key and returns defaultMessage when the key is absent. Each miss,
     * including the routine misses for optional help keys, is logged at error level with its stack
     * trace.
     */
    private static String getLocalMessage(ResourceBundle resourceBundle, String name, String key, String defaultMessage) {
        String message = defaultMessage;
        try {
            String _key = name + SYMBOL_DOT +key;
            message = resourceBundle.getString(_key);
        } catch (MissingResourceException e) {
            log.error("Can not get resource", e);
        }
        return message;
    }

    /**
     * Scans object's fields, climbing the hierarchy as doWithFields allows for superClazz. Returns
     * an unmodifiable map from field name to FieldParameterAnnotation in scan order, and object
     * must be non-null. If two scanned classes declare a field with the same name, the later one
     * replaces the earlier entry's value but keeps its position.
     */
    public static  Map<String, FieldParameterAnnotation> getFieldParameterAnnotationMap(final Object object, final Class<?> superClazz) {

        Map<String, FieldParameterAnnotation> annotationFieldInfoMap = new LinkedHashMap<>();

        Class<?> objectClazz = object.getClass();

        doWithFields(objectClazz, superClazz, field -> {

                    Annotation[] annotations = field.getAnnotations();
                    for (Annotation annotation : annotations) {
                        Class<? extends Annotation> annotationType = annotation.annotationType();

                        // 判断该字段注解是否拓展注解
                        if (!annotationType.isAnnotationPresent(FieldParameter.class)) {
                            continue;
                        }

                        // 获取插件参数超注解,用于获取参数属性
                        FieldParameter superAnnotation = annotationType.getAnnotation(FieldParameter.class);

                        // 保证原有对象属性安全
                        if (!field.isAccessible()) {
                            // Access is forced unless the field is public and non-final in a
                            // public class, so private, protected, package-private and final
                            // fields are opened before getFieldValue reads them.
                            if (!(Modifier.isPublic(field.getModifiers()) && Modifier.isPublic(field.getDeclaringClass().getModifiers()) && !Modifier
                                    .isFinal(field.getModifiers()))) {
                                field.setAccessible(true);
                            }
                        }

                        // 保证标注字段类型合法
                        boolean multiValue = false;
                        TYPE type = null;
                        Class<?> typeClazz = String.class;

                        Class<?> fieldType = field.getType();
                        Class<?>[] fieldElementTypes = null;

                        TYPE mapKeyType = null;
                        TYPE mapValType = null;
                        Class<?> mapKeyClazz = null;
                        Class<?> mapValClazz = null;

                        // Map fields need both generic arguments to be plain classes. A raw Map, a
                        // wildcard argument, or a nested generic such as Map<String, List<String>>
                        // is rejected with IllegalArgumentException.
                        if (Map.class.isAssignableFrom(field.getType())) {
                            /*
                             * valid type[map] with type[key,val]
                             */
                            multiValue = true;
                            type = TYPE.MAP;

                            Type fieldGenericType = field.getGenericType();
                            Type[] _fieldElementTypes = new Type[]{};
                            if (fieldGenericType instanceof ParameterizedType) {
                                //处理泛型类型
                                _fieldElementTypes = ((ParameterizedType) fieldGenericType).getActualTypeArguments();
                            }
                            if (!(_fieldElementTypes.length > 0 && _fieldElementTypes[0] instanceof Class && _fieldElementTypes[1] instanceof Class)) {
                                throw new IllegalArgumentException("Invalid field, the map element types must be a class. field=" + field.getName());
                            }
                            typeClazz = Map.class;
                            fieldElementTypes = new Class[2];
                            fieldElementTypes[0] = (Class<?>) _fieldElementTypes[0];
                            fieldElementTypes[1] = (Class<?>) _fieldElementTypes[1];

                            // parse map key and value type classes
                            for (int i = 0; i < fieldElementTypes.length; i++) {
                                for (Class<?> _supportClass : TYPE.MAP.getSupportClasses()) {
                                    if (_supportClass.isAssignableFrom(fieldElementTypes[i])) {
                                        if (i == 0) {
                                            mapKeyClazz = _supportClass;
                                        } else {
                                            mapValClazz = _supportClass;
                                        }
                                        break;
                                    }
                                }
                            }

                            // 获取map元素类型
                            if ((mapKeyClazz != null) && (mapValClazz != null)) {
                                // The narrowed classes are then matched against every TYPE in
                                // declaration order, and the first TYPE with an assignable support
                                // class wins. The key and value lookups stop independently once
                                // found.
                                for (TYPE _type : TYPE.values()) {
                                    if (mapKeyType == null) {
                                        for (Class<?> supportClass : _type.getSupportClasses()) {
                                            if (supportClass.isAssignableFrom(mapKeyClazz)) {
                                                mapKeyType = _type;
                                            }
                                        }
                                    }
                                    if (mapValType == null) {
                                        for (Class<?> supportClass : _type.getSupportClasses()) {
                                            if (supportClass.isAssignableFrom(mapValClazz)) {
                                                mapValType = _type;
                                            }
                                        }
                                    }
                                    if (mapKeyType != null && mapValType != null) {
                                        break;
                                    }
                                }
                            }

                            // In this branch type is fixed to MAP and
                            // superAnnotation.supportTypes() is not consulted; only the key and
                            // value element types must resolve.
                            if (mapKeyType == null || mapValType == null) {
                                throw new IllegalArgumentException("Invalid field, the elment type of map is not supported. field=" + field.getName());
                            }

                        } else if (Collection.class.isAssignableFrom(fieldType)) {
                            /*
                             * valid type[collection] with type[element]
                             */
                            multiValue = true;

                            Type fieldGenericType = field.getGenericType();
                            Type[] _fieldElementTypes = new Type[]{};
                            if (fieldGenericType instanceof ParameterizedType) {
                                //处理泛型类型
                                _fieldElementTypes = ((ParameterizedType) fieldGenericType).getActualTypeArguments();
                            }
                            if (!(_fieldElementTypes.length > 0 && _fieldElementTypes[0] instanceof Class)) {
                                throw new IllegalArgumentException("Invalid field, the collection element type must be a class. field=" + field.getName());
                            }

                            typeClazz = (Class<?>) _fieldElementTypes[0];
                            fieldElementTypes = new Class<?>[]{typeClazz};

                            // The first TYPE in declaration order whose support classes include a
                            // supertype of the element class wins. The inner break only leaves the
                            // support-class loop; the null check leaves the TYPE loop.
                            for (TYPE _type : FieldParameter.TYPE.values()) {
                                for (Class<?> supportClass : _type.getSupportClasses()) {
                                    if (supportClass.isAssignableFrom(typeClazz)) {
                                        type = _type;
                                        break;
                                    }
                                }
                                if (type != null) {
                                    break;
                                }
                            }

                            if (type == null) {
                                throw new IllegalArgumentException("Invalid field, the type of field is not supported. field=" + field.getName());
                            }

                            // The resolved type must also be listed in supportTypes of the field
                            // annotation's FieldParameter meta-annotation, otherwise the
                            // annotation is refused for this element type.
                            if (!Arrays.asList(superAnnotation.supportTypes()).contains(type)) {
                                throw new IllegalArgumentException("Invalid field annotation, the type of field is not supported. field=" + field.getName());
                            }

                        } else if (fieldType.isArray()) {
                            /*
                             * valid type[array] with type[element]
                             */
                            multiValue = true;
                            // Arrays resolve their component type the same way, with no generic
                            // check. A primitive component such as int matches only a support
                            // class that is that primitive class itself.
                            typeClazz = fieldType.getComponentType();

                            for (TYPE _type : FieldParameter.TYPE.values()) {
                                for (Class<?> supportClass : _type.getSupportClasses()) {
                                    if (supportClass.isAssignableFrom(typeClazz)) {
                                        type = _type;
                                        break;
                                    }
                                }
                                if (type != null) {
                                    break;
                                }
                            }

                            if (type == null) {
                                throw new IllegalArgumentException("Invalid field, the type of field is not supported. field=" + field.getName());
                            }

                            if (!Arrays.asList(superAnnotation.supportTypes()).contains(type)) {
                                throw new IllegalArgumentException("Invalid field annotation, the type of field is not supported. field=" + field.getName());
                            }
                        } else {

                            /*
                             * valid type[none] with type[class]
                             */
                            typeClazz = fieldType;

                            for (TYPE _type : FieldParameter.TYPE.values()) {
                                for (Class<?> supportClass : _type.getSupportClasses()) {
                                    if (supportClass.isAssignableFrom(typeClazz)) {
                                        type = _type;
                                        break;
                                    }
                                }
                                if (type != null) {
                                    break;
                                }
                            }

                            if (type == null) {
                                throw new IllegalArgumentException("Invalid field, the type of field is not supported. field=" + field.getName());
                            }

                            if (!Arrays.asList(superAnnotation.supportTypes()).contains(type)) {
                                throw new IllegalArgumentException("Invalid field annotation, the type of field is not supported. field=" + field.getName());
                            }

                        }

                        // 构建当前字段描述实体
                        FieldParameterAnnotation fieldParameterAnnotation = new FieldParameterAnnotation();
                        fieldParameterAnnotation.setName(field.getName());
                        // The value is read now, so the descriptor holds a snapshot of the object
                        // at scan time. For a static field the class-level value is read
                        // regardless of object.
                        fieldParameterAnnotation.setValue(getFieldValue(field, object));
                        fieldParameterAnnotation.setAnnotation(annotation);
                        fieldParameterAnnotation.setType(type);
                        fieldParameterAnnotation.setTypeClazz(typeClazz);
                        fieldParameterAnnotation.setMultiValue(multiValue);
                        fieldParameterAnnotation.setFieldType(fieldType);
                        fieldParameterAnnotation.setFieldElementTypes(fieldElementTypes);
                        fieldParameterAnnotation.setMapKeyType(mapKeyType);
                        fieldParameterAnnotation.setMapValType(mapValType);
                        fieldParameterAnnotation.setMapKeyClazz(mapKeyClazz);
                        fieldParameterAnnotation.setMapValClazz(mapValClazz);

                        // Options are parsed only when the FieldParameter meta-annotation enables
                        // supportOptions. KeyValue checks key options against the map's key class
                        // and value options against its value class, and both may be absent. Other
                        // annotations use typeClazz and require options unless typeClazz is an
                        // enum.
                        if (superAnnotation.supportOptions()){
                            // 属性标注支持options
                            if (annotation instanceof FieldParameter4KeyValue) {
                                String _keyOptions = ((FieldParameter4KeyValue)annotation).keyOptions();
                                String _valOptions = ((FieldParameter4KeyValue)annotation).valOptions();
                                Map<String, String> keyOptions = parseOptions(field.getName(), fieldElementTypes[0], _keyOptions, true);
                                Map<String, String> valOptions = parseOptions(field.getName(), fieldElementTypes[1], _valOptions, true);
                                fieldParameterAnnotation.setKeyOptions(keyOptions);
                                fieldParameterAnnotation.setValOptions(valOptions);
                            } else {
                                // For an annotation kind not listed here _options stays null, so
                                // parseOptions falls back to enum constants or throws.
                                String _options = null;
                                if (annotation instanceof FieldParameter4Select) {
                                    _options = ((FieldParameter4Select)annotation).options();
                                } else if (annotation instanceof FieldParameter4Checkbox) {
                                    _options = ((FieldParameter4Checkbox)annotation).options();
                                } else if (annotation instanceof FieldParameter4Radio){
                                    _options = ((FieldParameter4Radio)annotation).options();
                                }
                                Map<String, String> options = parseOptions(field.getName(), typeClazz, _options, false);
                                fieldParameterAnnotation.setOptions(options);
                            }

                        }

                        annotationFieldInfoMap.put(fieldParameterAnnotation.getName(), fieldParameterAnnotation);

                        // Only the first annotation meta-annotated with FieldParameter is
                        // processed; any further ones on the same field are ignored.
                        break;
                    }
            }, null);

        return Collections.unmodifiableMap(annotationFieldInfoMap);
    }

    /**
     * Validates and builds the options for one field. For an enum class, the constant names are
     * the allowed keys: explicit options may use only those names, and with no options every
     * constant maps to itself. A non-enum class with no options returns null when allowNoOptions
     * is true and throws otherwise. Example: enum {RED, GREEN} with "RED=Red" gives {RED=Red}; ""
     * gives {RED=RED, GREEN=GREEN}; "BLUE" throws.
     */
    public static Map<String, String> parseOptions(String fieldName, Class<?> typeClazz, String options, boolean allowNoOptions) {
        Map<String, String> results = null;
        List<String> enums = null;
        if (typeClazz.isEnum()) {
            enums = new ArrayList<>();
            Object[] enumConstants = typeClazz.getEnumConstants();
            for (Object enumConstant : enumConstants) {
                enums.add(((Enum<?>)enumConstant).name());
            }
            // An enum with no constants is rejected even when explicit options are given.
            if (enums.isEmpty()) {
                throw new IllegalArgumentException("Invalid field, enums is empty, field=" + fieldName);
            }
        }
        if (options!=null && !options.isEmpty()) {

            results = parseOptions(options);
            if (enums != null) {
                // Only keys are checked, case-sensitively; the labels after the equals sign may be
                // any text.
                for (String option : results.keySet()) {
                    if (!enums.contains(option)) {
                        throw new IllegalArgumentException("Invalid field, options is error, field=" + fieldName);
                    }
                }
            }
        } else
        {
            if (enums != null) {
                results = new LinkedHashMap<>();
                for (String e: enums) {
                    results.put(e, e);
                }
            }else if (!allowNoOptions) {
                throw new IllegalArgumentException("Invalid field, missing options, field=" + fieldName);
            }

        }

        return results;
    }

    /**
     * Parses "k=v;k2" into an insertion-ordered map. Returns an empty map, never null, for null or
     * empty input.
     */
    public static Map<String, String> parseOptions(String options) {
        Map<String, String> optionMap = new LinkedHashMap<>();
        if (options!=null && !options.isEmpty()) {
            // String.split drops trailing empty pieces, so "a;b;" is accepted. A leading or
            // doubled separator, as in ";a" or "a;;b", leaves an empty piece and throws.
            String[] optionArray = options.split(SYMBOL_SEMICOLON);
            for (String s: optionArray) {
                s = s.trim();
                if (s.isEmpty()) {
                    throw new IllegalArgumentException("Invalid options, options=" + options);
                }
                // Pieces are trimmed as a whole but not around the equals sign, so "a = b" maps "a
                // " to " b". Only the first two parts count: "a=b=c" maps a to b. "a=" and "=b"
                // throw. A repeated key keeps its first position and takes the last value.
                if (s.contains(SYMBOL_EQUALSIGN)) {
                    String[] ss = s.split(SYMBOL_EQUALSIGN);
                    if (ss.length < 2 || ss[0].isEmpty() || ss[1].isEmpty()) {
                        throw new IllegalArgumentException("Invalid options, options=" + options);
                    }
                    optionMap.put(ss[0], ss[1]);
                } else {
                    optionMap.put(s,s);
                }
            }
        }
        return optionMap;
    }

    /**
     * The field must already be accessible, which getFieldParameterAnnotationMap arranges. An
     * IllegalAccessException is rethrown unchecked as IllegalStateException with the cause
     * attached.
     */
    public static Object getFieldValue(Field field, Object object) {
        Object value = null;
        try {
            value = field.get(object);
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException("Unexpected reflection exception - " + ex.getClass().getName() + ": " + ex.getMessage(), ex);
        }
        return value;
    }

    /**
     * Feeds each declared field of clazz, then of its ancestors, to fieldCallback; fields that
     * fieldFilter rejects are skipped, and a null filter passes every field. clazz is always
     * scanned. Climbing continues only while the next superclass is neither null nor Object and,
     * when superClazz is given, equals superClazz. Example: for C extends B extends A, superClazz
     * B scans C then B; superClazz A scans only C; null scans C, B and A.
     */
    public static void doWithFields(Class<?> clazz, Class<?> superClazz, FieldCallback fieldCallback, FieldFilter fieldFilter) {
        Class<?> _clazz = clazz;

        // Keep backing up the inheritance hierarchy.
        do {
            Field[] fields = getDeclaredFields(_clazz);
            for (Field field : fields) {
                if (fieldFilter != null && !fieldFilter.matches(field)) {
                    continue;
                }
                try {
                    fieldCallback.doWith(field);
                } catch (IllegalAccessException ex) {
                    throw new IllegalStateException("Not allowed to access field '" + field.getName(), ex);
                }
            }
            _clazz = _clazz.getSuperclass();
        }
        while (_clazz != null && _clazz != Object.class && (superClazz == null || _clazz.equals(superClazz)));
    }

    /**
     * A null class throws IllegalArgumentException. Any exception raised while introspecting is
     * rethrown as IllegalStateException naming the class and its class loader.
     */
    private static Field[] getDeclaredFields(Class<?> clazz) {
        if (clazz == null){
            throw new IllegalArgumentException("'clazz' must not be null");
        }
        try {
            return clazz.getDeclaredFields();
        }
        catch (Exception ex) {
            throw new IllegalStateException("Failed to introspect Class [" + clazz.getName() +
                    "] from ClassLoader [" + clazz.getClassLoader() + "]", ex);
        }
    }

    /**
     * doWithFields invokes this once per field that passes the filter. An IllegalAccessException
     * it throws is wrapped in IllegalStateException; other exceptions propagate as thrown.
     */
    @FunctionalInterface
    public interface FieldCallback {
        /**
         * Perform an operation using the given field.
         * @param field the field to operate on
         */
        void doWith(Field field) throws IllegalArgumentException, IllegalAccessException;
    }

    /**
     * Decides whether a field is passed to the {@link FieldCallback}.
     */
    @FunctionalInterface
    public interface FieldFilter {
        /**
         * Called once per declared field before the callback; returning false keeps the callback
         * from seeing that field.
         */
        boolean matches(Field field);
    }
}
