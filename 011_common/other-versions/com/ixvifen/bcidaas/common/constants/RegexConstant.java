package com.ixvifen.bcidaas.common.constants;

public class RegexConstant {

    /**
     * Private so that this holder of static constants is never instantiated; since no other
     * constructor exists, only code nested inside this class could subclass it.
     */
    private RegexConstant() {
    }

    /**
     * id format:number or a-z or A-Z
     */
    public static final String ID_32 = "^[A-Za-z0-9-]{32}$";

    /**
     * id format:id must include 0-32 string, can be blank
     */
    public static final String ID_0_32 = "^[A-Za-z0-9-]{0,32}$";

    /**
     * id format:id must include 0-36 string, can be blank
     */
    public static final String ID_0_36 = "^[A-Za-z0-9-]{0,36}$";

    /**
     * id format:id must include 32 string or null, can't be 'SELF'
     */
    public static final String ID_32_OR_EMPTY = "^$|^[A-Za-z0-9-]{32}$";

    /**
     * Tips of ID_32
     */
    public static final String ID_32_TIP = "validation.regex.tip.id.32";

    /**
     * id format:id must include 32 or 36 string
     */
    public static final String ID_32_OR_36 = "(^[A-Za-z0-9-]{32}$)|(^[A-Za-z0-9-]{36}$)";

    /**
     * Tips of ID_32_OR_36
     */
    public static final String ID_32_OR_36_TIP = "validation.regex.tip.id.32.or.36";

    /**
     * id format:number or a-z or A-Z or - but the length can be between 1 and 32
     */
    public static final String ID_1_32 = "^[A-Za-z0-9-]{1,32}$";

    /**
     * Tips of ID_1_32
     */
    public static final String ID_1_32_TIP = "validation.regex.tip.id.1.32";

    /**
     * username_60 format:number or a-z or A-Z or '_' or '-' but the length can be between 0 and 60
     */
    public static final String USERNAME_60 = "^[A-Za-z0-9-_]{0,60}$";

    /**
     * Tips of USERNAME_60
     */
    public static final String USERNAME_60_TIP = "validation.regex.tip.username.60";

    /**
     * name format:number or a-z or A-Z or '_' or '-' or ' ' or other stitching character but the length can be between 0 and 32
     */
    public static final String NAME_32 = "^[a-zA-Z0-9-_&\\s\\u4e00-\\u9fa5]{0,32}$";

    /**
     * Tips of NAME_32
     */
    public static final String NAME_32_TIP = "validation.regex.tip.name.32";

    /**
     * name format:number or a-z or A-Z or '_' or '-' or ' ' or other stitching character but the length can be between 0 and 40
     */
    public static final String NAME_40 = "^[a-zA-Z0-9-_&\\s\\u4e00-\\u9fa5]{0,40}$";

    /**
     * Tips of NAME_40
     */
    public static final String NAME_40_TIP = "validation.regex.tip.name.40";

    /**
     * name format:number or a-z or A-Z or '_' or '-' or ' ' or other stitching character but the length can be between 0 and 60
     */
    public static final String NAME_60 = "^[a-zA-Z0-9-_&\\s\\u4e00-\\u9fa5]{0,60}$";

    /**
     * Tips of NAME_60
     */
    public static final String NAME_60_TIP = "validation.regex.tip.name.60";

    /**
     * name format:number or a-z or A-Z or '_' or '-' or ' ' or other stitching character but the length can be between 0 and 100
     */
    public static final String NAME_100 = "^[a-zA-Z0-9-_&\\s\\u4e00-\\u9fa5]{0,100}$";

    /**
     * Tips of NAME_100
     */
    public static final String NAME_100_TIP = "validation.regex.tip.name.100";

    /**
     * code format:'_' or '-' or a-z or 0-9 or A-Z. code length can be between 0 and 10
     */
    public static final String CODE_10 = "^[a-zA-Z0-9-_]{0,10}$";

    /**
     * Tips of CODE_10
     */
    public static final String CODE_10_TIP = "validation.regex.tip.app.code.10";

    /**
     * code format:'_' or '-' or a-z or 0-9 or A-Z. code length can be between 0 and 32
     */
    public static final String CODE_32 = "^[a-zA-Z0-9-_]{0,32}$";

