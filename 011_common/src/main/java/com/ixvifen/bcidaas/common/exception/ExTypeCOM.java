/*
 * Holds the fixed catalogue of error types that the program raises through the ExType interface.
 * Each constant pairs a text code, an HTTP status and the argument types its message expects. The
 * code prefix groups the entries by area: COM, AUTH, ENT, OPE, ECS, DB and session-token. The
 * constants are built once when the enum loads and are shared by every user. For that reason the
 * argument array is copied on the way in and on the way out, so no caller can change a constant's
 * list. The argument count and the "must have arguments" flag are both worked out from that
 * array's length.
 */
package com.ixvifen.bcidaas.common.exception;

import com.ixvifen.bcidaas.common.exception.object.ExType;

import java.util.Arrays;

/**
 * Implementing ExType lets code that builds or handles errors take any ExType, and this enum fills
 * it with constants only. The statuses used here are 200, 400, 401, 403, 429, 500 and 502. A new
 * entry needs a code string, one of these or another HTTP status, and a Class array whose length
 * is the number of message arguments.
 */
public enum ExTypeCOM implements ExType {
    /***************** 公共异常开始 *****************/
    // ==== 数据库操作异常 ====
    SYSTEM_EXCEPTION("COM-0001", 500, new Class[]{String.class}),
    /**
     * Unlike SYSTEM_EXCEPTION above, which declares one String argument, this entry declares none.
     * getMustHasArguments is therefore false for it and true for SYSTEM_EXCEPTION.
     */
    SYSTEM_ERROR("COM-0002", 500, new Class[]{}),
    // 请求接口没有认证时抛出异常,非业务逻辑抛出的异常,因此用Spring Security提供的接口(不用修改提示信息)
    UNAUTHENTICATED("COM-0003", 401, new Class[]{}),
    // 请求接口没有鉴权时抛出异常,非业务逻辑抛出的异常,因此用Spring Security提供的接口(不用修改提示信息)
    UNAUTHORIZED("COM-0004", 403, new Class[]{}),
    // 实体对象主键不存在
    ENTITY_NOT_ID("COM-0005", 400, new Class[]{Class.class}),
    // 创建数据失败
    FAILED_CREATE_RECORD("COM-0006", 500, new Class[]{Class.class}),
    // 数据完整性冲突(一些唯一主键,索引,外键等验证失败时抛出的异常)
    BREACH_OF_DATA_INTEGRITY("COM-0007", 500, new Class[]{Class.class}),

    // ==== 非法对象异常 ====
    // 非法的数据对象 (对象为空,对象必须有id,上级节点不存在)
    ILLEGAL_ENTITY("COM-0008", 400, new Class[]{}),
    // 不合法的id(id为空,id为非法的)
    ILLEGAL_ENTITY_ID("COM-0009", 400, new Class[]{}),
    // 非法上级节点 (上级节点不存在)
    ILLEGAL_PARENT_NODE("COM-0010", 400, new Class[]{Class.class}),
    // 不合法的实体属性 (非法值)
    ILLEGAL_ENTITY_PROPERTY_VALUE("COM-0011", 400, new Class[]{Class.class, String.class}),
    // 不合法的实体属性 (空值)
    ILLEGAL_ENTITY_PROPERTY_EMPTY("COM-0012", 400, new Class[]{Class.class, String.class}),

    // ==== 通用业务类异常 ====
    // 存在重复的数据
    DUPLICATE_RECORD_EXISTS("COM-0013", 400, new Class[]{Class.class}),
    // 记录不存在
    RECORD_NOT_EXISTS("COM-0014", 400, new Class[]{Class.class}),
    // 该数据已刪除
    RECORD_IS_DELETED("COM-0015", 400, new Class[]{Class.class}),
    // 记录已禁用
    RECORD_IS_DISABLED("COM-0016", 400, new Class[]{Class.class}),
    // 该数据只读
    RECORD_IS_READONLY("COM-0017", 400, new Class[]{Class.class}),
    // 关联数据存在 (非树形结构中删除/禁用操作，存在关联数据)
    ASSOCIATED_DATA_EXISTS("COM-0019", 400, new Class[]{Object.class, Object.class}),
    // 关联数据存在 (树型中删除/禁用操作，存在关联数据)
    NODE_ASSOCIATED_DATA_EXISTS("COM-0020", 400, new Class[]{Class.class, Class.class}),
    // 不允许修改实体属性
    NOT_ALLOW_UPDATE_ENTITY_PROPERTY("COM-0021", 400, new Class[]{Class.class, String.class}),

