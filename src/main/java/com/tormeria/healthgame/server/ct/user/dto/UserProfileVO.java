package com.tormeria.healthgame.server.ct.user.dto;

import java.math.BigDecimal;
import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 用户资料视图. Field order fixes the all-args constructor that UserProfileServiceImpl.toVO calls.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class UserProfileVO {

    /**
     * 昵称
     */
    private String nickname;

    /**
     * 性别
     */
    private String gender;

    /**
     * 出生日期（yyyy-MM-dd）
     */
    private String birthDate;

    /**
     * 年龄（周岁）
     */
    private Integer age;

    /**
     * 头像
     */
    private String avatarUrl;

    /**
     * 手机号
     */
    private String phone;

    /**
     * 真实姓名
     */
    private String realName;

    /**
     * 身份证号
     */
    private String idCard;

    /**
     * 省
     */
    private String province;

    /**
     * 市
     */
    private String city;

    /**
     * 区县
     */
    private String district;

    /**
     * 详细地址
     */
    private String detailAddress;

    /**
     * 紧急联系人
     */
    private String emergencyContact;

    /**
     * 紧急联系电话
     */
    private String emergencyPhone;

    /**
     * 身高（cm）
     */
    private BigDecimal heightCm;

    /**
     * 体重（kg）
     */
    private BigDecimal weightKg;

    /**
     * 备注
     */
    private String remark;

    /**
     * 吸烟史
     */
    private String smokingHistory;

    /**
     * 饮酒史
     */
    private String alcoholHistory;

    /**
     * 既往病史
     */
    private String pastMedicalHistory;

    /**
     * 用药史
     */
    private String medicationHistory;

    /**
     * 过敏史
     */
    private String allergyHistory;

    /**
     * 手术史
     */
    private String surgeryHistory;

    /**
     * 家族史
     */
    private String familyHistory;

    /**
     * 婚姻状况
     */
    private String marriageStatus;

    /**
     * 职业
     */
    private String occupation;

    /**
     * 文化程度
     */
    private String education;

    /**
     * 医保类型
     */
    private String insuranceType;

    /**
     * 诊断
     */
    private String diagnosis;

    /**
     * 其他病史
     */
    private String otherMedicalHistory;

    /**
     * 更新时间
     */
    private Date updatedAt;
}