    /**
     * Tips of CODE_32
     */
    public static final String CODE_32_TIP = "validation.regex.tip.app.code.32";

    /**
     * code format:'_' or '-' or a-z or 0-9 or A-Z. code length can be between 0 and 100
     */
    public static final String CODE_100 = "^[a-zA-Z0-9-_]{0,100}$";

    /**
     * Tips of CODE_100
     */
    public static final String CODE_100_TIP = "validation.regex.tip.app.code.100";

    /**
     * codeCn format:'_' or '-' or a-z or 0-9 or A-Z or 中文. codeCn length can be between 0 and 64
     */
    public static final String CODE_CN_64 = "^[a-zA-Z0-9-_\\u4e00-\\u9fa5]{0,64}$";

    /**
     * Tips of CODE_CN_64
     */
    public static final String CODE_CN_64_TIP = "validation.regex.tip.app.code.cn.64";


    /**
     * userId format:'-' or '_' or '@' or '.' or a-z or 0-9 or A-Z or 中文, userId length can be between 0 and 60
     */
    public static final String USER_USERNAME_60 = "^[a-zA-Z0-9-_@\\.\\u4e00-\\u9fa5]{0,60}$";

    /**
     * Tips of USER_USERNAME_60
     */
    public static final String USER_USERNAME_60_TIP = "validation.regex.tip.user.username.60";

    /**
     * user name format, user name length can be between 0 and 190
     */
    public static final String USER_NAME_190 = "^.{0,190}$";

    /**
     * Tips of USER_NAME_190
     */
    public static final String USER_NAME_190_TIP = "validation.regex.tip.user.name.190";

    /**
     * first name length can be between 0 and 85
     */
    public static final String FIRST_NAME_85 = "^.{0,85}$";

    /**
     * Tips of FIRST_NAME_85
     */
    public static final String FIRST_NAME_85_TIP = "validation.regex.tip.first.name.85";

    /**
     * middle name length can be between 0 and 85
     */
    public static final String MIDDLE_NAME_85 = "^.{0,85}$";

    /**
     * Tips of MIDDLE_NAME_85
     */
    public static final String MIDDLE_NAME_85_TIP = "validation.regex.tip.middle.name.85";

    /**
     * last name length can be between 0 and 85
     */
    public static final String LAST_NAME_85 = "^.{0,85}$";

    /**
     * Tips of LAST_NAME_85
     */
    public static final String LAST_NAME_85_TIP = "validation.regex.tip.last.name.85";

    /**
     * employeeId format: Not Chinese, employeeId length can be between 0 and 20
     */
    public static final String EMPLOYEE_ID_20 = "^[^\\u4e00-\\u9fa5]{0,20}$";

    /**
     * Tips of EMPLOYEE_ID_20
     */
    public static final String EMPLOYEE_ID_20_TIP = "validation.regex.tip.employee.id.20";

    /**
     * employeeId format: Not Chinese, employeeId length can be between 0 and 255
     */
    public static final String EMPLOYEE_ID_255 = "^[^\\u4e00-\\u9fa5]{0,255}$";

    /**
     * Tips of EMPLOYEE_ID_255
     */
    public static final String EMPLOYEE_ID_255_TIP = "validation.regex.tip.employee.id.255";

    /**
     * accName length can be between 0 and 60
     */
    public static final String ACC_NAME_60 = "^[a-zA-Z0-9-_@.+\\u4e00-\\u9fa5]{0,60}$";

    /**
     * Tips of ACC_NAME_60
     */
    public static final String ACC_NAME_60_TIP = "validation.regex.tip.acc.name.60";

    /**
     * roleCode length can be between 0 and 32
     */
    public static final String ROLE_CODE_32 = "^[a-zA-Z0-9-_]{0,32}$";

    /**
     * appName length can be between 0 and 64
     */
    public static final String APP_NAME_64 = "^[a-zA-Z0-9-_@.\\s\\u4e00-\\u9fa5]{0,64}$";
    /**
     * Tips of APP_NAME_64
     */
    public static final String APP_NAME_64_TIP = "validation.regex.tip.app.name.64";

