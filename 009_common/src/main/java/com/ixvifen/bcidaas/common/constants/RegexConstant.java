/*
 * Validation patterns and their message keys, kept as compile-time String constants so they can be
 * used directly as annotation attributes. Pattern constants are Java regular expressions anchored
 * with ^ and $, and most bound length with {0,N}, so an empty string also matches unless the lower
 * bound is 1 or an exact count is given. The _TIP and other dotted strings are keys, not patterns,
 * paired by name with the pattern before them. The class has no state and cannot be instantiated.
 */
package com.ixvifen.bcidaas.common.constants;

public class RegexConstant {

    /**
     * Exactly 32 letters, digits or hyphens; the trailing hyphen in the class is literal. ID_0_32
     * and ID_0_36 also accept the empty string, while ID_1_32 requires at least one character.
     */
    public static final String ID_32 = "^[A-Za-z0-9-]{32}$";
    public static final String ID_0_32 = "^[A-Za-z0-9-]{0,32}$";
    public static final String ID_0_36 = "^[A-Za-z0-9-]{0,36}$";
    /**
     * The alternation accepts either the empty string or an exact 32-character id, and nothing in
     * between.
     */
    public static final String ID_32_OR_EMPTY = "^$|^[A-Za-z0-9-]{32}$";
    public static final String ID_32_TIP = "validation.regex.tip.id.32";
    /**
     * Length must be exactly 32 or exactly 36, so a 34-character value fails both branches.
     */
    public static final String ID_32_OR_36 = "(^[A-Za-z0-9-]{32}$)|(^[A-Za-z0-9-]{36}$)";
    public static final String ID_32_OR_36_TIP = "validation.regex.tip.id.32.or.36";
    public static final String ID_1_32 = "^[A-Za-z0-9-]{1,32}$";
    public static final String ID_1_32_TIP = "validation.regex.tip.id.1.32";

    /**
     * In 0-9-_ a hyphen that follows a range is read literally, so both hyphen and underscore are
     * allowed; the same holds for every class written this way below.
     */
    public static final String USERNAME_60 = "^[A-Za-z0-9-_]{0,60}$";
    public static final String USERNAME_60_TIP = "validation.regex.tip.username.60";

    public static final String NAME_32 = "^[a-zA-Z0-9-_&\\s\\u4e00-\\u9fa5]{0,32}$";
    public static final String NAME_32_TIP = "validation.regex.tip.name.32";

    public static final String NAME_40 = "^[a-zA-Z0-9-_&\\s\\u4e00-\\u9fa5]{0,40}$";
    public static final String NAME_40_TIP = "validation.regex.tip.name.40";

    public static final String NAME_60 = "^[a-zA-Z0-9-_&\\s\\u4e00-\\u9fa5]{0,60}$";
    public static final String NAME_60_TIP = "validation.regex.tip.name.60";

    public static final String NAME_100 = "^[a-zA-Z0-9-_&\\s\\u4e00-\\u9fa5]{0,100}$";
    public static final String NAME_100_TIP = "validation.regex.tip.name.100";

    public static final String CODE_10 = "^[a-zA-Z0-9-_]{0,10}$";
    public static final String CODE_10_TIP = "validation.regex.tip.app.code.10";

    public static final String CODE_32 = "^[a-zA-Z0-9-_]{0,32}$";
    public static final String CODE_32_TIP = "validation.regex.tip.app.code.32";

    public static final String CODE_100 = "^[a-zA-Z0-9-_]{0,100}$";
    public static final String CODE_100_TIP = "validation.regex.tip.app.code.100";

    /**
     * Adds that ideograph range to the code alphabet, still without whitespace.
     */
    public static final String CODE_CN_64 = "^[a-zA-Z0-9-_\\u4e00-\\u9fa5]{0,64}$";
    public static final String CODE_CN_64_TIP = "validation.regex.tip.app.code.cn.64";

