/*
 * Holds one set of real-name verification elements as a Lombok @Data bean with generated
 * accessors, equals, hashCode and toString. These cover personal, enterprise and bank-card
 * details, document image URLs and a grade. The nested PROP enum repeats each field name with the
 * same spelling, including fontBusinessImageUrl, so its constants can key element maps such as the
 * one in VerifyRequest.
 */
package com.ixvifen.bcidaas.common.iv.object;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;
import lombok.Data;

import java.sql.Timestamp;

/**
 * 实名核验元素类
 */
@SuppressFBWarnings("EI_EXPOSE_REP")
@Data
public class VerifyElements {

    /**
     * 实名核验元素枚举类
     */
    public enum PROP {
        realName,
        certificateNumber,
        sex,
        beginValidity,
        endValidity,
        mobileNumber,
        enterpriseName,
        enterpriseUniformSocialCreditCode,
        bankCardNumber,
        bankReservedNumber,
        frontBankCardImageUrl,
        backBankCardImageUrl,
        frontIDCardImageUrl,
        backIDCardImageUrl,
        fontBusinessImageUrl,
        backBusinessImageUrl,
        grade
    }

    private String realName;        //姓名
    private String certificateNumber;      //证件号码
    private String sex;             //性别
    /**
     * The validity bounds are mutable Timestamps, which is why the class suppresses the
     * EI_EXPOSE_REP warning.
     */
    private Timestamp beginValidity;//起始有效期
    private Timestamp endValidity;  //过期有效期
    private String mobileNumber;    //手机号
    private String enterpriseName;  //企业名称
    private String enterpriseUniformSocialCreditCode;  //企业统一社会信用代码
    private String bankCardNumber;  //银行卡号
    private String bankReservedNumber;  //银行预留手机号
    private String frontBankCardImageUrl;         //银行卡正面图片
    private String backBankCardImageUrl;         //银行卡背面图片
    private String frontIDCardImageUrl;         //身份证正面图片
    private String backIDCardImageUrl;         //身份证背面图片
    private String fontBusinessImageUrl;        //营业执照正面图片
    private String backBusinessImageUrl;        //营业执照背面图片
    /**
     * This is an Integer, so it stays null until set.
     */
    private Integer grade;                 //核验等级

}