    /**
     * App template appName length can be between 0 and 64
     */
    public static final String APP_TEMPLATE_NAME_64 = "^[a-zA-Z0-9-_@.\\s\\u4e00-\\u9fa5]{0,64}$";
    /**
     * Tips of APP_TEMPLATE_NAME_64
     */
    public static final String APP_TEMPLATE_NAME_64_TIP = "validation.regex.tip.app.template.name.64";


    /**
     * attrCategoryName length can be between 0 and 12
     */
    public static final String ATTR_CATEGORY_NAME_12 = "^[a-zA-Z0-9-_@.\\s\\u4e00-\\u9fa5]{0,12}$";
    /**
     * Tips of ATTR_CATEGORY_NAME_12
     */
    public static final String ATTR_CATEGORY_NAME_12_TIP = "validation.regex.tip.attr.category.name.12";

    /**
     * attrCategoryNameEn length can be between 1 and 24
     */
    public static final String ATTR_CATEGORY_NAME_EN_24 = "^[^\\u4e00-\\u9fa5]{1,24}$";
    /**
     * Tips of ATTR_CATEGORY_NAME_EN_24
     */
    public static final String ATTR_CATEGORY_NAME_EN_24_TIP = "validation.regex.tip.attr.category.name.en.24";

    /**
     * appName special char
     */
    public static final String APP_NAME_SPECIAL_CHAR_64 = "^[\\u4E00-\\u9FA5A-Za-z0-9-_+.&\\s]{0,64}$";
    /**
     * Tips of APP_NAME_SPECIAL_CHAR_64
     */
    public static final String APP_NAME_SPECIAL_CHAR_64_TIP = "validation.regex.tip.app.name.special.char.64";
    /**
     * appAccessId length must be 32
     */
    public static final String APP_ACCESS_ID_32 = "^[A-Za-z0-9]{32}$";
    /**
     * Tips of APP_ACCESS_ID_32
     */
    public static final String APP_ACCESS_ID_32_TIP = "validation.regex.tip.app.access.id.32";

    /**
     * appEntityId format: http(s) url or plain identifier, can be empty
     */
    public static final String APP_ENTITY_ID = "(^((ht)tps?):\\/\\/[\\w\\-]+(\\.[\\w\\-]+)+([\\w\\-.,@?^=%&:\\/~+#]*[\\w\\-@?^=%&\\/~+#])?$|^[a-zA-Z0-9._-]+$)|(^$)";
    /**
     * Tips of APP_ENTITY_ID
     */
    public static final String APP_ENTITY_ID_TIP = "validation.regex.tip.app.entity.id";

    /**
     * appServiceId format: http(s) url or plain identifier, can be empty
     */
    public static final String APP_SERVICE_ID = "(^((ht)tps?):\\/\\/[\\w\\-]+(\\.[\\w\\-]+)+([\\w\\-.,@?^=%&:\\/~+#]*[\\w\\-@?^=%&\\/~+#])?$|^[a-zA-Z0-9._-]+$)|(^$)";
    /**
     * Tips of APP_SERVICE_ID
     */
    public static final String APP_SERVICE_ID_TIP = "validation.regex.tip.app.service.id";

    /**
     * entFullName length can be between 0 and 120
     */
    public static final String ENT_FULL_NAME_120 = "^[a-zA-Z0-9-_&\\s\\u4e00-\\u9fa5]{0,120}$";
    /**
     * Tips of ENT_FULL_NAME_120
     */
    public static final String ENT_FULL_NAME_120_TIP = "validation.regex.tip.ent.full.name.120";

    /**
     * contactName length can be between 0 and 100
     */
    public static final String CONTACT_NAME_100 = "^[a-zA-Z0-9-_&\\s\\u4e00-\\u9fa5]{0,100}$";
    /**
     * Tips of CONTACT_NAME_100
     */
    public static final String CONTACT_NAME_100_TIP = "validation.regex.tip.contact.name.100";

