/*
 * Describes, for each identity kind, the attributes an identity carries. Each nested enum constant
 * pairs its Java constant name with an external attribute name, an IdentityValueType and a
 * required flag. Callers can treat USR, APP_USR, ORG and APP_ORG alike through the interface by
 * reading getAttrName, getValueType and isRequired from any constant. The constant name and the
 * attribute name can differ (APP_USR.username maps to "accName"), so a lookup has to use the right
 * one of the two.
 */
package com.ixvifen.bcidaas.common.api.identity.object.enums;

public interface EnumIdentityAttributeMapper {

    /**
     * Each enum's built-in name() satisfies this, so it returns the constant's identifier (for
     * example "username"), not the attribute name.
     */
    String name();

    /**
     * This is the external key of the attribute. The same constant name can map to different keys
     * in different enums: password is "pwd" in USR and "enpwd" in APP_USR.
     */
    String getAttrName();

    IdentityValueType getValueType();

    /**
     * The flag is fixed per constant at declaration. Nothing in this interface enforces it; it is
     * only reported to callers.
     */
    boolean isRequired();

    public enum USR implements EnumIdentityAttributeMapper {

        id("id", IdentityValueType.STRING, true),
        /**
         * This is the only USR attribute typed GUARDED_STRING, whose IdentityValueType is marked
         * confidential, and it is optional.
         */
        password("pwd", IdentityValueType.GUARDED_STRING, false),
        username("userName", IdentityValueType.STRING, true),
        name("name", IdentityValueType.STRING, true),
        disabled("disabled", IdentityValueType.BOOLEAN, true),
        locked("locked", IdentityValueType.BOOLEAN, true);

        private String attrName;
        private IdentityValueType valueType;
        private boolean required;

        USR(String attrName, IdentityValueType valueType, boolean required) {
            this.attrName = attrName;
            this.valueType = valueType;
            this.required = required;
        }

        @Override
        public String getAttrName() {
            return attrName;
        }

        @Override
        public IdentityValueType getValueType() {
            return valueType;
        }

        @Override
        public boolean isRequired() {
            return required;
        }
    }

    public enum APP_USR implements EnumIdentityAttributeMapper {
        id("id", IdentityValueType.STRING, true),
        /**
         * It is typed IdentityValueType.APP_ORG, which lists only String as an origin, so the link
         * is carried as a String value.
         */
        organizationId("organizationId", IdentityValueType.APP_ORG, false),
        password("enpwd", IdentityValueType.GUARDED_STRING, false),
        username("accName", IdentityValueType.STRING, true),
        name("name", IdentityValueType.STRING, true),
        disabled("disabled", IdentityValueType.BOOLEAN, true),
        locked("locked", IdentityValueType.BOOLEAN, true),
        /**
         * It points at another APP_USR through a String value typed IdentityValueType.APP_USR, and
         * it is optional like organizationId.
         */
        attrManagerId("attrManagerId", IdentityValueType.APP_USR, false);

        private String attrName;
        private IdentityValueType valueType;
        private boolean required;

        APP_USR(String attrName, IdentityValueType valueType, boolean required) {
            this.attrName = attrName;
            this.valueType = valueType;
            this.required = required;
        }

        @Override
        public String getAttrName() {
            return attrName;
        }

        @Override
        public IdentityValueType getValueType() {
            return valueType;
        }

        @Override
        public boolean isRequired() {
            return required;
        }
    }

    public enum ORG implements EnumIdentityAttributeMapper {

        id("id", IdentityValueType.STRING, true),
        parentId("parentId", IdentityValueType.APP_ORG, false),
        code("code", IdentityValueType.STRING, false),
        name("name", IdentityValueType.STRING, true),
        disabled("disabled", IdentityValueType.BOOLEAN, true),
        /**
         * Only ORG has sequence and categoryId, and both are required. sequence is the one INTEGER
         * attribute across these enums.
         */
        sequence("sequence", IdentityValueType.INTEGER, true),
        categoryId("categoryId", IdentityValueType.STRING, true);

        private String attrName;
        private IdentityValueType valueType;
        private boolean required;

        ORG(String attrName, IdentityValueType valueType, boolean required) {
            this.attrName = attrName;
            this.valueType = valueType;
            this.required = required;
        }

        @Override
        public String getAttrName() {
            return attrName;
        }

        @Override
        public IdentityValueType getValueType() {
            return valueType;
        }

        @Override
        public boolean isRequired() {
            return required;
        }
    }

    public enum APP_ORG implements EnumIdentityAttributeMapper {

        id("id", IdentityValueType.STRING, true),
        /**
         * APP_ORG repeats ORG's first five constants with the same names, keys, types and flags,
         * but it has no sequence or categoryId.
         */
        parentId("parentId", IdentityValueType.APP_ORG, false),
        code("code", IdentityValueType.STRING, false),
        name("name", IdentityValueType.STRING, true),
        disabled("disabled", IdentityValueType.BOOLEAN, true);

        private String attrName;
        private IdentityValueType valueType;
        private boolean required;

        APP_ORG(String attrName, IdentityValueType valueType, boolean required) {
            this.attrName = attrName;
            this.valueType = valueType;
            this.required = required;
        }

        @Override
        public String getAttrName() {
            return attrName;
        }

        @Override
        public IdentityValueType getValueType() {
            return valueType;
        }

        @Override
        public boolean isRequired() {
            return required;
        }
    }

}
