// Stand-in replacement written for this project (ICF connector framework stand-in, stubs/icf).
package com.ixvifen.icf.framework.common.objects;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;

public final class ObjectClassInfoBuilder {

    private String type = ObjectClass.ACCOUNT_NAME;
    private final Map<String, AttributeInfo> attributeInfoMap = new LinkedHashMap<>();

    public ObjectClassInfoBuilder setType(String type) {
        this.type = type;
        return this;
    }

    /**
     * @throws IllegalArgumentException if an attribute of the same name is already defined
     */
    public ObjectClassInfoBuilder addAttributeInfo(AttributeInfo info) {
        String key = info.getName().toLowerCase(Locale.ROOT);
        if (attributeInfoMap.containsKey(key)) {
            throw new IllegalArgumentException("Attribute '" + info.getName() + "' already defined.");
        }
        attributeInfoMap.put(key, info);
        return this;
    }

    public ObjectClassInfo build() {
        return new ObjectClassInfo(type, new LinkedHashSet<>(attributeInfoMap.values()));
    }
}
