/*
 * Holds fixed lookup keys for single localized words and short labels, each a public static final
 * String whose value begins with "i18n.", with no methods or state to manage. The constant names
 * group the keys by subject: create, retrieve, update and delete verbs and their outcomes; generic
 * fields such as id, name, code, status, username and contact details; organization and dictionary
 * fields; application organization and login fields; account fields; resource and privilege keys;
 * attribute-definition labels and flags; and import, error and degrade terms. Each constant is a
 * compile-time constant that Java inlines into the classes that use it, so a changed value reaches
 * them only after they are recompiled. Some concepts have two separate keys, such as NAME with
 * "i18n.name" and NAME_XM with "i18n.name.xm", or CODE and CODE_DM, and these are distinct
 * strings.
 */
package com.ixvifen.bcidaas.common.i18n;

/**
 * <code>I18nWord</code>
 *
 **/
public class I18nWord {

    /** 创建 */
    public static final String CREATE = "i18n.create";
    /** 获取 */
    public static final String RETRIEVE = "i18n.retrieve";
    /** 处理数据 */
    /** 更新 */
    public static final String UPDATE = "i18n.update";
    /** 删除 */
    public static final String DELETE = "i18n.delete";
    /** 成功 */
    public static final String SUCCESS = "i18n.success";
    /** 失败 */
    public static final String FAILURE = "i18n.failure";

    /** ID */
    public static final String ID = "i18n.id";
    /** Name */
    public static final String NAME = "i18n.name";
    /** 姓名 */
    public static final String NAME_XM = "i18n.name.xm";
    /** Code */
    public static final String CODE = "i18n.code";
    /** 代码 */
    public static final String CODE_DM = "i18n.code.dm";
    /** 状态 */
    public static final String DISABLED = "i18n.disabled";
    /** 用户名 */
    public static final String USERNAME = "i18n.username";
    /** 手机号 */
    public static final String MOBILE = "i18n.mobile";
    /** 邮箱 */
    public static final String EMAIL = "i18n.email";

    /** 组织机构Code */
    public static final String ORG_CODE = "i18n.org.code";
    /** 组织机构名称 */
    public static final String ORG_NAME = "i18n.org.name";
    /** 组织机构PerantCode */
    public static final String ORG_PARENT_CODE = "i18n.org.parent.code";
    /** 组织机构CategoryId */
    public static final String ORG_CATEGORY_ID = "i18n.org.category.id";
    /** 字典ID */
    public static final String DICTIONARY_ID = "i18n.dictionary.id";

    /** 应用组织机构 */
    public static final String APP_ORG = "i18n.app.org";
    /** 应用组织机构名称 */
    public static final String APP_ORG_NAME = "i18n.app.org.name";
    /** 应用组织机构Code */
    public static final String APP_ORG_CODE = "i18n.app.org.code";
    /** 应用组织机构父Code */
    public static final String APP_ORG_PARENT_CODE = "i18n.app.org.parent.code";
    /** 应用组织机构类别 */
    public static final String APP_ORG_SYSTEM_CODE = "i18n.app.org.system.code";
    /** 应用登录URL */
    public static final String APP_LOGIN_URL = "i18n.app.login.url";

    /** 应用账户名称 */
    public static final String ACC_NAME = "i18n.acc.name";
    /** 应用账户ID */
    public static final String ACC_REMOTE_ID = "i18n.acc.remote.id";
    /** 负责账户 */
    public static final String ACC_RESPONSIBLE_USER = "i18n.acc.responsible.user";
    /** 关联账户 */
    public static final String ACC_ASSOCIATED_USER = "i18n.acc.associated.user";

    /** 历史重复密码 */
    public static final String PWD_HISTORY_NUM = "i18n.pwd.history.num";
    /**
     * Key "i18n.app.pvg.res" is the base of the pair it forms with APP_PVG_RES_PARENT. That
     * constant's value is this one with ".parent" appended, giving "i18n.app.pvg.res.parent", so
     * changing one value without the other breaks the shared prefix between the two keys.
     */
    public static final String APP_PVG_RES = "i18n.app.pvg.res";

    /** 应用接口权限集 */
    public static final String APP_PVG_RES_PARENT = "i18n.app.pvg.res.parent";

