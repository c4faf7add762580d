/*
 * Fallback base addresses, as HTTPS origins without a trailing slash, which ApiDomainConstant
 * injects through SpEL when the matching apiDomain property is not configured.
 */
package com.ixvifen.bcidaas.common.constants;

public class ApiDomainDefaultConstant {

    public static final String ACCOUNTS_GOOGLE = "https://accounts.google.com";

    public static final String OAUTH2_GOOGLE_APIS = "https://oauth2.googleapis.com";

    public static final String GOOGLE_APIS = "https://www.googleapis.com";

    public static final String FACEBOOK = "https://www.facebook.com";

    public static final String GRAPH_FACEBOOK = "https://graph.facebook.com";

    public static final String TAOBAO_AUTH = "https://oauth.taobao.com";

}
