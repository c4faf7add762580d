/*
 * Defines the nested value types of SystemOnlyType, each with a @JsonTypeName that gives the
 * logical name Jackson uses for that subtype in polymorphic handling. Most extend
 * MultipleAbleSystemOnlyType and so carry a multipleValue flag. UserType, Password and
 * OrganizationType implement SystemOnlyType directly and have no fields.
 */
package com.ixvifen.bcidaas.common.api.model.system;

import com.ixvifen.bcidaas.common.api.model.SystemOnlyType;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeName;

import lombok.Data;
import lombok.EqualsAndHashCode;

public class SystemTypes {

    /**
     * The private constructor stops the holder from being instantiated; the nested classes are
     * static, so they are created without it.
     */
    private SystemTypes() {}

    @Data
    public abstract static class MultipleAbleSystemOnlyType implements SystemOnlyType {

        @JsonProperty
        boolean multipleValue;
    }

    /**
     * 系统数据字典类型
     */
    @Data
    @EqualsAndHashCode(callSuper = true)
    @JsonTypeName("DICTIONARY")
    public static class Dictionary extends MultipleAbleSystemOnlyType {

        String dictionaryId;
    }

    /**
     * 系统用户信息类型
     */
    @Data
    @EqualsAndHashCode(callSuper = true)
    @JsonTypeName("USER")
    public static class User extends MultipleAbleSystemOnlyType {
    }

    /**
     * 系统用户类型
     */
    @Data
    @JsonTypeName("USER_TYPE")
    public static class UserType implements SystemOnlyType {
    }

    /**
     * 用户密码类型
     */
    @Data
    @JsonTypeName("PASSWORD")
    public static class Password implements SystemOnlyType {
    }

    /**
     * 系统组织机构类型
     */
    @Data
    @EqualsAndHashCode(callSuper = true)
    @JsonTypeName("ORGANIZATION")
    public static class Organization extends MultipleAbleSystemOnlyType {
    }

    /**
     * 系统组织机构类别类型
     */
    @Data
    @JsonTypeName("ORGANIZATION_TYPE")
    public static class OrganizationType implements SystemOnlyType {
    }

    /**
     * 系统账号信息类型
     */
    @Data
    @EqualsAndHashCode(callSuper = true)
    @JsonTypeName("ACCOUNT")
    public static class Account extends MultipleAbleSystemOnlyType {

    }

    /**
     * 应用组织机构类型
     */
    @Data
    @EqualsAndHashCode(callSuper = true)
    @JsonTypeName("APPLICATION_ORGANIZATION")
    public static class ApplicationOrganization extends MultipleAbleSystemOnlyType {
    }

    /**
     * 应用角色类型
     */
    @Data
    @EqualsAndHashCode(callSuper = true)
    @JsonTypeName("APPLICATION_ROLE")
    public static class ApplicationRole extends MultipleAbleSystemOnlyType {
    }

    /**
     * 应用组类型
     */
    @Data
    @EqualsAndHashCode(callSuper = true)
    @JsonTypeName("APPLICATION_GROUP")
    public static class ApplicationGroup extends MultipleAbleSystemOnlyType {
    }

    /**
     * 应用功能权限类型
     */
    @Data
    @EqualsAndHashCode(callSuper = true)
    @JsonTypeName("APPLICATION_FUNC_PERMS")
    public static class ApplicationFuncPerms extends MultipleAbleSystemOnlyType {
    }

    /**
     * 应用数据权限类型
     */
    @Data
    @EqualsAndHashCode(callSuper = true)
    @JsonTypeName("APPLICATION_DATA_PERMS")
    public static class ApplicationDataPerms extends MultipleAbleSystemOnlyType {
    }

    /**
     * 应用工作类型，始终为多值
     */
    @Data
    @EqualsAndHashCode(callSuper = true)
    @JsonTypeName("APPLICATION_JOB")
    public static class ApplicationJob extends MultipleAbleSystemOnlyType {

        /**
         * Overriding the Lombok getter makes this type report multi-valued whatever the field
         * holds. The setter still stores a false that arrives from JSON, but the getter never
         * returns it.
         */
        @Override
        public boolean isMultipleValue() {
            return true;
        }
    }

    /**
     * 应用岗位类型
     */
    @Data
    @EqualsAndHashCode(callSuper = true)
    @JsonTypeName("APPLICATION_JOB_POSITION")
    public static class ApplicationJobPosition extends MultipleAbleSystemOnlyType {
    }

    /**
     * 应用职务类型
     */
    @Data
    @EqualsAndHashCode(callSuper = true)
    @JsonTypeName("APPLICATION_JOB_TITLE")
    public static class ApplicationJobTitle extends MultipleAbleSystemOnlyType {
    }


}