    /**
     * Inside a class the escaped dot is a literal dot, so values shaped like an email address fit
     * if they are 60 characters or fewer.
     */
    public static final String USER_USERNAME_60 = "^[a-zA-Z0-9-_@\\.\\u4e00-\\u9fa5]{0,60}$";
    public static final String USER_USERNAME_60_TIP = "validation.regex.tip.user.username.60";

    /**
     * A dot outside a class matches any character except line terminators, since the string sets
     * no DOTALL flag, so these length-only limits reject multi-line input.
     */
    public static final String USER_NAME_190 = "^.{0,190}$";
    public static final String USER_NAME_190_TIP = "validation.regex.tip.user.name.190";

    public static final String FIRST_NAME_85 = "^.{0,85}$";
    public static final String FIRST_NAME_85_TIP = "validation.regex.tip.first.name.85";

    public static final String MIDDLE_NAME_85 = "^.{0,85}$";
    public static final String MIDDLE_NAME_85_TIP = "validation.regex.tip.middle.name.85";

    public static final String LAST_NAME_85 = "^.{0,85}$";
    public static final String LAST_NAME_85_TIP = "validation.regex.tip.last.name.85";

    /**
     * Negated class: up to 20 characters from outside the ideograph range, including spaces and
     * symbols.
     */
    public static final String EMPLOYEE_ID_20 = "^[^\\u4e00-\\u9fa5]{0,20}$";
    public static final String EMPLOYEE_ID_20_TIP = "validation.regex.tip.employee.id.20";

    public static final String EMPLOYEE_ID_255 = "^[^\\u4e00-\\u9fa5]{0,255}$";
    public static final String EMPLOYEE_ID_255_TIP = "validation.regex.tip.employee.id.255";

    public static final String ACC_NAME_60 = "^[a-zA-Z0-9-_@.+\\u4e00-\\u9fa5]{0,60}$";
    public static final String ACC_NAME_60_TIP = "validation.regex.tip.acc.name.60";

    /**
     * Same pattern as CODE_32, but no tip key is defined for it here.
     */
    public static final String ROLE_CODE_32 = "^[a-zA-Z0-9-_]{0,32}$";

    public static final String APP_NAME_64 = "^.{0,64}$";
    public static final String APP_NAME_64_TIP = "validation.regex.tip.app.name.64";

    public static final String ATTR_CATEGORY_NAME_12 = "^.{0,12}$";
    public static final String ATTR_CATEGORY_NAME_12_TIP = "validation.regex.tip.attr.category.name.12";

    /**
     * Requires at least one character, unlike ATTR_CATEGORY_NAME_12, which also accepts empty.
     */
    public static final String ATTR_CATEGORY_NAME_EN_24 = "^[^\\u4e00-\\u9fa5]{1,24}$";
    public static final String ATTR_CATEGORY_NAME_EN_24_TIP = "validation.regex.tip.attr.category.name.en.24";

    public static final String APP_NAME_SPECIAL_CHAR_64 = "^[\\u4E00-\\u9FA5A-Za-z0-9-_+.&\\s]{0,64}$";
    public static final String APP_NAME_SPECIAL_CHAR_64_TIP = "validation.regex.tip.app.name.special.char.64";

    public static final String APP_ACCESS_ID_32 = "^[A-Za-z0-9]{32}$";
    public static final String APP_ACCESS_ID_32_TIP = "validation.regex.tip.app.access.id.32";

    /**
     * These two tip keys have no companion pattern in this class.
     */
    public static final String APP_ENTITY_ID_TIP = "validation.regex.tip.app.entity.id";

    public static final String APP_SERVICE_ID_TIP = "validation.regex.tip.app.service.id";

    public static final String ENT_FULL_NAME_120 = "^[a-zA-Z0-9-_&\\s\\u4e00-\\u9fa5]{0,120}$";
    public static final String ENT_FULL_NAME_120_TIP = "validation.regex.tip.ent.full.name.120";

