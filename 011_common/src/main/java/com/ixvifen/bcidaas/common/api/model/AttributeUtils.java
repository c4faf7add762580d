/*
 * Holds one shared Jackson mapper for attribute JSON. A static initializer scans this class's
 * package with Reflections and registers each JsonTypeName class under its annotation value, so
 * the "type" property resolves to the matching class in both directions.
 */
package com.ixvifen.bcidaas.common.api.model;

import com.fasterxml.jackson.annotation.JsonTypeName;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.jsontype.NamedType;

import java.io.IOException;
import java.util.Set;

import org.reflections.Reflections;

public class AttributeUtils {

    /**
     * Static utility, so it is not instantiable.
     */
    private AttributeUtils(){

    }

    private  static final ObjectMapper objectMapper = new ObjectMapper();
    static {
        // register every @JsonTypeName class in this package as a named subtype
        Reflections reflections = new Reflections(AttributeUtils.class.getPackage().getName());
        // Only this package and its subpackages are scanned; an annotated type elsewhere stays
        // unregistered.
        Set<Class<?>> classSet = reflections.getTypesAnnotatedWith(JsonTypeName.class);
        classSet.stream().forEach(clazz -> {
            String name = clazz.getAnnotation(JsonTypeName.class).value();
            objectMapper.registerSubtypes(new NamedType(clazz, name));
        });
    }

    public static String attributesToString(Object object) throws JsonProcessingException {
        return objectMapper.writeValueAsString(object);
    }

    /**
     * Pass a JavaType when the target is generic.
     */
    public static <T> T readObjectFromString(String json, JavaType type) throws IOException {
        return objectMapper.readValue(json, type);
    }

}
