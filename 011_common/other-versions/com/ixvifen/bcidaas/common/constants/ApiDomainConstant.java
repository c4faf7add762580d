/*
 * Spring builds this class as a component and calls each @Value setter during injection, copying
 * the matching apiDomain property into a public static field. Code that has no reference to the
 * bean can then read these base domains as plain statics. The fields stay null until the bean has
 * been created, so reading them from a static initializer, or before the application context
 * starts, gives null. With Spring's default placeholder handling, a key that has no matching
 * property and no default makes startup fail.
 */
package com.ixvifen.bcidaas.common.constants;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class ApiDomainConstant {
    /**
     * The fields are not final because instance setters assign them after construction. Any code
     * can also reassign them at run time, and a second instance of this bean would overwrite them
     * again.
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
    /**
     * The setters share one pattern: the key after apiDomain. spells the field name, and the
     * setter only copies the injected string into its static. The zthySms setter below is the one
     * exception.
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
     * The key here is the all-lowercase zthysms, unlike the field name zthySms, so the
     * configuration must supply that spelling.
     */
    @Value("${apiDomain.zthysms}")
    public void setZthySms(String zthySms) {
        ApiDomainConstant.zthySms = zthySms;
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
}