    public static final String CONTACT_NAME_100 = "^[a-zA-Z0-9-_&\\s\\u4e00-\\u9fa5]{0,100}$";
    public static final String CONTACT_NAME_100_TIP = "validation.regex.tip.contact.name.100";

    /**
     * Eleven digits: a leading 1, a second digit from 3 to 9, then nine more, so a value starting
     * with 12 is rejected. \\d matches ASCII digits only.
     */
    public static final String MOBILE_CN_11 = "^1[3456789]\\d{9}$";
    public static final String MOBILE_CN_11_OR_EMPTY = "^$|^1[3456789]\\d{9}$";
    public static final String MOBILE_CN_11_TIP = "validation.regex.tip.mobile.cn.11";

    /**
     * Any mix of plus signs, hyphens and digits up to 30, with no structure check, so an empty
     * string or +-- passes.
     */
    public static final String MOBILE_I18N_30 = "^[+\\-\\d]{0,30}$";
    public static final String MOBILE_I18N_30_TIP = "validation.regex.tip.mobile.i18n.30";

    public static final String EMAIL = "^[a-zA-Z0-9\\._+-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$";
    public static final String EMAIL_TIP = "validation.regex.tip.email";

    public static final String CLIENT_ID_64 = "^[A-Za-z0-9-_]{0,64}$";
    public static final String CLIENT_ID_64_TIP = "validation.regex.tip.client.id.64";

    /**
     * Accepts empty through the ^$ branch, and otherwise up to 128 letters, digits, hyphens and
     * underscores.
     */
    public static final String CLIENT_SECRET_128 = "^$|^[A-Za-z0-9-_]{0,128}$";
    public static final String CLIENT_SECRET_128_TIP = "validation.regex.tip.client.secret.128";

    /**
     * Empty or exactly two upper-case letters; lower-case input fails.
     */
    public static final String COUNTRY_CODE_2 = "^$|^[A-Z]{2}$";
    public static final String COUNTRY_CODE_2_TIP = "validation.regex.tip.country.code.2";

    /**
     * Only the digit count is checked, so 99999 matches as readily as 443.
     */
    public static final String PORT_5 = "^\\d{0,5}$";
    public static final String PORT_5_TIP = "validation.regex.tip.port.2";

    public static final String IP_RANGE = "^(?:(?:[0-9]|[1-9][0-9]|1[0-9]{2}|2[0-4][0-9]|25[0-5])\\.){3}(?:[0-9]|[1-9][0-9]|1[0-9]{2}|2[0-4][0-9]|25[0-5])\\/([1-9]|[1-2]\\d|3[0-2])$";
    public static final String IP_RANGE_TIP = "validation.regex.tip.ip.range";

    /**
     * Empty, or at least two labels ending in an alphabetic part of two or more letters; a single
     * label such as localhost fails.
     */
    public static final String AD_DOMAIN = "^$|^[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]{0,60})*\\.[a-zA-Z]{2,}$";
    public static final String AD_DOMAIN_TIP = "validation.regex.tip.ad.domain";

    public static final String NUMBER_6 = "^[0-9]{0,6}$";
    public static final String NUMBER_6_TIP = "validation.regex.tip.number.6";

    /**
     * Letters, digits, hyphen and slash only; underscore and dot do not match.
     */
    public static final String PATH_592 = "^[A-Za-z0-9-/]{0,592}$";
    public static final String PATH_592_TIP = "validation.regex.tip.path.592";

    public static final String DISPLAY_PATH_2018 = "^[a-zA-Z0-9-_/\\u4e00-\\u9fa5]{0,2018}$";
    public static final String DISPLAY_PATH_2018_TIP = "validation.regex.tip.display.path.2018";