    /**
     * mobile validation in cn area(11)
     */
    public static final String MOBILE_CN_11 = "^1[3456789]\\d{9}$";
    /**
     * mobile validation in cn area(11) or empty string
     */
    public static final String MOBILE_CN_11_OR_EMPTY = "^$|^1[3456789]\\d{9}$";
    /**
     * Tips of MOBILE_CN_11
     */
    public static final String MOBILE_CN_11_TIP = "validation.regex.tip.mobile.cn.11";

    /**
     * mobile validation in i18n area
     */
    public static final String MOBILE_I18N_30 = "^[+\\-\\d]{0,30}$";
    /**
     * Tips of MOBILE_I18N_30
     */
    public static final String MOBILE_I18N_30_TIP = "validation.regex.tip.mobile.i18n.30";

    /**
     * Regular expression for the email
     */
    public static final String EMAIL = "^[a-zA-Z0-9\\._-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$";
    /**
     * Tips of EMAIL
     */
    public static final String EMAIL_TIP = "validation.regex.tip.email";

    /**
     * clientId length can be between 0 and 64
     */
    public static final String CLIENT_ID_64 = "^[A-Za-z0-9-_]{0,64}$";
    /**
     * Tips of CLIENT_ID_64
     */
    public static final String CLIENT_ID_64_TIP = "validation.regex.tip.client.id.64";

    /**
     * clientSecret length can be between 0 and 128
     */
    public static final String CLIENT_SECRET_128 = "^$|^[A-Za-z0-9-_]{0,128}$";
    /**
     * Tips of CLIENT_SECRET_128
     */
    public static final String CLIENT_SECRET_128_TIP = "validation.regex.tip.client.secret.128";

    /**
     * countryCode length can be 2 or null
     */
    public static final String COUNTRY_CODE_2 = "^$|^[A-Z]{2}$";
    /**
     * Tips of COUNTRY_CODE_2
     */
    public static final String COUNTRY_CODE_2_TIP = "validation.regex.tip.country.code.2";

    /**
     * port should between 0 and 99999
     */
    public static final String PORT_5 = "^\\d{0,5}$";
    /**
     * Tips of PORT_5
     */
    public static final String PORT_5_TIP = "validation.regex.tip.port.2";

    /**
     * regex of ip range
     */
    public static final String IP_RANGE = "^(?:(?:[0-9]|[1-9][0-9]|1[0-9]{2}|2[0-4][0-9]|25[0-5])\\.){3}(?:[0-9]|[1-9][0-9]|1[0-9]{2}|2[0-4][0-9]|25[0-5])\\/([1-9]|[1-2]\\d|3[0-2])$";
    /**
     * Tips of IP_RANGE
     */
    public static final String IP_RANGE_TIP = "validation.regex.tip.ip.range";

    /**
     * regex of ad domain
     */
    public static final String AD_DOMAIN = "^$|^[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]{0,60})*\\.[a-zA-Z]{2,}$";
    /**
     * Tips of AD_DOMAIN
     */
    public static final String AD_DOMAIN_TIP = "validation.regex.tip.ad.domain";

    /**
     * number length can be between 0 and 6
     */
    public static final String NUMBER_6 = "^[0-9]{0,6}$";

    /**
     * Tips of NUMBER_6
     */
    public static final String NUMBER_6_TIP = "validation.regex.tip.number.6";

    /**
     * path must include 0-592 string, can be blank
     */
    public static final String PATH_592 = "^[A-Za-z0-9-/]{0,592}$";

    /**
     * Tips of PATH_592
     */
    public static final String PATH_592_TIP = "validation.regex.tip.path.592";

    /**
     * displayPath must include 0-2018 string, can be blank
     */
    public static final String DISPLAY_PATH_2018 = "^[a-zA-Z0-9-_/\\u4e00-\\u9fa5]{0,2018}$";

    /**
     * Tips of DISPLAY_PATH_2018
     */
    public static final String DISPLAY_PATH_2018_TIP = "validation.regex.tip.display.path.2018";

    /**
     * ISO 639-1 standards format , for example: zh, en, pt_BR
     */
    public static final String LANGUAGE_2_2 = "^[a-z]{2}(_[A-Z]{2})?$";
    /**
     * Tips of LANGUAGE_2_2
     */
    public static final String LANGUAGE_2_2_TIP = "validation.regex.tip.language.2.2";

