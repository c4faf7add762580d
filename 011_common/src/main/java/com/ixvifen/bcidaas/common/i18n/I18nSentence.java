package com.ixvifen.bcidaas.common.i18n;

/**
 * <code>I18nSentence</code>
 * 
 * <p>
 *
 **/
public class I18nSentence {

    /** 属性: 必填 */
    public static final String PARAM_REQUIRED = "i18n.param.required";
    /** 属性: 非必填 */
    public static final String PARAM_NOT_REQUIRED = "i18n.param.not.required";
    /** 属性: 唯一 */
    public static final String PARAM_UNIQUE = "i18n.param.unique";
    /** 属性: 非唯一 */
    public static final String PARAM_NOT_UNIQUE = "i18n.param.not.unique";
    /** 属性: 允许修改 */
    public static final String PARAM_ALLOW_EDIT = "i18n.param.allow.edit";
    /** 属性: 不允许修改 */
    public static final String PARAM_NOT_ALLOW_EDIT = "i18n.param.not.allow.edit";
    /** 属性: 格式正确（邮箱/手机号/数值/枚举值等）  */
    public static final String PARAM_CORRECT_FORMAT = "i18n.param.correct.format";
    /** 属性: 格式错误（邮箱/手机号/数值/枚举值等） */
    public static final String PARAM_INCORRECT_FORMAT = "i18n.param.incorrect.format";
    /** 属性: 校验错误 */
    public static final String PARAM_CHECK_ERROR = "i18n.param.check.error";
    /** 属性: Excel中重复 */
    public static final String PARAM_DUPLICATE_IN_EXCEL = "i18n.param.duplicate.in.excel";
    /** 属性: 数据库中重复 */
    public static final String PARAM_DUPLICATE_IN_DB = "i18n.param.duplicate.in.db";
    /** 属性: 数据库中不存在 */
    public static final String PARAM_NOT_EXIST_IN_DB = "i18n.param.not.exist.in.db";
    /** 属性: 字典中不存在 */
    public static final String PARAM_NOT_EXIST_IN_DICTIONARY = "i18n.param.not.exist.in.dictionary";
    /** 属性: 选项中不存在 */
    public static final String PARAM_NOT_EXIST_IN_OPTION = "i18n.param.not.exist.in.option";
    /** 属性: 取值范围错误 */
    public static final String PARAM_RANGE_ILLEGAL = "i18n.param.range.illegal";

    /** 校验: 数据有误 */
    public static final String CHECK_DATA_ERROR = "i18n.check.data.error";
    /** 校验: 当前应用管理员已被停用 */
    public static final String CHECK_MANAGER_HAS_BEEN_DISABLED = "i18n.check.manager.has.been.disabled";
    /** 校验: 仅支持中国大陆用户的手机号 */
    public static final String CHECK_USER_MOBILE_AREA_CODE_UNSUPPORTED = "i18n.check.user.mobile.area.code.unsupported";
    /** 校验: 父节点存在重名子节点(Excel模版中所在行) */
    public static final String CHECK_ORG_PARENT_HAS_SAME_NAME_CHILDREN_IN_EXCEL = "i18n.check.org.parent.has.same.name.children.in.excel";
    /** 校验: 父节点存在重名子节点(数据库中所在行) */
    public static final String CHECK_ORG_PARENT_HAS_SAME_NAME_CHILDREN_IN_DB = "i18n.check.org.parent.has.same.name.children.in.db";
    /** 校验: 父节点和自己及子级构成循环树结构 */
    public static final String CHECK_ORG_PARENT_AND_CHILDREN_IN_CYCLE = "i18n.check.org.parent.and..children.in.cycle";
    /** 校验: 当前树形关系层级已突破17层(数据库设计层级为17,仅供参考) */
    public static final String CHECK_ORG_LEVEL_GT_17 = "i18n.check.org.level.gt.17";
    