    // ==== SQL查询类异常 ====
    // 查询页尺寸(pageSize) 超过最大值
    QUERY_PAGE_SIZE_EXCEEDS_MAX_VALUE("COM-0022", 400, new Class[]{}),
    // 查询时，记录总数超过上限
    QUERY_RESULTSET_EXCEEDS_MAX_VALUE("COM-0023", 400, new Class[]{}),
    // 域名无效
    INVALID_DOMAIN("COM-0024", 400, new Class[]{}),
    // 版本无效
    INVALID_VERSION("COM-0025", 400, new Class[]{}),
    // 后台任务执行失败
    BACKGROUND_TASK_EXECUTION("COM-0026", 400, new Class[]{}),
    // 企业未提交
    INVALID_ENTERPRISE("COM-0027", 400, new Class[]{}),

    // 请求太过频繁
    OPERATION_FREQUENTLY("COM-0028", 400, new Class[]{}),

    // URL非合法
    INVALID_URL("COM-0029", 400, new Class[]{}),
    // URL包含私有IP
    URL_INCLUDE_PRIVATE_IP("COM-0030", 400, new Class[]{}),
    // 请求信息已经被篡改
    DATA_HAS_BEEN_TAMPERED("COM-0031", 400, new Class[]{}),

    // ==== 查询请求类异常 ====
    // 非法的查询请求
    ILLEGAL_REQUEST("COM-0101", 400, new Class[]{}),
    // 非法的查询过滤器（非法的操作符(op)或非法值）
    ILLEGAL_QUERY_FILTER("COM-0102", 400, new Class[]{String.class, Object.class}),
    // 非支持过滤的查询字段
    UNSUPPORTED_FILTER_PROPERTY("COM-0103", 400, new Class[]{String.class}),
    // 非支持的查询过滤操作
    UNSUPPORTED_FILTER_OPERATE("COM-0104", 400, new Class[]{String.class}),
    // COOKIE 被禁用
    COOKIE_IS_DISALBED("COM-0105", 400, new Class[]{}),