    /**
     * appResItemName format:'-' or '_' or '@' or '.' or ' ' or a-z or 0-9 or A-Z or 中文, appResItemName length can be between 0 and 32
     */
    public static final String APP_RES_ITEM_NAME_32 = "^[a-zA-Z0-9-_@\\.\\u4e00-\\u9fa5\\s]{0,32}$";

    /**
     * Tips of APP_RES_ITEM_NAME_32
     */
    public static final String APP_RES_ITEM_NAME_32_TIP = "validation.regex.tip.app.res.item.name.32";

    /**
     * ASCII String
     */
    public static final String ASCII_STRING = "^[\\x00-\\x7f]*$";

    /**
     * DataExport pwd or code is not empty
     */
    public static final String DATA_EXPORT_PWD_CODE_EMPTY_TIP = "validation.tip.export.pwd.code.empty";

    /**
     * DataExport check type not null
     */
    public static final String DATA_EXPORT_CHECK_TYPE_NULL_TIP = "validation.tip.export.check.type.null";

    /**
     * DataExport exportType not null
     */
    public static final String DATA_EXPORT_TYPE_NULL_TIP = "validation.tip.export.type.null";

    /**
     * DataExport org range not null
     */
    public static final String DATA_EXPORT_ORG_RANGE_NULL_TIP = "validation.tip.export.org.range.null";
    /**
     * WEBHOOK URL NOT EMPTY
     */
    public static final String WEBHOOK_URL_NOT_EMPTY_TIP = "validation.tip.webhook.url.not.empty";
    /**
     * WEBHOOK TOKEN NOT EMPTY
     */
    public static final String WEBHOOK_TOKEN_NOT_EMPTY_TIP = "validation.tip.webhook.token.not.empty";
    /**
     * WEBHOOK SIGN NOT EMPTY
     */
    public static final String WEBHOOK_SIGN_NOT_EMPTY_TIP = "validation.tip.webhook.sign.not.empty";

    /**
     * WEBHOOK SIGN LENGTH
     */
    public static final String WEBHOOK_SIGN_LENGTH_TIP = "validation.tip.webhook.sign.length";

    /**
     * WEBHOOK ENCRYPT NOT EMPTY
     */
    public static final String WEBHOOK_ENCRYPT_NOT_EMPTY_TIP = "validation.tip.webhook.encrypt.not.empty";

    /**
     * WEBHOOK ENCRYPT LENGTH
     */
    public static final String WEBHOOK_ENCRYPT_LENGTH_TIP = "validation.tip.webhook.encrypt.length";


    /**
     * nickname format is any string, length between 0 and 64
     */
    public static final String NICK_NAME_64 = "^.{0,64}$";

    /**
     * cityName format is any string
     */
    public static final String CITY_64 = "^.{0,64}$";

    /**
     * workPlace format is any string
     */
    public static final String WORK_PLACE_64 = "^.{0,64}$";

    /**
     * fieldMappercode or fieldMapperName format characters or 中文，the length between 0 and 60
     */
    public static final String FILED_MAPPER_NAME_CN_60 = "^[a-zA-Z0-9-_\\u4e00-\\u9fa5]{0,60}$";
    /**
     * fieldMappercode or fieldMapperName Tips of canbe between 0 and 60
     */
    public static final String FILED_MAPPER_NAME_CN_60_TIP = "validation.regex.tip.filed.mapper.name.cn.60";

    /**
     * Tips of absolute uri validation.
     */
    public static final String URI_ABSOLUTE_TIP = "validation.tip.uri.absolute";

    /**
     * ui config name.
     */
    public static final String UI_CONIFG_NAME = "^[a-zA-Z0-9-_/\\u4e00-\\u9fa5.]{0,30}$";

    /**
     * ui config name tip, max length is 30, support [chinese character, apha, number, '_', '/', '-', '.']
     */
    public static final String UI_CONIFG_NAME_TIP = "validation.regex.ui.config.name.tip";

    /**
     * accessId and secretKey regex.
     */
    public static final String AK_SK = "^[*a-zA-Z0-9]{1,100}$";

    /**
     * ak sk tip
     */
    public static final String AK_SK_TIP = "validation.regex.ak.sk.tip";

}
