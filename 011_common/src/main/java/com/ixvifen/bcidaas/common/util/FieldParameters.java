/*
 * Describes a set of parameters and how each one is shown for editing. items maps a string key to
 * the item's kind, current value, default value and a Display. groups maps each GROUP section to
 * its label and help text. All the types are mutable beans with no validation. Display is the only
 * type with field defaults, and three of its setters turn empty strings into null.
 */
package com.ixvifen.bcidaas.common.util;

import java.io.Serializable;
import java.util.Map;

public class FieldParameters {
    /**
     * Both maps start as null and are stored by reference, so the caller owns them and can keep
     * changing them.
     */
    private Map<GROUP, GroupInfo> groups;
    /**
     * The map key is the only place an item's name appears, because ItemInfo has no name field.
     */
    private Map<String, ItemInfo> items;

    public Map<GROUP, GroupInfo> getGroups() {
        return groups;
    }

    public void setGroups(Map<GROUP, GroupInfo> groups) {
        this.groups = groups;
    }

    public Map<String, ItemInfo> getItems() {
        return items;
    }

    public void setItems(Map<String, ItemInfo> items) {
        this.items = items;
    }

    /**
     * Both maps print through their own toString, which in turn calls GroupInfo.toString,
     * ItemInfo.toString and Display.toString on the entries.
     */
    @Override
    public String toString() {
        return "FieldParameters{" +
                "groups=" + groups +
                ", items=" + items +
                '}';
    }

    /**
     * Declared without public, so only code in this package can name this enum.
     */
    enum TYPE {
        STRING,
        INTEGER,
        BOOLEAN,
        DATE,
        ENUM,
        SET,
        MAP
    }

    /**
     * sort runs 1 for BASIC, 2 for ADVANCED and 3 for OTHER, which matches declaration order.
     * Sorting by getSort() or by ordinal() therefore gives the same sequence unless one of the two
     * is changed.
     */
    enum GROUP {
        BASIC(1),
        ADVANCED(2),
        OTHER(3);

        private int sort;

        GROUP(int sort) {
            this.sort = sort;
        }

        public int getSort() {
            return sort;
        }
    }

    /**
     * Unlike TYPE and GROUP, this enum is public and can be used outside the package.
     */
    public static enum ELEMENT {
        TEXT,
        SELECT,
        RADIO,
        CHECKBOX,
        PASSWORD,
        SWITCH,
        KEYVALUE
    }

    /**
     * The only type here that implements Serializable.
     */
    public static class GroupInfo implements Serializable {
        private String label;
        private String help;

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getHelp() {
            return help;
        }

        public void setHelp(String help) {
            this.help = help;
        }

        @Override
        public String toString() {
            return "GroupInfo{" +
                    "label='" + label + '\'' +
                    ", help='" + help + '\'' +
                    '}';
        }
    }

    /**
     * value and defaultValue are untyped Objects kept side by side, and nothing here checks that
     * either one matches type.
     */
    public static class ItemInfo {
        private TYPE type;
        private Object value;
        private Object defaultValue;
        private Display display;

        public TYPE getType() {
            return type;
        }

        public void setType(TYPE type) {
            this.type = type;
        }

        public Object getValue() {
            return value;
        }

        public void setValue(Object value) {
            this.value = value;
        }

        public Object getDefaultValue() {
            return defaultValue;
        }

        public void setDefaultValue(Object defaultValue) {
            this.defaultValue = defaultValue;
        }

        public Display getDisplay() {
            return display;
        }

        public void setDisplay(Display display) {
            this.display = display;
        }

        @Override
        public String toString() {
            return "ItemInfo{" +
                    "type=" + type +
                    ", value=" + value +
                    ", defaultValue=" + defaultValue +
                    ", display=" + display +
                    '}';
        }
    }

    /**
     * Unset fields stay null, except element, required, readonly and position, which default to
     * TEXT, false, false and 0.
     */
    public static class Display {
        private GROUP group;
        private String label;
        private ELEMENT element = ELEMENT.TEXT;
        private boolean required = false;
        private boolean readonly = false;
        private int position = 0;
        private String width;
        /**
         * Boxed, so null can mean no row count was given, as distinct from 0.
         */
        private Integer rows;
        private String regex;
        private String message;
        /**
         * Boxed Boolean, so it has three states: null when never set, true or false.
         */
        private Boolean visible;

        /**
         * The options map is paired with per-option help and a width string. The key and value
         * groups below repeat the same three fields for map keys and map values.
         */
        private Map<String, String> options;
        private Map<String, String> optionsHelp;
        private String optionsWidth;

        private Map<String, String> keyOptions;
        private Map<String, String> keyOptionsHelp;
        private String keyOptionsWidth;