    // ==== 认证用户类业务异常
    // 验证码不正确
    VERIFY_CODE_NOT_CORRECT("COM-0201", 200, new Class[]{}),
    // 验证码已过期/过期
    VERIFY_CODE_EXPIRED("COM-0202", 200, new Class[]{}),
    // 用户名或密码不正确
    AUTH_USERNAME_OR_PASSWORD_NOT_CORRECT("COM-0203", 200, new Class[]{}),
    // 用户名不正确
    AUTH_USERNAME_NOT_CORRECT("COM-0204", 200, new Class[]{}),
    // 密码不正确
    AUTH_PASSWORD_NOT_CORRECT("COM-0205", 200, new Class[]{}),
    // 用户名不存在
    AUTH_USERNAME_NOT_FOUND("COM-0206", 200, new Class[]{}),
    //员工号不存在
    AUTH_EMPLOYEEID_NOT_FOUND("COM-020601", 200, new Class[]{}),
    //  用户名或用户手机或用户邮箱不存在
    AUTH_USER_NOT_FOUND("COM-0236", 200, new Class[]{}),
    // 手机号不存在
    AUTH_MOBILE_NOT_FOUND("COM-0207", 200, new Class[]{}),
    // Email不存在
    AUTH_EMAIL_NOT_FOUND("COM-0208", 200, new Class[]{}),
    // 用户不存在
    AUTH_USER_NOT_EXISTS("COM-0209", 200, new Class[]{}),
    // 用户被锁定
    AUTH_USER_LOCKED("COM-0210", 200, new Class[]{}),
    // 用户已停用
    AUTH_USER_DISABLED("COM-0211", 200, new Class[]{}),
    // 用户已删除
    AUTH_USER_DELETED("COM-0212", 200, new Class[]{}),
    // 用户账号过期
    AUTH_USER_EXPIRED("COM-0213", 200, new Class[]{}),
    // 错误的登录凭证
    AUTH_INVALID_LOGIN_CREDENTIALS("COM-0214", 200, new Class[]{}),
    // 无效凭证/非法TOKEN(AccessToken/IdToken等)/错误的invitation code
    AUTH_INVALID_CREDENTIALS("COM-0215", 200, new Class[]{}),
    // 无效的Access Token
    AUTH_INVALID_ACCESS_TOKEN("COM-0216", 400, new Class[]{}),
    // 无效的token
    AUTH_INVALID_TOKEN("COM-0217", 400, new Class[]{}),
    // 凭证过期
    AUTH_CREDENTIALS_EXPIRED("COM-0218", 400, new Class[]{}),
    // 无效的auth-cookie
    AUTH_INVALID_COOKIE("COM-0219", 400, new Class[]{}),
    // 盗用的auth cookie
    AUTH_COOKIE_THEFT("COM-0220", 400, new Class[]{}),
    // Token不能为空
    AUTH_ACCESS_TOKEN_REQUIRED("COM-0221", 400, new Class[]{}),
    // 未经批准的客户
    AUTH_UNAPPROVED_CLIENT("COM-0222", 400, new Class[]{}),
    // 无效凭证
    AUTH_CREDENTIALS_NOT_FOUND("COM-0222", 400, new Class[]{}),
    // nonce expired
    AUTH_NONCE_EXPIRED("COM-0223", 400, new Class[]{}),
    // 登录重试次达到上线。
    AUTH_LOGIN_RETRY_LIMIT_EXCEED("COM-0224", 400, new Class[]{}),
    // 验证码发送失败
    VERIFYCODE_SEND_FAIL("COM.0225", 400, new Class[]{String.class}),
    // 未配置验证码通知模板。
    VERIFYCODE_NOTIFICATION_TEMPLATE_NOT_CONFIGURED("COM-0226", 500, new Class[]{}),
    // 未配置网关。
    VERIFYCODE_NO_CONFIGURE_GATEWAY("COM-0227", 400, new Class[]{}),
    // 未找到匹配的网关插件。
    VERIFYCODE_NO_MATCHING_GATEWAY_PLUGIN("COM-0228", 500, new Class[]{}),
    // 不支持的验证码发送方式。
    VERIFYCODE_UNSUPPORTED_SEND_MODE("COM-0229", 400,new Class[]{}),
    // 错误的登录凭证
    AUTH_INVALID_LOGIN_CREDENTIALS_WITH_FAIL_COUNT("COM-0230", 200, new Class[]{String.class}),
    // 消息数量不足
    VERIFYCODE_INSUFFICIENT_MESSAGE("COM-0231", 400, new Class[]{}),
    // 邮件发送失败
    EMAIL_SEND_FAIL("COM-0232", 500, new Class[]{}),
    // 消息发送失败
    MESSAGE_SEND_FAIL("COM-0233", 500, new Class[]{}),

    // 消息网关已关闭
    MESSAGE_GATEWAY_CLOSE("COM-0243", 400, new Class[]{}),

    // 不支持的手机区号
    UNSUPPORTED_PHONE_CODE("COM-0244", 400, new Class[]{}),

    // 密码解析错误
    PASSWORD_DECRYPT_ERROR("COM-0245", 500, new Class[]{}),

    // 暂不支持发送海外短信
    OVERSEAS_SMS_UNSUPPORTED("COM-0246", 400, new Class[]{}),

    // 暂不支持发送海外电话
    OVERSEAS_VOICE_UNSUPPORTED("COM-0247", 400, new Class[]{}),

    // 帐号管理类异常
    // 用户名不存在
    USERNAME_NOT_FOUND("COM-0301", 400, new Class[]{}),
    // 手机号码不存在
    MOBILE_NOT_FOUND("COM-0302", 400, new Class[]{}),
    // EMAIL不存在
    EMAIL_NOT_FOUND("COM-0303", 400, new Class[]{}),
    // 用户不存在
    USER_NOT_EXISTS("COM-0304", 400, new Class[]{}),
    // 账户已锁定。
    USER_LOCKED("COM-0305", 400, new Class[]{}),
    // 账户已禁用
    USER_DISABLED("COM-0306", 400, new Class[]{}),
    // 账户已删除
    USER_DELETED("COM-0307", 400, new Class[]{}),
    // 账户已过期
    USER_EXPIRED("COM-0308", 400, new Class[]{}),
    // 用户输入的原始密码不正确。
    OLD_PASSWORD_NOT_CORRECT("COM-0309", 200, new Class[]{}),
    // 新密码和确认密码不相同。
    NEW_PASSWORD_AND_CONFIRM_PASSWORD_NOT_MATCH("COM-0310", 200, new Class[]{}),
    // 新密码和原始密码不能相同。
    NEW_PASSWORD_CANNOT_BE_SAME_AS_OLD_PASSWORD("COM-0311", 200, new Class[]{}),
    // 密码错误。
    PASSWORD_ERROR("COM-0312", 200, new Class[]{}),


