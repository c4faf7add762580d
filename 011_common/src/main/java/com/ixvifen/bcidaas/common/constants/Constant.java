/*
 * Holds shared values: result-set size bounds, separator and marker strings, masked password text,
 * entity property names, log topic names and zone names, plus one nested enum for text case. Every
 * String and int here is static final with a literal initializer. The compiler therefore copies
 * each value into any class that uses it, so changing one means recompiling those classes. The
 * class has no instance state and no methods.
 */
package com.ixvifen.bcidaas.common.constants;

public class Constant {
    public static final String SUCCESS_TEXT                         = "SUCCESS";
    public static final String FAILURE_TEXT                         = "FAILURE";


    public static final int TO_NULL_YEAR                            = 9999;


    /**
     * The bounds are ordered MIN 5000 ≤ DEFAULT 20000 ≤ MAX 100000. The callback batch equals the
     * minimum, so a 20000-row result divides into four batches of 5000.
     */
    public static final int QUERY_RESULTSET_MIN_SIZE                = 5000;     // 返回结果集最小容量(单位: 条/数)
    public static final int QUERY_RESULTSET_MAX_SIZE                = 100000;   // 返回结果集最大容量(单位: 条/数)
    public static final int QUERY_RESULTSET_DEFAULT_LIMIT           = 20000;    // 默认返回结果集大小(单位: 条/数)
    public static final int QUERY_RESULTSET_CALLBACK_LIMIT          = 5000;     // 回调每次返回结果集数量

    // 分隔符
    public static final String SEPARATOR_COMMA                      = ",";
    public static final String SEPARATOR_LINE                      = "-";
    public static final String SEPARATOR_UNDERLINE                      = "_";
    public static final String SEPARATOR_COLON                      = ":";
    public static final String SEPARATOR_DOT                        = ".";
    /**
     * Go by the values, not the names. SEPARATOR_BACKSLASH holds a forward slash, and
     * SEPARATOR_DOUBLESLASH holds a single backslash character, because \\ is an escape in a Java
     * literal.
     */
    public static final String SEPARATOR_BACKSLASH                  = "/";
    public static final String SEPARATOR_DOUBLESLASH                = "\\";
    public static final String SEPARATOR_STAR                       = "*";
    public static final String SEPARATOR_DOLLAR                     = "$";
    public static final String SEPARATOR_PERCENT_SIGN               = "%";
    public static final String BRACES_LEFT                          = "{";
    public static final String BRACES_RIGHT                         = "}";
    public static final String SEPARATOR_POUND                      = "#";

    // 常用字符
    public static final String NULL                                 = "NULL";
    public static final String N_A                                  = "N/A";
    public static final String NONE                                 = "NONE";
    public static final String ALL                                  = "ALL";

    // 固定密码
    public static final String PASSWORD_ENCRYPT                     = "******";
    public static final String PASSWORD_PRIME                       = "********";
    public static final String PASSWORD_EMPTY                       = "(null)";

    // 通用属性
    public static final String FIELD_ID                             = "id";
    public static final String FIELD_PARENT_ID                      = "parentId";
    public static final String FIELD_PASSWORD                       = "password";
    public static final String FIELD_CREATED_AT                     = "createdAt";
    public static final String FIELD_UPDATED_AT                     = "updatedAt";
    public static final String FIELD_CREATED_BY                     = "createdBy";
    public static final String FIELD_UPDATED_BY                     = "updatedBy";
    public static final String FIELD_DISABLED                       = "disabled";
    public static final String FIELD_DISABLED_AT                    = "disabledAt";
    public static final String FIELD_DELETED                        = "deleted";
    public static final String FIELD_DELETED_AT                     = "deletedAt";
    public static final String FIELD_LOCKED                         = "locked";
    public static final String FIELD_LOCKED_AT                      = "lockedAt";
    public static final String FIELD_SEQUENCE                       = "sequence";

    public static final String FIELD_ENTERPRISE_ID                  = "enterpriseId";
    public static final String FIELD_EXTENSION                      = "extension";

    public static final String FIELD_LEVEL                          = "level";                 // 目录树专用属性
    public static final String FIELD_NAME                           = "name";                  // 长名称
    public static final String FIELD_PATH                           = "path";                  // 索引目录(唯一化Path)
    public static final String FIELD_DISPLAY_PATH                   = "displayPath";           // 展示目录(可重复Path)
    public static final String FIELD_LEAF                           = "leaf";

    /**
     * Referenced as Constant.TEXT_TRANS_ULN. Its NONE is an enum value, separate from the String
     * constant NONE above.
     */
    public enum TEXT_TRANS_ULN {
        UPPER,
        LOWER,
        NONE
    }

    public static final String DS_TYPE_PLATFORM                     = "Platform";
    /**
     * SUPER_ADMIN_CODE is the lowercase key and SUPER_ADMIN_NAME its display text; they are
     * separate strings.
     */
    public static final String SUPER_ADMIN_CODE                     = "super_admin";
    public static final String SUPER_ADMIN_NAME                     = "超级管理员";


    /**
     *  Kafka配置
     */
    public static final String USER_LOG_TOPIC = "userlog_event";
    public static final String ADMIN_LOG_TOPIC = "adminlog_event";
    public static final String OPERATIONSYS_LOG_TOPIC = "operationsyslog_event";
    public static final String LAS_LOG_GROUP_ID = "las-kafka";
    /**
     * An Integer object rather than an int, so it is not a compile-time constant and is read at
     * run time. Unboxing it gives 5.
     */
    public static final Integer KAFKA_PARTITION = 5;

    public static final String IDAAS_API_PRO_NAME = "内置API";
    /**
     * An int literal, so it is inlined like the strings; the value is 1000.
     */
    public static final int APP_RES_MAX_NUM = 1000;
    public static final String SPECIAL_RESOURCE_ORG_CODE           = "_apporg";                   // 特殊标记用
    public static final String SPECIAL_RESOURCE_ORG_MARK           = "org";                      // 特殊标记用

    public static final String X_IGNORE_RETRY_HEAD                 = "X-IGNORE-RETRY";

    /**
     * BLUE_ZONE and GREEN_ZONE share the hyphenated zone- prefix, while DEFAULT_ZONE is camelCase.
     * The three cannot be built from one shared prefix.
     */
    public static final String BLUE_ZONE                           = "zone-blue";
    public static final String GREEN_ZONE                          = "zone-green";
    public static final String DEFAULT_ZONE                        = "defaultZone";
}