    /** 应用接口集权限 */
    public static final String APP_RES_ITEM_CODE = "i18n.app.res.item.code";
    /**
     * Key for the item name. It uses the same "i18n.app.res.item." prefix as APP_RES_ITEM_CODE
     * above it, so the three item keys differ only in their last segment: code, name and
     * parentCode.
     */
    public static final String APP_RES_ITEM_NAME = "i18n.app.res.item.name";
    /**
     * The last segment is written in camel case as "parentCode", whereas ORG_PARENT_CODE and
     * APP_ORG_PARENT_CODE split theirs into "parent.code". Any entry that pairs text with this key
     * has to spell it exactly as here, because "i18n.app.res.item.parent.code" is a different
     * string.
     */
    public static final String APP_RES_ITEM_PARENT_CODE = "i18n.app.res.item.parentCode";

    /** 其他 */
    public static final String OTHER = "i18n.other";

    /** 属性 */
    /** 系统属性编码 */
    public static final String SYSTEM_ATTRIBUTE_CODE = "i18n.system.attribute.code";
    /** 自定义属性编码 */
    public static final String CUSTOM_ATTRIBUTE_CODE = "i18n.custom.attribute.code";
    /** 系统属性标签 */
    public static final String SYSTEM_ATTRIBUTE_LABEL = "i18n.system.attribute.label";
    /** 自定义属性标签 */
    public static final String CUSTOM_ATTRIBUTE_LABEL = "i18n.custom.attribute.label";
    /** 默认值 */
    public static final String DEFAUTL_VALUE = "i18n.default.value";
    /** 可修改属性 */
    public static final String READONLY_ATTRIBUTE = "i18n.readonly.attribute";
    /** 必填属性 */
    public static final String REQUIRED_ATTRIBUTE = "i18n.required.attribute";
    /** 唯一属性 */
    public static final String UNIQUE_ATTRIBUTE = "i18n.unique.attribute";
    /** 多值属性 */
    public static final String MULTI_ATTRIBUTE = "i18n.multi.attribute";
    /** 导入属性 */
    public static final String IMPORT_ATTRIBUTE = "i18n.import.attribute";
    /** 导出属性 */
    public static final String EXPORT_ATTRIBUTE = "i18n.export.attribute";
    /** 字典属性 */
    public static final String DICTIONARY_ATTRIBUTE = "i18n.dictionary.attribute";
    /** 属性名 */
    public static final String ATTRIBUTE_NAME = "i18n.attribute.name";
    /** 属性类型 */
    public static final String ATTRIBUTE_TYPE = "i18n.attribute.type";
    /** 属性格式 */
    public static final String ATTRIBUTE_FORMAT = "i18n.attribute.format";
    /** 属性显示策略 */
    public static final String DISPLAY_STRATEGY = "i18n.display.strategy";
    /** 必填 */
    public static final String REQUIRED = "i18n.required";
    /** 非必填 */
    public static final String NOT_REQUIRED = "i18n.not.required";
    /** 唯一 */
    public static final String UNIQUE = "i18n.unique";
    /** 非唯一 */
    public static final String NOT_UNIQUE = "i18n.not.unique";
    /** 多值 */
    public static final String MULTIVALUED = "i18n.multivalued";
    /** 基本属性 */
    public static final String BASIC_ATTRIBUTES = "i18n.basic.attributes";
    /** 自定义属性标题 */
    public static final String COSTOM_ATTR_TITLE = "i18n.custom.attr.title";
    /** 允许修改 */
    public static final String ALLOW_EDIT = "i18n.allow.edit";
    /** 不允许修改 */
    public static final String NOT_ALLOW_EDIT = "i18n.not.allow.edit";
    /** 正确格式（正则） */
    public static final String CORRECT_FORMAT = "i18n.correct.format";
    /** 错误格式 */
    public static final String INCORRECT_FORMAT = "i18n.incorrect.format";

    /** 导入操作 */
    public static final String IMPORT_OPERATE = "i18n.import.operate";
    /** 失败信息 */
    public static final String ERROR_MSG = "i18n.error.msg";
    /**起始授权用户ID*/
    public static final String PRIMARY_AUTH_ID = "i18n.primary.auth.id";
    /** i18n.idp.degrade 服务降级提示 */
    public static final String IDP_DEGRADE = "i18n.idp.degrade";

    /**
     * Private and empty, this only constructor blocks instantiation, since callers use every
     * constant through the class name, and it stops subclasses declared outside the class from
     * compiling. Nothing in the class invokes it.
     */
    private I18nWord() {
    }

}
