/*
 * Exercises four shared utilities through their public results: a form description built from an
 * annotated object plus its labels, generic type arguments and annotations resolved by reflection,
 * coded exceptions formatted and unwrapped, and required and multi-value rules applied to an
 * object attribute. Each test builds its own inputs, so the tests share no state and can run in
 * any order.
 */
package com.ixvifen.bcidaas.common.util;

import com.alibaba.fastjson.JSON;
import com.ixvifen.bcidaas.common.api.object.ObjectAttribute;
import com.ixvifen.bcidaas.common.api.object.ObjectAttributeStrategy;
import com.ixvifen.bcidaas.common.enums.SmsTypeEnum;
import com.ixvifen.bcidaas.common.exception.ExException;
import com.ixvifen.bcidaas.common.exception.object.ExMessage;
import com.ixvifen.bcidaas.common.validation.exception.ValidationErrorsException;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.jupiter.api.Test;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

/** Config form description, reflection helpers, coded errors and object-attribute rules. */
class FormReflectErrorsTest {

    @Test
    void configFormDescription() {
        FieldParameters fp = FieldParametersUtil.getFieldParameters(new FormConfig(), null, Map.of(), true, Locale.ROOT);
        assertThat(fp.getItems()).containsOnlyKeys("host", "mode", "password", "attrs");
        assertThat(fp.getGroups().get(FieldParameters.GROUP.BASIC).getLabel()).isEqualTo("Basic settings");
        FieldParameters.Display host = fp.getItems().get("host").getDisplay();
        assertThat(host.getLabel()).isEqualTo("Host name");
        assertThat(host.getHelp()).isEqualTo("Directory host");
        assertThat(fp.getItems().get("host").getValue()).isEqualTo("localhost");
        // The annotation says A=Alpha but the expected label is Alpha mode, so a label found for
        // an option replaces the annotation text, while B has no such override and keeps Beta.
        assertThat(fp.getItems().get("mode").getDisplay().getOptions()).isEqualTo(Map.of("A", "Alpha mode", "B", "Beta"));
        assertThat(fp.getItems().get("password").getDisplay().getElement()).isEqualTo(FieldParameters.ELEMENT.PASSWORD);
        FieldParameters.Display attrs = fp.getItems().get("attrs").getDisplay();
        assertThat(attrs.getKeyOptions()).isEqualTo(Map.of("k1", "Key one", "k2", "Key two"));
        assertThat(attrs.getKeyOptionsHelp()).isEmpty();

        // An entry without '=' uses itself as its label, so b becomes b=b. An empty entry between
        // two semicolons is rejected with IllegalArgumentException, and so is an empty label after
        // '='.
        assertThat(FieldParametersUtil.parseOptions("a=Alpha;b")).isEqualTo(Map.of("a", "Alpha", "b", "b"));
        assertThatThrownBy(() -> FieldParametersUtil.parseOptions("a;;b")).isInstanceOf(IllegalArgumentException.class);
        assertThatThrownBy(() -> FieldParametersUtil.parseOptions("a=")).isInstanceOf(IllegalArgumentException.class);
        // A plain Object has no label resource, and the call fails with MissingResourceException
        // instead of returning an empty description.
        assertThatThrownBy(() -> FieldParametersUtil.getFieldParameters(new Object(), null, Map.of(), true, Locale.ROOT))
                .isInstanceOf(java.util.MissingResourceException.class);
    }

    static class Base<T> {
    }