    /**
     * Two lower-case letters, optionally followed by an underscore and two upper-case letters: en
     * and zh_CN pass, and en-US fails.
     */
    public static final String LANGUAGE_2_2 = "^[a-z]{2}(_[A-Z]{2})?$";
    public static final String LANGUAGE_2_2_TIP = "validation.regex.tip.language.2.2";

    /**
     * Same alphabet as NAME_32 plus the > character.
     */
    public static final String APP_RES_ITEM_NAME_32 = "^[a-zA-Z0-9-_&\\>\\s\\u4e00-\\u9fa5]{0,32}$";
    public static final String APP_RES_ITEM_NAME_32_TIP = "validation.regex.tip.app.res.item.name.32";

    /**
     * Every character must lie in 0x00-0x7F, and the * quantifier lets the empty string pass.
     */
    public static final String ASCII_STRING = "^[\\x00-\\x7f]*$";

    /**
     * Plain message keys for checks that are not regex-based; none of them has a pattern.
     */
    public static final String DATA_EXPORT_PWD_CODE_EMPTY_TIP = "validation.tip.export.pwd.code.empty";
    public static final String DATA_EXPORT_CHECK_TYPE_NULL_TIP = "validation.tip.export.check.type.null";
    public static final String DATA_EXPORT_TYPE_NULL_TIP = "validation.tip.export.type.null";
    public static final String DATA_EXPORT_ORG_RANGE_NULL_TIP = "validation.tip.export.org.range.null";

    public static final String WEBHOOK_URL_NOT_EMPTY_TIP = "validation.tip.webhook.url.not.empty";
    public static final String WEBHOOK_TOKEN_NOT_EMPTY_TIP = "validation.tip.webhook.token.not.empty";
    public static final String WEBHOOK_SIGN_NOT_EMPTY_TIP = "validation.tip.webhook.sign.not.empty";
    public static final String WEBHOOK_SIGN_LENGTH_TIP = "validation.tip.webhook.sign.length";
    public static final String WEBHOOK_ENCRYPT_NOT_EMPTY_TIP = "validation.tip.webhook.encrypt.not.empty";
    public static final String WEBHOOK_ENCRYPT_LENGTH_TIP = "validation.tip.webhook.encrypt.length";
    public static final String WEBHOOK_NAME_NOT_EMPTY_TIP = "validation.tip.webhook.name.empty";

    /**
     * Length-only limits that have no tip key here.
     */
    public static final String NICK_NAME_64 = "^.{0,64}$";
    public static final String CITY_64 = "^.{0,64}$";
    public static final String WORK_PLACE_64 = "^.{0,64}$";

    public static final String URI_ABSOLUTE_TIP = "validation.tip.uri.absolute";

    public static final String IDP_AGENT_SELECT_TIP = "validation.idp.agent.select";

    /**
     * One to 100 characters, none of which may be <, >, /, a double quote or a single quote.
     */
    public static final String DICTIONARY_CODE_NAME_100 = "^[^<>/\"']{1,100}$";
    public static final String DICTIONARY_CODE_NAME_TIP = "dictionary.code.name.tip";

    public static final String AGREEMENT_RENEWDAYS_TIP = "validation.tip.agreement.renewdays";
    public static final String AGREEMENT_CONFIG_DETAIL_ID_TIP = "validation.regex.tip.agreement.config.detail.id";
    public static final String AGREEMENT_DETAIL_NAME_TIP_1 = "validation.regex.tip.agreement.detail.name.1";
    public static final String AGREEMENT_DETAIL_NAME_TIP_2 = "validation.regex.tip.agreement.detail.name.2";
    public static final String AGREEMENT_DETAIL_TYPE_TIP = "validation.regex.tip.agreement.type";
    public static final String AGREEMENT_DETAIL_URL_TIP_1 = "validation.regex.tip.agreement.detail.url.1";

    /**
     * The private constructor blocks instantiation, so the class serves only as a holder for
     * constants.
     */
    private RegexConstant() {
    }

}