    // ==== 文件操作相关异常
    // 不支持的文件后缀
    FILE_EXTENSION_LIMITED("COM-0401", 400, new Class[]{}),
    // 文件过大
    FILE_SIZE_LIMITED("COM-0402", 400, new Class[]{}),
    // 不支持的文件类型
    FILE_TYPE_LIMITED("COM-0403", 400, new Class[]{}),
    // 文件不存在
    FILE_NOT_EXIST("COM-0404", 400, new Class[]{}),
    // 文件不存在或不可读
    FILE_NOT_EXIST_OR_CANNOT_READ("COM-0405", 400, new Class[]{}),
    // 文件不存在或不可写
    FILE_NOT_EXIST_OR_CANNOT_WRITE("COM-0406", 400, new Class[]{}),

    // 接口调用次数限制
    TOO_MANY_REQUESTS("COM-0429", 429, new Class[]{}),

    // 树形结构的操作
    // 树级关系节点层级超过允许的最大值
    NOT_ALLOW_TREE_LEVEL_EXCEED_MAX_LEVEL("COM-0501", 400, new Class[]{String.class, String.class}),
    // 不允许新增已被删除的节点
    NOT_ALLOW_INSERT_DELETED("COM-0502", 400, new Class[]{Class.class}),
    // 不允许新增已被禁用的节点
    NOT_ALLOW_INSERT_DISABLED("COM-0503", 400, new Class[]{Class.class}),
    // 不允许修改已删除的节点
    NOT_ALLOW_UPDATE_DELETED("COM-0504", 400, new Class[]{Class.class}),
    // 不允许修改已禁用的节点
    NOT_ALLOW_UPDATE_DISABLED("COM-0505", 400, new Class[]{Class.class}),
    // 不允许在父节点已删除的情况下注册新节点
    NOT_ALLOW_INSERT_WHEN_PARENT_DELETED("COM-0506", 400, new Class[]{Class.class, String.class}),
    // 不允许在父节点已禁用的情况下注册新节点
    NOT_ALLOW_INSERT_WHEN_PARENT_DISABLED("COM-0507", 400, new Class[]{Class.class, String.class}),
    // 不允许在父节点已删除时，注册不是删除状态的新节点
    NOT_ALLOW_INSERT_NOT_DELETED_WHEN_PARENT_DELETED("COM-0508", 400, new Class[]{Class.class, String.class}),
    // 不允许在父节点已禁用时，注册不是禁用状态的新节点
    NOT_ALLOW_INSERT_NOT_DISABLED_WHEN_PARENT_DISABLED("COM-0509", 400, new Class[]{Class.class, String.class}),
    // 不允许在父节点已禁用的情况下启动该节点
    NOT_ALLOW_ENABLE_WHEN_PARENT_DISABLED("COM-0510", 400, new Class[]{Class.class, String.class}),
    // 不允许修改父节点id
    NOT_ALLOW_CHANGE_PARENT_ID("COM-0511", 400, new Class[]{Class.class, String.class}),
    // 不允许在子节点未删除的情况下删除该节点
    NOT_ALLOW_DELETE_WHEN_CHILD_NOT_DELETED("COM-0512", 400, new Class[]{Class.class, String.class}),
    // 不允许在子节点未禁用的情况下禁用自己
    NOT_ALLOW_DISABLE_WHEN_CHILD_NOT_DISABLED("COM-0513", 400, new Class[]{Class.class, String.class}),
    // 不允许将自己作为自己的父节点
    NOT_ALLOW_SELF_PARENT("COM-0514", 400, new Class[]{Class.class, String.class}),
    // 不允许树型数据产生环
    NOT_ALLOW_TREE_CYCLE("COM-0515", 400, new Class[]{Class.class}),
    // 不允许重复提交（针对后台任务类）
    NOT_ALLOW_REPEATABLE_COMMIT("COM-0516", 400, new Class[]{}),

