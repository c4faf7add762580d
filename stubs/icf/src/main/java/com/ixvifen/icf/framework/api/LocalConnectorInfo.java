// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.api;

import com.ixvifen.icf.common.security.GuardedByteArray;
import com.ixvifen.icf.common.security.GuardedString;
import com.ixvifen.icf.framework.api.operations.APIOperation;
import com.ixvifen.icf.framework.common.FrameworkUtil;
import com.ixvifen.icf.framework.common.exceptions.ConnectorException;
import com.ixvifen.icf.framework.common.objects.ConnectorMessages;
import com.ixvifen.icf.framework.spi.Configuration;
import com.ixvifen.icf.framework.spi.Connector;
import com.ixvifen.icf.framework.spi.ConnectorClass;
import com.ixvifen.icf.framework.spi.PoolableConnector;
import com.ixvifen.icf.framework.spi.operations.SPIOperation;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A connector class of a loaded bundle, with its configuration class (read as a JavaBean) and messages.
 */
final class LocalConnectorInfo implements ConnectorInfo {

    private final ConnectorKey key;
    private final Class<? extends Connector> connectorClass;
    private final Class<? extends Configuration> configurationClass;
    private final String displayNameKey;
    private final String categoryKey;
    private final LocalConnectorMessages messages;
    private Map<String, PropertyDescriptor> descriptors;

    LocalConnectorInfo(ConnectorKey key, Class<? extends Connector> connectorClass, ConnectorClass annotation,
                       ClassLoader loader) {
        this.key = key;
        this.connectorClass = connectorClass;
        this.configurationClass = annotation.configurationClass();
        this.displayNameKey = annotation.displayNameKey();
        this.categoryKey = annotation.categoryKey();
        List<String> baseNames = new ArrayList<>();
        for (String path : annotation.messageCatalogPaths()) {
            baseNames.add(path.replace('/', '.'));
        }
        if (baseNames.isEmpty()) {
            String pkg = connectorClass.getPackageName();
            if (!pkg.isEmpty()) {
                baseNames.add(pkg + ".Messages");
            }
            baseNames.add("Messages");
        }
        this.messages = new LocalConnectorMessages(loader, baseNames);
    }

    @Override
    public ConnectorKey getConnectorKey() {
        return key;
    }

    @Override
    public String getConnectorDisplayNameKey() {
        return displayNameKey;
    }

    @Override
    public String getConnectorDisplayName() {
        return messages.format(displayNameKey, displayNameKey);
    }

    @Override
    public String getConnectorCategoryKey() {
        return categoryKey;
    }

    @Override
    public String getConnectorCategory() {
        return messages.format(categoryKey, categoryKey);
    }

    @Override
    public ConnectorMessages getMessages() {
        return messages;
    }

    Class<? extends Connector> getConnectorClass() {
        return connectorClass;
    }

    @Override
    public APIConfiguration createDefaultAPIConfiguration() {
        Configuration bean = newConfiguration();
        List<ConfigurationProperty> properties = new ArrayList<>();
        for (PropertyDescriptor descriptor : descriptors().values()) {
            properties.add(toProperty(bean, descriptor));
        }
        properties.sort(Comparator.comparingInt(ConfigurationProperty::getOrder).thenComparing(ConfigurationProperty::getName));
        return new LocalAPIConfiguration(this, new ConfigurationProperties(properties),
                FrameworkUtil.getDefaultSupportedOperations(connectorClass),
                PoolableConnector.class.isAssignableFrom(connectorClass));
    }

    /**
     * A fresh configuration bean.
     */
    Configuration newConfiguration() {
        return instantiate(configurationClass);
    }

    Connector newConnector() {
        return instantiate(connectorClass);
    }

    /**
     * Sets a property of the bean through its setter; the setter's exceptions pass unchanged.
     */
    void setProperty(Configuration bean, String name, Object value) {
        PropertyDescriptor descriptor = descriptors().get(name);
        if (descriptor == null) {
            throw new IllegalArgumentException("Unknown configuration property: " + name);
        }
        invoke(descriptor.getWriteMethod(), bean, value);
    }