    /**
     * Runtime retention is required, because with the default class retention reflection would not
     * see Marker and both annotation lookups below would find nothing.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @interface Marker {
    }

    @Marker
    static class Sub extends Base<String> {
        @Marker
        String field;
    }

    @Test
    void reflection() {
        // Base has only one type parameter, yet index 1 yields String and index 0 throws
        // IllegalStateException, so the index counts from 1.
        assertThat(ReflectUtils.findParameterizedTypeActualClass(Sub.class, Base.class, 1)).isEqualTo(String.class);
        assertThat(ReflectUtils.findParameterizedTypeAssignableClasses(Sub.class, Base.class, 1)).containsExactly(String.class);
        assertThatThrownBy(() -> ReflectUtils.findParameterizedTypeActualClass(Sub.class, Base.class, 0))
                .isInstanceOf(IllegalStateException.class);
        assertThat((Marker) ReflectUtils.getAnnotation(Sub.class, Marker.class)).isNotNull();
        List<Marker> all = ReflectUtils.getAnnotations(Sub.class, Marker.class);
        assertThat(all).hasSize(2);
        assertThat((Object) ReflectUtils.newInstance(Sub.class)).isInstanceOf(Sub.class);
        assertThatThrownBy(() -> ReflectUtils.getAnnotation((Class) null, Marker.class))
                .isInstanceOf(IllegalArgumentException.class).hasMessage("'targetClass' cannot be empty.");
    }

    @Test
    void codedErrors() {
        ExException ex = new ExException(new ExMessage("COM-0001", "SYSTEM_EXCEPTION", 500, new Object[]{"x"},
                "System error: x", "系统异常: x"));
        // getMessage puts the code in brackets before the original text, so COM-0001 with System
        // error: x gives [COM-0001] System error: x.
        assertThat(ex.getMessage()).isEqualTo("[COM-0001] System error: x");
        // The ExException sits two wrappers deep, so the lookup walks the cause chain; when the
        // chain holds no ExException, as with the plain RuntimeException, the result is null.
        assertThat(ExException.getMessageOriginal(new RuntimeException(new RuntimeException(ex)))).isEqualTo("System error: x");
        assertThat(ExException.getMessageLocalized(new RuntimeException(ex))).isEqualTo("系统异常: x");
        assertThat(ExException.getMessageOriginal(new RuntimeException("plain"))).isNull();
        ValidationErrorsException v = new ValidationErrorsException().addError("name", "required");
        assertThat(v.getMessage()).isEqualTo("{name=required}");
        assertThat(v.hasError("name")).isTrue();
    }

    @Test
    void objectAttributeRules() {
        ObjectAttributeStrategy strategy = new ObjectAttributeStrategy();
        ObjectAttributeStrategy.ValidateStrategy validate = new ObjectAttributeStrategy.ValidateStrategy();
        validate.setRequired(true);
        strategy.setValidateStrategy(validate);
        ObjectAttributeStrategy.AttributeValueStrategy valueStrategy = new ObjectAttributeStrategy.AttributeValueStrategy();
        valueStrategy.setMultiValue(true);
        strategy.setAttributeValueStrategy(valueStrategy);
        ObjectAttribute attr = new ObjectAttribute();
        attr.setStrategyForNormal(strategy);

        // Because required is set, an empty string counts as a missing value and v does not; the
        // strategy sets neither uniqueness nor processing, so both of those checks answer false.
        assertThat(attr.requiredValueIsEmpty("")).isTrue();
        assertThat(attr.requiredValueIsEmpty("v")).isFalse();
        assertThat(attr.requiredToCheckUnique("v")).isFalse();
        assertThat(attr.requiredToProcess()).isFalse();
        // With multiValue on, a value stored as a JSON array passes and a plain string fails.
        // After setMultiValue(false) on the same strategy object the string passes, so the
        // attribute reads the strategy object it was given and not a copy.
        assertThat(attr.checkValueType("[\"a\"]", JSON.parseObject("{\"tags\":[\"a\"]}"), "tags")).isTrue();
        assertThat(attr.checkValueType("a", JSON.parseObject("{\"tags\":\"a\"}"), "tags")).isFalse();
        valueStrategy.setMultiValue(false);
        assertThat(attr.checkValueType("a", JSON.parseObject("{\"tags\":\"a\"}"), "tags")).isTrue();
        assertThat(SmsTypeEnum.getCacheKeyByValue(2)).isEqualTo("SMS_LOGIN_");
        // An unknown value gives an empty cache key, not null and not an exception.
        assertThat(SmsTypeEnum.getCacheKeyByValue(9)).isEmpty();
    }
}
