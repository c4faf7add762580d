// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.api;

import com.ixvifen.icf.framework.api.operations.APIOperation;
import com.ixvifen.icf.framework.common.objects.ConnectorMessages;

import java.util.Collections;
import java.util.Set;

/**
 * One property of a connector's configuration bean, as read from the bean: type (the setter's parameter type),
 * value, flags, message keys and the operations it applies to (empty for all).
 */
public final class ConfigurationProperty {

    private final ConnectorMessages messages;
    private final String name;
    private final Class<?> type;
    private final int order;
    private final boolean required;
    private final boolean readOnly;
    private final boolean confidential;
    private final String regexp;
    private final String displayMessageKey;
    private final String helpMessageKey;
    private final String groupMessageKey;
    private final Set<Class<? extends APIOperation>> operations;
    private Object value;

    ConfigurationProperty(ConnectorMessages messages, String name, Class<?> type, Object value, int order,
                          boolean required, boolean readOnly, boolean confidential, String regexp,
                          String displayMessageKey, String helpMessageKey, String groupMessageKey,
                          Set<Class<? extends APIOperation>> operations) {
        this.messages = messages;
        this.name = name;
        this.type = type;
        this.value = value;
        this.order = order;
        this.required = required;
        this.readOnly = readOnly;
        this.confidential = confidential;
        this.regexp = regexp;
        this.displayMessageKey = displayMessageKey;
        this.helpMessageKey = helpMessageKey;
        this.groupMessageKey = groupMessageKey;
        this.operations = Collections.unmodifiableSet(operations);
    }

    public String getName() {
        return name;
    }

    public Class<?> getType() {
        return type;
    }

    public Object getValue() {
        return value;
    }

    /**
     * @throws IllegalArgumentException if the value is not of the property's type
     */
    public void setValue(Object value) {
        if (value != null && !boxed(type).isInstance(value)) {
            throw new IllegalArgumentException("Property '" + name + "' of type " + type.getName()
                    + " cannot take a value of type " + value.getClass().getName());
        }
        this.value = value;
    }

    public int getOrder() {
        return order;
    }

    public boolean isRequired() {
        return required;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public boolean isSensitiveInfo() {
        return confidential;
    }

    public String getRegexp() {
        return regexp;
    }

    public String getDisplayMessageKey() {
        return displayMessageKey;
    }

    public String getHelpMessageKey() {
        return helpMessageKey;
    }

    public String getGroupMessageKey() {
        return groupMessageKey;
    }

    public String getDisplayName(String dflt) {
        return messages.format(displayMessageKey, dflt);
    }

    public String getHelpMessage(String dflt) {
        return messages.format(helpMessageKey, dflt);
    }

    public String getGroup(String dflt) {
        return messages.format(groupMessageKey, dflt);
    }

    public Set<Class<? extends APIOperation>> getOperations() {
        return operations;
    }

    private static Class<?> boxed(Class<?> c) {
        if (!c.isPrimitive()) {
            return c;
        }
        if (c == int.class) {
            return Integer.class;
        }
        if (c == long.class) {
            return Long.class;
        }
        if (c == boolean.class) {
            return Boolean.class;
        }
        if (c == double.class) {
            return Double.class;
        }
        if (c == float.class) {
            return Float.class;
        }
        if (c == char.class) {
            return Character.class;
        }
        if (c == byte.class) {
            return Byte.class;
        }
        return Short.class;
    }
}