    // VALIDATION相关
    // 非法请求参数
    PARAM_ERROR("COM-0601", 400, new Class[]{}),
    // 缺少请求参数
    PARAM_MISSING("COM-0602", 400, new Class[]{}),
    // 请求参数异常
    PARAM_TYPE_MISMATCH("COM-0603", 400, new Class[]{}),
    // 不支持的参数
    PARAM_NOT_SUPPORT("COM-0604", 400, new Class[]{String.class}),
    // {0} 参数不能为空
    PARAM_MUST_NOT_EMPTY("COM-0605", 400, new Class[]{String.class}),
    // {0} 为空时，{1} 参数不能为空
    PARAM_MUST_NOT_EMPTY_WHEN("COM-0606", 400, new Class[]{String.class, String.class, String.class}),
    // {0} 参数不能为空
    PARAM_MUST_NOT_NULL("COM-0607", 400, new Class[]{String.class}),
    // {0} 为空时，{1} 参数不能为空
    PARAM_MUST_NOT_NULL_WHEN("COM-0608", 400, new Class[]{String.class, String.class, String.class}),
    // {0} 不能填值
    PARAM_MUST_BE_EMPTY("COM-0609", 400, new Class[]{String.class}),
    // {0} 为空时，{1} 不能填值
    PARAM_MUST_BE_EMPTY_WHEN("COM-0610", 400, new Class[]{String.class, String.class, String.class}),
    // {0} 参数必须为空
    PARAM_MUST_BE_NULL("COM-0611", 400, new Class[]{String.class}),
    // {0} 为空时，{1} 必须为空
    PARAM_MUST_BE_NULL_WHEN("COM-0612", 400, new Class[]{String.class, String.class, String.class}),
    // 此操作最大允许{0}个
    PARAM_ES_SEARCH_MAX_NUM_ERROR("COM-0613", 400, new Class[]{String.class}),

    // 校验提示默认消息定义
    VALIDATION_MSG_ERROR("COM-9001", 400, new Class[]{}),
    /**
     * The VALIDATION_MSG entries from here on keep the 400 status and the COM-90xx code range of
     * VALIDATION_MSG_ERROR. Most declare an empty argument array, so their messages take no
     * values.
     */
    VALIDATION_MSG_DEFAULT("COM-9002", 400, new Class[]{}),
    VALIDATION_MSG_REQUIRED("COM-9003", 400, new Class[]{}),
    VALIDATION_MSG_UNIQUE("COM-9004", 400, new Class[]{}),
    VALIDATION_MSG_PARENT("COM-9005", 400, new Class[]{}),
    VALIDATION_MSG_EMAIL("COM-9006", 400, new Class[]{}),
    VALIDATION_MSG_URL("COM-9008", 400, new Class[]{}),
    VALIDATION_MSG_DATE("COM-9009", 400, new Class[]{}),
    VALIDATION_MSG_NUMBER("COM-9010", 400, new Class[]{}),
    VALIDATION_MSG_DIGITS("COM-9011", 400, new Class[]{}),
    VALIDATION_MSG_CREDITCARD("COM-9012", 400, new Class[]{}),
    /**
     * This entry and VALIDATION_MSG_MINLENGTH below each declare one String argument.
     * getArgumentTypesLength returns 1 for them, and getMustHasArguments returns true.
     */
    VALIDATION_MSG_MAXLENGTH("COM-9013", 400, new Class[]{String.class}),
    VALIDATION_MSG_MINLENGTH("COM-9014", 400, new Class[]{String.class}),
    /**
     * With two String argument types, getArgumentTypesLength returns 2 here. The same holds for
     * VALIDATION_MSG_RANGE on the next line.
     */
    VALIDATION_MSG_RANGELENGTH("COM-9015", 400, new Class[]{String.class, String.class}),
    VALIDATION_MSG_RANGE("COM-9016", 400, new Class[]{String.class, String.class}),
    VALIDATION_MSG_MAX("COM-9017", 400, new Class[]{String.class}),
    VALIDATION_MSG_MIN("COM-9018", 400, new Class[]{String.class}),
    /**
     * Like VALIDATION_MSG_REQUIRED, this entry has an empty argument array, so getMustHasArguments
     * is false.
     */
    VALIDATION_MSG_NOTNULL("COM-9019", 400, new Class[]{}),
    VALIDATION_MSG_CODE("COM-9021", 400, new Class[]{}),
    VALIDATION_MSG_IP("COM-9022", 400, new Class[]{}),
    VALIDATION_MSG_PHONE("COM-9023", 400, new Class[]{}),
    VALIDATION_MSG_MOBILE("COM-9024", 400, new Class[]{}),
    VALIDATION_MSG_ZIPCODE("COM-9025", 400, new Class[]{}),
    VALIDATION_MSG_CHINESE("COM-9026", 400, new Class[]{}),
    VALIDATION_MSG_MULTIVALUES("COM-9027", 400, new Class[]{}),
    VALIDATION_MSG_STRING("COM-9028", 400, new Class[]{}),
    VALIDATION_MSG_INTEGER("COM-9029", 400, new Class[]{}),
    VALIDATION_MSG_BOOLEAN("COM-9030", 400, new Class[]{}),
    VALIDATION_MSG_DATETIME("COM-9031", 400, new Class[]{}),
    VALIDATION_MSG_TIMESTAMP("COM-9032", 400, new Class[]{}),
    /**
     * This entry sits in the validation block with code COM-9033 and one String argument. It is a
     * separate constant from QUERY_PAGE_SIZE_EXCEEDS_MAX_VALUE, which has code COM-0022 and
     * declares no arguments.
     */
    PAGE_SIZE_OVER_LIMIT("COM-9033", 400, new Class[]{String.class}),
    PAGING_PARAM_ERR("COM-9034", 400, new Class[]{}),
    /**
     * The VALIDATION_PWD entries share status 400. Their argument counts differ: history, regular,
     * mirror-writing, include, weak and equals-username take none, while the length rule takes
     * two.
     */
    VALIDATION_PWD_HISTORY("COM-9035", 400, new Class[]{}),
    VALIDATION_PWD_REGULAR("COM-9036", 400, new Class[]{}),
    VALIDATION_PWD_MIRROR_WRITING("COM-9037", 400, new Class[]{}),
    /**
     * This is the only entry whose declared argument type is Integer rather than String, Class or
     * Object. Any caller that checks argument values against getArgumentTypes must pass an Integer
     * here.
     */
    VALIDATION_PWD_REPEAT("COM-9038", 400, new Class[]{Integer.class}),
    VALIDATION_PWD_INCLUDE("COM-9039", 400, new Class[]{}),
    VALIDATION_PWD_COMPLEXITY("COM-9040", 400, new Class[]{String.class}),
    VALIDATION_PWD_WEAK("COM-9041", 400, new Class[]{}),
    /**
     * This entry declares one String argument, like VALIDATION_PWD_COMPLEXITY two lines up.
     */
    VALIDATION_PWD_CHARACTER_REPEAT("COM-9042", 400, new Class[]{String.class}),
    /**
     * Two String arguments are declared, so getArgumentTypesLength returns 2.
     */
    VALIDATION_PWD_LENGTH("COM-9043", 400, new Class[]{String.class, String.class}),
    VALIDATION_PWD_EQ_USERNAME("COM-9044", 400, new Class[]{}),
    /**
     * This is the last VALIDATION_MSG entry. It declares two String arguments, while
     * VALIDATION_MSG_MOBILE declares none.
     */
    VALIDATION_MSG_MOBILE_REGEX("COM-9045", 400, new Class[]{String.class, String.class}),