    private synchronized Map<String, PropertyDescriptor> descriptors() {
        if (descriptors == null) {
            Map<String, PropertyDescriptor> result = new LinkedHashMap<>();
            try {
                BeanInfo beanInfo = Introspector.getBeanInfo(configurationClass);
                for (PropertyDescriptor descriptor : beanInfo.getPropertyDescriptors()) {
                    if (descriptor.getReadMethod() != null && descriptor.getWriteMethod() != null) {
                        result.put(descriptor.getName(), descriptor);
                    }
                }
            } catch (IntrospectionException e) {
                throw new ConnectorException("Cannot read configuration class " + configurationClass.getName(), e);
            }
            descriptors = result;
        }
        return descriptors;
    }

    private ConfigurationProperty toProperty(Configuration bean, PropertyDescriptor descriptor) {
        String name = descriptor.getName();
        // Property types are not checked here, so a bean property of any type becomes a
        // configuration property, whereas the real framework rejects a configuration property
        // whose type it does not support.
        Class<?> type = descriptor.getWriteMethod().getParameterTypes()[0];
        Object value = invoke(descriptor.getReadMethod(), bean);
        com.ixvifen.icf.framework.spi.ConfigurationProperty annotation = findAnnotation(descriptor);
        int order = annotation != null ? annotation.order() : -1;
        boolean required = annotation != null && annotation.required();
        boolean readOnly = annotation != null && annotation.readOnly();
        boolean confidential = (annotation != null && annotation.confidential())
                || type == GuardedString.class || type == GuardedByteArray.class;
        String regexp = annotation != null && !annotation.regexp().isEmpty() ? annotation.regexp() : null;
        String displayKey = annotation != null && !annotation.displayMessageKey().isEmpty()
                ? annotation.displayMessageKey() : name + ".display";
        String helpKey = annotation != null && !annotation.helpMessageKey().isEmpty()
                ? annotation.helpMessageKey() : name + ".help";
        String groupKey = annotation != null && !annotation.groupMessageKey().isEmpty()
                ? annotation.groupMessageKey() : name + ".group";
        Set<Class<? extends APIOperation>> operations = new LinkedHashSet<>();
        if (annotation != null) {
            for (Class<? extends SPIOperation> spi : annotation.operations()) {
                operations.addAll(FrameworkUtil.apiOperations(spi));
            }
        }
        return new ConfigurationProperty(messages, name, type, value, order, required, readOnly, confidential, regexp,
                displayKey, helpKey, groupKey, operations);
    }

    private com.ixvifen.icf.framework.spi.ConfigurationProperty findAnnotation(PropertyDescriptor descriptor) {
        Class<com.ixvifen.icf.framework.spi.ConfigurationProperty> type =
                com.ixvifen.icf.framework.spi.ConfigurationProperty.class;
        if (descriptor.getReadMethod().isAnnotationPresent(type)) {
            return descriptor.getReadMethod().getAnnotation(type);
        }
        if (descriptor.getWriteMethod().isAnnotationPresent(type)) {
            return descriptor.getWriteMethod().getAnnotation(type);
        }
        for (Class<?> c = configurationClass; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(descriptor.getName()).getAnnotation(type);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        return null;
    }

    private static <T> T instantiate(Class<T> clazz) {
        try {
            Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (InvocationTargetException e) {
            throw unwrap(e);
        } catch (ReflectiveOperationException e) {
            throw new ConnectorException("Cannot create " + clazz.getName(), e);
        }
    }

    private static Object invoke(Method method, Object target, Object... args) {
        try {
            method.setAccessible(true);
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw unwrap(e);
        } catch (IllegalAccessException e) {
            throw new ConnectorException("Cannot call " + method, e);
        }
    }

    /**
     * The exception thrown inside a reflective call, unchanged when unchecked.
     */
    static RuntimeException unwrap(InvocationTargetException e) {
        Throwable cause = e.getCause();
        if (cause instanceof RuntimeException) {
            return (RuntimeException) cause;
        }
        if (cause instanceof Error) {
            throw (Error) cause;
        }
        return new ConnectorException(cause);
    }
}