        private Map<String, String> valOptions;
        private Map<String, String> valOptionsHelp;
        private String valOptionsWidth;

        private String help;

        public GROUP getGroup() {
            return group;
        }

        public void setGroup(GROUP group) {
            this.group = group;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public ELEMENT getElement() {
            return element;
        }

        public void setElement(ELEMENT element) {
            this.element = element;
        }

        public boolean isRequired() {
            return required;
        }

        public void setRequired(boolean required) {
            this.required = required;
        }

        public boolean isReadonly() {
            return readonly;
        }

        public void setReadonly(boolean readonly) {
            this.readonly = readonly;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public String getWidth() {
            return width;
        }

        /**
         * An empty string is stored as null, so setWidth("") and setWidth(null) leave the same
         * state and toString shows width='null'. setRegex and setMessage follow the same rule.
         */
        public void setWidth(String width) {
            this.width = width == null || width.isEmpty() ? null : width;
        }

        public void setOptions(Map<String, String> options) {
            this.options = options;
        }

        public Map<String, String> getOptions() {
            return options;
        }

        public Map<String, String> getOptionsHelp() {
            return optionsHelp;
        }

        public void setOptionsHelp(Map<String, String> optionsHelp) {
            this.optionsHelp = optionsHelp;
        }

        public Integer getRows() {
            return rows;
        }

        public void setRows(Integer rows) {
            this.rows = rows;
        }

        public String getRegex() {
            return regex;
        }

        public void setRegex(String regex) {
            this.regex = regex == null || regex.isEmpty() ? null : regex;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message == null || message.isEmpty() ? null : message;
        }

        public Boolean getVisible() {
            return visible;
        }

        public void setVisible(Boolean visible) {
            this.visible = visible;
        }

        public String getOptionsWidth() {
            return optionsWidth;
        }

        /**
         * Unlike setWidth, this setter keeps an empty string as given, so getOptionsWidth() can
         * return "". The key and value width setters and setHelp behave the same way.
         */
        public void setOptionsWidth(String optionsWidth) {
            this.optionsWidth = optionsWidth;
        }

        public Map<String, String> getKeyOptions() {
            return keyOptions;
        }

        public void setKeyOptions(Map<String, String> keyOptions) {
            this.keyOptions = keyOptions;
        }

        public Map<String, String> getKeyOptionsHelp() {
            return keyOptionsHelp;
        }

        public void setKeyOptionsHelp(Map<String, String> keyOptionsHelp) {
            this.keyOptionsHelp = keyOptionsHelp;
        }

        public String getKeyOptionsWidth() {
            return keyOptionsWidth;
        }

        public void setKeyOptionsWidth(String keyOptionsWidth) {
            this.keyOptionsWidth = keyOptionsWidth;
        }

        public Map<String, String> getValOptions() {
            return valOptions;
        }

        public void setValOptions(Map<String, String> valOptions) {
            this.valOptions = valOptions;
        }

        public String getValOptionsWidth() {
            return valOptionsWidth;
        }

        public void setValOptionsWidth(String valOptionsWidth) {
            this.valOptionsWidth = valOptionsWidth;
        }

        public Map<String, String> getValOptionsHelp() {
            return valOptionsHelp;
        }

        public void setValOptionsHelp(Map<String, String> valOptionsHelp) {
            this.valOptionsHelp = valOptionsHelp;
        }

        public String getHelp() {
            return help;
        }

        public void setHelp(String help) {
            this.help = help;
        }

        /**
         * String fields are wrapped in single quotes, so an unset one shows as 'null' inside
         * quotes. Boxed fields such as rows and visible print a bare null.
         */
        @Override
        public String toString() {
            return "Display{" +
                    "group=" + group +
                    ", label='" + label + '\'' +
                    ", element=" + element +
                    ", required=" + required +
                    ", readonly=" + readonly +
                    ", position=" + position +
                    ", width='" + width + '\'' +
                    ", rows=" + rows +
                    ", regex='" + regex + '\'' +
                    ", message='" + message + '\'' +
                    ", visible=" + visible +
                    ", options=" + options +
                    ", optionsHelp=" + optionsHelp +
                    ", optionsWidth='" + optionsWidth + '\'' +
                    ", keyOptions=" + keyOptions +
                    ", keyOptionsHelp=" + keyOptionsHelp +
                    ", keyOptionsWidth='" + keyOptionsWidth + '\'' +
                    ", valOptions=" + valOptions +
                    ", valOptionsHelp=" + valOptionsHelp +
                    ", valOptionsWidth='" + valOptionsWidth + '\'' +
                    ", help='" + help + '\'' +
                    '}';
        }
    }
}