    // 校验提示默认消息定义
    VALIDATE_PRIVATE_IP("COM-9050", 400, new Class[]{}),
    /**
     * The VALIDATE_PARAMETER entries use the COM-905x range with status 400. The required, unique,
     * regex and not-allow-edit checks each take one String argument.
     */
    VALIDATE_PARAMETER_REQUIRED_ERROR("COM-9051", 400, new Class[]{String.class}),
    VALIDATE_PARAMETER_ISUNIQUE_ERROR("COM-9052", 400, new Class[]{String.class}),
    VALIDATE_PARAMETER_REGEX_ERROR("COM-9053", 400, new Class[]{String.class}),
    VALIDATE_PARAMETER_NOT_ALLOW_EDIT("COM-9054", 400, new Class[]{String.class}),
    /**
     * The manager-id check declares no arguments, unlike the neighbouring parameter checks.
     */
    VALIDATE_PARAMETER_MANAGER_ID_ERROR("COM-9055", 400, new Class[]{}),
    /**
     * This section check is the only VALIDATE_PARAMETER entry with two String arguments.
     */
    VALIDATE_PARAMETER_SECTION_ERROR("COM-9056", 400, new Class[]{String.class, String.class}),
    /**
     * The id-card check declares no arguments, so getMustHasArguments returns false for it.
     */
    VALIDATE_PARAMETER_ID_CARD_ERROR("COM-9057", 400, new Class[]{}),

    //  公共异常结束

