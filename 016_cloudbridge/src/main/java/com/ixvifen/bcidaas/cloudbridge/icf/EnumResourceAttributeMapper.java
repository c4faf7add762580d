/*
 * Maps the fields of application user and organization records to framework attribute names and
 * value types, using two enums that share one interface. Each constant's identifier is the record
 * field, getAttrName gives the framework attribute it pairs with, and getValueType says how that
 * value is typed. Because name() is the enum's own built-in method, callers can handle either enum
 * through the interface alone.
 */
package com.ixvifen.bcidaas.cloudbridge.icf;

import com.ixvifen.icf.framework.common.objects.attributes.Code;
import com.ixvifen.icf.framework.common.objects.attributes.DisableDate;
import com.ixvifen.icf.framework.common.objects.attributes.Enable;
import com.ixvifen.icf.framework.common.objects.attributes.EnableDate;
import com.ixvifen.icf.framework.common.objects.attributes.Fullname;
import com.ixvifen.icf.framework.common.objects.attributes.Id;
import com.ixvifen.icf.framework.common.objects.attributes.Lockout;
import com.ixvifen.icf.framework.common.objects.attributes.Name;
import com.ixvifen.icf.framework.common.objects.attributes.Organization;
import com.ixvifen.icf.framework.common.objects.attributes.Parent;
import com.ixvifen.icf.framework.common.objects.attributes.Password;
import com.ixvifen.bcidaas.cloudbridge.resource.enums.EnumResourceValueType;

public interface EnumResourceAttributeMapper {

    /**
     * Implemented by the enum's built-in name(), so each constant's identifier is itself the field
     * key; renaming a constant changes the key that callers look up.
     */
    String name();

    String getAttrName();

    EnumResourceValueType getValueType();

    /**
     * User record fields; note that username pairs with the framework Name attribute, while name
     * pairs with Fullname.
     */
    public enum APP_USR implements EnumResourceAttributeMapper {
        id(Id.NAME, EnumResourceValueType.STRING),
        organizationId(Organization.NAME, EnumResourceValueType.STRING),
        /**
         * The password is typed GUARDED_STRING rather than STRING, unlike every other field here.
         */
        password(Password.NAME, EnumResourceValueType.GUARDED_STRING),
        username(Name.NAME, EnumResourceValueType.STRING),
        name(Fullname.NAME, EnumResourceValueType.STRING),
        /**
         * The field called disabled is paired with the Enable attribute and typed BOOLEAN, as is
         * locked with Lockout.
         */
        disabled(Enable.NAME, EnumResourceValueType.BOOLEAN),
        disabledAt(DisableDate.NAME, EnumResourceValueType.TIMESTAMP),
        enabledAt(EnableDate.NAME, EnumResourceValueType.TIMESTAMP),
        locked(Lockout.NAME, EnumResourceValueType.BOOLEAN);

        private String attrName;
        private EnumResourceValueType valueType;

        APP_USR(String attrName, EnumResourceValueType valueType) {
            this.attrName = attrName;
            this.valueType = valueType;
        }

        @Override
        public String getAttrName() {
            return this.attrName;
        }

        @Override
        public EnumResourceValueType getValueType() {
            return this.valueType;
        }
    }

    /**
     * Organization record fields; unlike APP_USR, name here pairs with the Name attribute, and
     * parentId pairs with Parent.
     */
    public enum APP_ORG implements EnumResourceAttributeMapper {
        id(Id.NAME, EnumResourceValueType.STRING),
        parentId(Parent.NAME, EnumResourceValueType.STRING),
        code(Code.NAME, EnumResourceValueType.STRING),
        name(Name.NAME, EnumResourceValueType.STRING),
        disabled(Enable.NAME, EnumResourceValueType.BOOLEAN),
        disabledAt(DisableDate.NAME, EnumResourceValueType.TIMESTAMP),
        /**
         * The organization enum has no password or lockout entries, so it has seven constants
         * against nine for users.
         */
        enabledAt(EnableDate.NAME, EnumResourceValueType.TIMESTAMP);

        private String attrName;
        private EnumResourceValueType valueType;

        APP_ORG(String attrName, EnumResourceValueType valueType) {
            this.attrName = attrName;
            this.valueType = valueType;
        }

        @Override
        public String getAttrName() {
            return this.attrName;
        }

        @Override
        public EnumResourceValueType getValueType() {
            return this.valueType;
        }
    }


}
