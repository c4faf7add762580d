/*
 * Four annotated fields, one for each form element kind (text, select, password, key-value), which
 * FieldParametersUtil.getFieldParameters reads by reflection; position sets their order in the
 * form, and the initial values are reported as the current values.
 */
package com.ixvifen.bcidaas.common.util;

import com.ixvifen.bcidaas.common.api.annotations.FieldParameter4KeyValue;
import com.ixvifen.bcidaas.common.api.annotations.FieldParameter4Password;
import com.ixvifen.bcidaas.common.api.annotations.FieldParameter4Select;
import com.ixvifen.bcidaas.common.api.annotations.FieldParameter4Text;

import java.util.HashMap;
import java.util.Map;

/** A connector-style configuration with one field per form element; labels in FormConfig.properties. */
public class FormConfig {
    @FieldParameter4Text(position = 1, required = true)
    private String host = "localhost";
    @FieldParameter4Select(position = 2, options = "A=Alpha;B=Beta")
    private String mode = "A";
    @FieldParameter4Password(position = 3)
    private String password = "secret";
    /**
     * keyOptions uses the same name=label;name=label format that parseOptions splits into a map.
     */
    @FieldParameter4KeyValue(position = 4, keyOptions = "k1=Key one;k2=Key two")
    private Map<String, String> attrs = new HashMap<>();
}