    // 非公共异常按照 <auth-0001> 此类标识开始
    /*************** 认证授权类异常 开始 ***************/
    // Session过期
    AUTH_SESSION_EXPIRED("AUTH-1000", 400, new Class[]{}),
    // 认证流程出现异常
    AUTHENTICATION_EXCEPTION("AUTH-1001", 400, new Class[]{String.class}),
    /*************** 认证授权类异常 结束 ***************/

    /*************ENT部分begin*************/
    // 登录错误次数过多，账号已被锁定，将在{0}分钟之后自动解锁
    LOGIN_ERROR_LOCK("ENT-1000", 200, new Class[]{String.class, String.class}),
    // 操作错误次数过多，账号已被锁定，将在{1}分钟之后自动解锁
    OPERATION_ERROR_LOCK("ENT-1001", 400, new Class[]{String.class, String.class}),

    // ECB无权限
    NO_REQUIRED_PERMISSION("ENT-2000", 403, new Class[]{}),
    // ECB访问需要的权限不足
    NO_REQUIRED_PERMISSION_ECB("ENT-2001", 403, new Class[]{}),

    // 创建应用Callback Url 未验证or验证失败
    VALIDATION_CALLBACK_URL("ENT-3000", 400, new Class[]{}),

    // 超出最大约束范围 - 超出用户数量 / 应用数量 / 存储空间..
    EXCEED_MAX_RESTRAINT("ENT-3001", 400, new Class[]{}),
    // 未同步配置
    APP_NOT_SYNC_CONFIG("ENT-3002", 200, new Class[]{}),
    // 未产生指定计数器上的消费
    APP_NOT_COUNT("ENT-3003", 200, new Class[]{}),
    // Enterprise中是否存在唯一App
    APP_NOT_EXIST("ENT-3004", 400, new Class[]{}),
    // 根机构数据不存在
    ORG_NOT_EXIST("ENT-3005", 400, new Class[]{}),
    // 创建企业库业务数据库失败
    ENT_CREATE_STORE_DB_ERROR("ENT-3006", 500, new Class[]{}),

    /**
     * Like ENT_CREATE_STORE_DB_ERROR above, this creation failure carries status 500 and no
     * arguments.
     */
    ENT_CREATE_ROOT_ORG_ERROR("ENT-3007", 500, new Class[]{}),

    /**
     * Although its name refers to a user, this entry uses the ENT code prefix and status 500, not
     * the COM-03xx account range at status 400.
     */
    USER_OBJECT_MODEL_NOT_FOUND("ENT-3008", 500, new Class[]{}),
    // 企业库业务数据库已存在
    ENT_STORE_DB_ALREADY_EXCEPTION("ENT-3009", 400, new Class[]{}),
    // 国家编码为空
    AREA_CODE_CONFIG_IS_NULL("ENT-3010", 400, new Class[]{}),
    // 应用角色不存在
    APP_ROLE_NOT_EXISTS("COM-3011",400, new Class[]{}),

    /**************** OPE部分 begin *****************/
    // domain是否存在
    DOMAIN_IS_EXIST("OPE-1000", 400, new Class[]{}),
    // name是否存在
    NAME_IS_EXIST("OPE-1002", 400, new Class[]{}),
    // 企业库升级失败
    FAIL_UPGRADE_ENT_DATABASE("OPE-1001", 200, new Class[]{String.class, String.class, String.class}),

    /**************** OPE部分 end *****************/
    // ENT部分end

    // COM部分Begin
    // 敏感词检验
    ILLEGAL_CONTENT("COM-9052", 400, new Class[]{}),
    /**
     * This entry and the two after it sit in the COM block that closes the enterprise section.
     * Each declares one String argument, so getMustHasArguments is true for all three.
     */
    BATCH_OPERATION_RESTRICTIONS("COM-9053", 400, new Class[]{String.class}),
    /**
     * It keeps status 400 and one String argument, like its neighbours in this block.
     */
    AUTH_PARAMETER_REQUIRED("COM-9054", 400, new Class[]{String.class}),
    /**
     * The single String argument gives getArgumentTypesLength a value of 1.
     */
    ROW_OVERFLOW_LIMIT("COM-9055", 400, new Class[]{String.class}),
    // COM 部分End

    /*****************ES部分 begin*****************/
    ES_DOWN("COM-ES_DOWN-0001", 500, new Class[]{}),

    /**************** ECS部分 begin *****************/
    JSON_CONFIGURATION_ERROR("ECS-0001", 500, new Class[]{}),
    // idp 熔断
    IDP_DEGRADE("AUTH-DEGRADE-0001", 502, new Class[]{String.class}),

