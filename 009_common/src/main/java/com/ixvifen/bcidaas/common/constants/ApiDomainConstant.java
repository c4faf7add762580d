/*
 * Holds base addresses for outside services in static fields, filled from configuration properties
 * under the apiDomain prefix. Spring creates this component and calls each @Value setter once,
 * copying the resolved property into the matching static field, so other code can read the values
 * statically without injecting the bean. Until that happens every field is null, so any read
 * before the container has built this bean sees null. Six setters fall back to constants in
 * ApiDomainDefaultConstant when their property is absent; the rest have no fallback.
 */
package com.ixvifen.bcidaas.common.constants;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class ApiDomainConstant {

    /**
     * Public, static and non-final: each is written by its setter at bean creation and can be
     * reassigned by any code afterwards, which changes the value for every reader in the JVM.
     */
    public static String apiQiChaCha;
    public static String oauthFangCloud;
    public static String apiExmailQq;
    public static String openFXiaoKe;
    public static String xinRenXinShi;
    public static String openAuthAlipay;
    public static String openApiAlipay;
    public static String apiDingtalk;
    public static String loginDingtalk;
    public static String yunZhiJia;
    public static String graphQq;
    public static String openWeiXin;
    public static String openWorkWeiXin;
    public static String apiWeiXin;
    public static String qyApiWeiXin;
    public static String apiWeiBo;
    public static String loginWeLink;
    public static String openWeLink;
    public static String zthySms;
    public static String ftpApnic;
    public static String apiMapBaidu;
    public static String serviceDomain;
    public static String openFeiShu;
    public static String apiEteams;
    public static String eteams;
    public static String accountsGoogle;
    public static String oauth2GoogleApis;
    public static String googleApis;
    public static String facebook;
    public static String graphFacebook;
    public static String douyin;
    public static String apple;
    public static String taoBaoAuth;

    /**
     * Each setter has the same shape: Spring resolves the placeholder and passes the text in, and
     * the method writes it to the static field rather than to an instance field. With no default
     * after a colon, a key absent from configuration leaves the placeholder unresolved, which by
     * default fails bean creation.
     */
    @Value("${apiDomain.apiQiChaCha}")
    public void setApiQiChaCha(String apiQiChaCha) {
        ApiDomainConstant.apiQiChaCha = apiQiChaCha;
    }

    @Value("${apiDomain.oauthFangCloud}")
    public void setOauthFangCloud(String oauthFangCloud) {
        ApiDomainConstant.oauthFangCloud = oauthFangCloud;
    }

    @Value("${apiDomain.apiExmailQq}")
    public void setApiExmailQq(String apiExmailQq) {
        ApiDomainConstant.apiExmailQq = apiExmailQq;
    }

    @Value("${apiDomain.openFXiaoKe}")
    public void setOpenFXiaoKe(String openFXiaoKe) {
        ApiDomainConstant.openFXiaoKe = openFXiaoKe;
    }

    @Value("${apiDomain.xinRenXinShi}")
    public void setXinRenXinShi(String xinRenXinShi) {
        ApiDomainConstant.xinRenXinShi = xinRenXinShi;
    }

    @Value("${apiDomain.openAuthAlipay}")
    public void setOpenAuthAlipay(String openAuthAlipay) {
        ApiDomainConstant.openAuthAlipay = openAuthAlipay;
    }

    @Value("${apiDomain.openApiAlipay}")
    public void setOpenApiAlipay(String openApiAlipay) {
        ApiDomainConstant.openApiAlipay = openApiAlipay;
    }

    @Value("${apiDomain.apiDingtalk}")
    public void setApiDingtalk(String apiDingtalk) {
        ApiDomainConstant.apiDingtalk = apiDingtalk;
    }

    @Value("${apiDomain.loginDingtalk}")
    public void setLoginDingtalk(String loginDingtalk) {
        ApiDomainConstant.loginDingtalk = loginDingtalk;
    }

    @Value("${apiDomain.yunZhiJia}")
    public void setYunZhiJia(String yunZhiJia) {
        ApiDomainConstant.yunZhiJia = yunZhiJia;
    }

    @Value("${apiDomain.graphQq}")
    public void setGraphQq(String graphQq) {
        ApiDomainConstant.graphQq = graphQq;
    }

    @Value("${apiDomain.openWeiXin}")
    public void setOpenWeiXin(String openWeiXin) {
        ApiDomainConstant.openWeiXin = openWeiXin;
    }

    @Value("${apiDomain.openWorkWeiXin}")
    public void setOpenWorkWeiXin(String openWorkWeiXin) {
        ApiDomainConstant.openWorkWeiXin = openWorkWeiXin;
    }

    @Value("${apiDomain.apiWeiXin}")
    public void setApiWeiXin(String apiWeiXin) {
        ApiDomainConstant.apiWeiXin = apiWeiXin;
    }

    @Value("${apiDomain.qyApiWeiXin}")
    public void setQyApiWeiXin(String qyApiWeiXin) {
        ApiDomainConstant.qyApiWeiXin = qyApiWeiXin;
    }

    @Value("${apiDomain.apiWeiBo}")
    public void setApiWeiBo(String apiWeiBo) {
        ApiDomainConstant.apiWeiBo = apiWeiBo;
    }

    @Value("${apiDomain.loginWeLink}")
    public void setLoginWeLink(String loginWeLink) {
        ApiDomainConstant.loginWeLink = loginWeLink;
    }

    @Value("${apiDomain.openWeLink}")
    public void setOpenWeLink(String openWeLink) {
        ApiDomainConstant.openWeLink = openWeLink;
    }

    /**
     * The property key is spelled zthysms in lower case while the field and setter use zthySms, so
     * configuration must use the lower-case key.
     */
    @Value("${apiDomain.zthysms}")
    public void setZthySms(String zthysms) {
        ApiDomainConstant.zthySms = zthysms;
    }

    @Value("${apiDomain.ftpApnic}")
    public void setFtpApnic(String ftpApnic) {
        ApiDomainConstant.ftpApnic = ftpApnic;
    }

    @Value("${apiDomain.apiMapBaidu}")
    public void setApiMapBaidu(String apiMapBaidu) {
        ApiDomainConstant.apiMapBaidu = apiMapBaidu;
    }

    @Value("${apiDomain.serviceDomain}")
    public void setServiceDomain(String serviceDomain) {
        ApiDomainConstant.serviceDomain = serviceDomain;
    }

    @Value("${apiDomain.openFeiShu}")
    public void setOpenFeiShu(String openFeiShu) {
        ApiDomainConstant.openFeiShu = openFeiShu;
    }

    @Value("${apiDomain.apiEteams}")
    public void setApiEteams(String apiEteams) {
        ApiDomainConstant.apiEteams = apiEteams;
    }

    @Value("${apiDomain.eteams}")
    public void setEteams(String eteams) {
        ApiDomainConstant.eteams = eteams;
    }

    /**
     * The text after the colon is the fallback: the #{T(...)} expression is SpEL that reads the
     * static constant from ApiDomainDefaultConstant. With no apiDomain.accountsGoogle property the
     * field gets that constant, and a configured value overrides it. The fully qualified class
     * name inside the string is not checked by the compiler, so it must be updated if that class
     * moves.
     */
    @Value("${apiDomain.accountsGoogle:#{T(com.ixvifen.bcidaas.common.constants.ApiDomainDefaultConstant).ACCOUNTS_GOOGLE}}")
    public void setAccountsGoogle(String accountsGoogle) {
        ApiDomainConstant.accountsGoogle = accountsGoogle;
    }

    @Value("${apiDomain.oauth2GoogleApis:#{T(com.ixvifen.bcidaas.common.constants.ApiDomainDefaultConstant).OAUTH2_GOOGLE_APIS}}")
    public void setOauth2GoogleApis(String oauth2GoogleApis) {
        ApiDomainConstant.oauth2GoogleApis = oauth2GoogleApis;
    }

    @Value("${apiDomain.googleApis:#{T(com.ixvifen.bcidaas.common.constants.ApiDomainDefaultConstant).GOOGLE_APIS}}")
    public void setGoogleApis(String googleApis) {
        ApiDomainConstant.googleApis = googleApis;
    }

    @Value("${apiDomain.facebook:#{T(com.ixvifen.bcidaas.common.constants.ApiDomainDefaultConstant).FACEBOOK}}")
    public void setFacebook(String facebook) {
        ApiDomainConstant.facebook = facebook;
    }

    @Value("${apiDomain.graphFacebook:#{T(com.ixvifen.bcidaas.common.constants.ApiDomainDefaultConstant).GRAPH_FACEBOOK}}")
    public void setGraphFacebook(String graphFacebook) {
        ApiDomainConstant.graphFacebook = graphFacebook;
    }

    /**
     * Unlike the Google and Facebook setters above, douyin and apple carry no fallback, so these
     * two keys must be present in configuration.
     */
    @Value("${apiDomain.douyin}")
    public void setDouyin(String douyin) {
        ApiDomainConstant.douyin = douyin;
    }

    @Value("${apiDomain.apple}")
    public void setApple(String apple) {
        ApiDomainConstant.apple = apple;
    }

    /**
     * Falls back to a constant like the setters at 169 to 189, making six setters with defaults in
     * all.
     */
    @Value("${apiDomain.taoBaoAuth:#{T(com.ixvifen.bcidaas.common.constants.ApiDomainDefaultConstant).TAOBAO_AUTH}}")
    public void setTaoBaoAuth(String taoBaoAuth) {
        ApiDomainConstant.taoBaoAuth = taoBaoAuth;
    }

}