    /** 校验: 公用账户不支持授权组织机构 */
    public static final String CHECK_APP_USER_IS_PUBLIC = "i18n.check.app.user.is.public";
    /** 校验: 账户未授权组织机构 */
    public static final String CHECK_APP_USER_NOT_GRANT_ORG = "i18n.check.app.user.not.grant.org";
    /** 校验: UserId、用户名不匹配 */
    public static final String CHECK_APP_USER_REMOTE_ID_AND_USERNAME_ERROR = "i18n.check.app.user.remote.id.and.username.error";
    /** 校验: 账户已存在 */
    public static final String CHECK_APP_USER_EXIST_ACCOUNT = "i18n.check.app.user.exist.account";
    /** 校验: 负责/关联账户重复 */
    public static final String CHECK_APP_USER_ASSOCIATED_USER_DUPLICATE = "i18n.check.app.user.associated.user.duplicate";

    /**导入说明数据*/
    public static final String FILL_IN_INSTRUCTIOS = "i18n.fill.in.instructions";
    /**导入模版第一行*/
    public static final String FIRST_ROW = "i18n.first.row";
    /**导入模版第二行*/
    public static final String SECOND_LINE = "i18n.second.line";
    /**导入模版第三行*/
    public static final String THE_THIRD_ROW = "i18n.the.third.row";
    /**导入字段添加星号标识并且红色字体显示：*/
    public static final String MARK = "i18n.mark";
    /**结束标示*/
    public static final String END_MARKER = "i18n.end.marker";

    /**不能输入中文逗号*/
    public static final String CANNOT_CHINESE_COMMA = "i18n.cannot.chinese.comma";
    /**多值属性不能存在多个关键字“”*/
    public static final String NOT_MANY_ROLES_CANNOT_MANY_VALUE = "i18n.not.many.roles.cannot.many.value";
    /**角色编码不存在*/
    public static final String ROLE_CODE_NOT_EXIST = "i18n.role.code.not.exist";
    /**角色编码不能重复*/
    public static final String CANNOT_REPEAT = "i18n.cannot.repeat";

    /**密码必须满足：数字、字母至少两种组合*/
    public static final String NUM_LETTER_BOTH = "i18n.num.letter.both";
    /**密码必须满足：数字、大写字母至少两种组合*/
    public static final String NUM_UCLETTER_BOTH = "i18n.num.ucletter.both";
    /**密码必须满足：数字、大写字母、小写字母、特殊字符至少两种组合*/
    public static final String NUM_UCLETTER_LCLETTER_SPECIALCHAR_BOTH = "i18n.num.ucletter.lctetter.specialchar.both";
    /**密码必须满足：数字、字母、特殊字符至少包含两种*/
    public static final String NUM_LETTER_SPECIALCHAR_CONTAIN_TWO_TYPES = "i18n.num.letter.specialchar.contain.two.types";
    /**密码必须满足：数字、大写字母、小写字母、特殊字符至少包含三种*/
    public static final String NUM_UCLETTER_LCLETTER_SPECIALCHAR_CONTAIN_THREE_TYPES = "i18n.num.ucletter.lctetter.specialchar.contain.three.types";
    /**属性构建不能在key为roles中使用toCode*/
    public static final String KEY_ROLES_NOT_USE_TO_CODE = "i18n.key.roles.not.use.to.code";

    /**层级*/
    public static final String TREE_LEVEL = "i18n.tree.level";
    /**当前用户不存在，可能已经被删除*/
    public static final String CURRENT_USER_HAS_BEEN_DELETED = "i18n.current.user.has.been.deleted";

    /**
     * Private and empty, this only constructor keeps the class from being instantiated, since
     * every member is static and is reached as I18nSentence.CONSTANT_NAME without an instance. It
     * also stops subclasses declared outside this class from compiling, because a subclass
     * constructor must call a superclass constructor it can access. Nothing in the class calls it.
     */
    private I18nSentence() {
    }

}