    /**************** DB部分 begin *****************/
    //DBCode 正在使用，无法删除
    DB_IS_USE("COM-DB-001", 400, new Class[]{}),
    //默认dbCode不存在
    DB_DEFAULT_NOT_EXIT("COM-DB-002", 400, new Class[]{}),
    //默认数据库code只能存在一个
    DB_DEFAULT_NOT_ONLY("COM-DB-003", 400, new Class[]{}),
    //默认数据库不允许删除
    DB_DEFAULT_NOT_ALLOW_DELETE("COM-DB-004", 400, new Class[]{}),
    //当前没有可用数据库
    DB_NOT_AVAILABLE("COM-DB-005", 500, new Class[]{}),
    //激活数据库时，数据库连接异常
    DB_CONNECT_ERROR("COM-DB-006", 500, new Class[]{}),
    // session token exception
    SESSION_TOKEN_INVALID_ERROR("COM-ST-001", 400, new Class[]{}),
    /**
     * Generating a session token fails with status 500, while an invalid session token on the line
     * above fails with 400.
     */
    SESSION_TOKEN_GENERATE_ERROR("COM-ST-002", 500, new Class[]{}),

    // PNP短信网关
    MESSAGE_SEND_ERROR("COM-0228", 400, new Class[]{String.class}),

    /**
     * The IP whitelist codes use dots as separators instead of hyphens. The check failure returns
     * 403 and declares one String argument.
     */
    IP_WHITELIST_CHECK_ERROR("COM.IP.WHITELIST.0001", 403, new Class[]{String.class}),
    /**
     * A format failure declares one String argument, while the length failure below declares none.
     */
    IP_WHITELIST_FORMAT_ERROR("COM.IP.WHITELIST.0002", 400, new Class[]{String.class}),
    /**
     * This is the last constant, and it is followed by the semicolon that ends the constant list.
     * Adding an entry after it means putting a comma here and the new constant before that
     * semicolon.
     */
    IP_WHITELIST_LENGTH_ERROR("COM.IP.WHITELIST.0003", 400, new Class[]{})
    ;
    // 异常编号
    private String code;
    // 异常对应的HTTP状态
    private int status;
    // 异常参数
    private Class<?>[] argumentTypes;

    /**
     * Enum constructors run once per constant, when the class loads.
     */
    ExTypeCOM(String code, int status, Class<?>[] argumentTypes) {
        // The code is a free-form string, so formats such as "COM-0001", "COM.0225" and
        // "COM-ES_DOWN-0001" all pass without checks.
        this.code = code;
        // The status is stored as given. No range check restricts it to valid HTTP values.
        this.status = status;
        // The array is copied rather than kept, so the constant's list stays unchanged even if the
        // array passed in is later modified. The copy is shallow, which is enough because Class
        // objects themselves are not changed.
        this.argumentTypes = Arrays.copyOf(argumentTypes, argumentTypes.length);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getCode() {
        // This returns the stored code string unchanged. The Java constant name is obtained
        // through getName instead.
        return this.code;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getStatus() {
        // Some business failures carry 200, including the login, verification-code and
        // password-change entries. A 200 from this method therefore does not mean that no error
        // occurred.
        return this.status;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getName() {
        // name() gives the Java identifier of the constant, for example "SYSTEM_ERROR". The
        // language guarantees that it is unique within this enum.
        return this.name();
    }

    /**
     * 异常参数
     *
     * @return 异常参数类型的副本
     */
    @Override
    public Class<?>[] getArgumentTypes() {
        // A fresh copy is returned on each call because the constants are shared across the whole
        // program. Writing into the returned array cannot affect later callers. For an entry with
        // no arguments this returns an empty array, never null.
        return Arrays.copyOf(this.argumentTypes, this.argumentTypes.length);
    }

    // 获取参数个数
    @Override
    public int getArgumentTypesLength() {
        // This reads the length of the stored array directly, avoiding the copy that
        // getArgumentTypes makes. For example, it returns 3 for PARAM_MUST_NOT_EMPTY_WHEN and 0
        // for SYSTEM_ERROR.
        return this.argumentTypes.length;
    }

    // 是否必须有参数
    @Override
    public boolean getMustHasArguments() {
        // This is true exactly when at least one argument type is declared. For example, it is
        // true for VALIDATION_PWD_REPEAT, with a length of 1, and false for
        // VALIDATION_MSG_DEFAULT, with a length of 0.
        return this.getArgumentTypesLength() > 0;
    }

}
