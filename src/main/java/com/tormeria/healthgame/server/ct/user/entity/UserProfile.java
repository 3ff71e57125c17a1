package com.tormeria.healthgame.server.ct.user.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/**
 * user_profile实体：用户资料
 */
@Data
@TableName("user_profile")
public class UserProfile {

    /**
     * 自增主键
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    /**
     * 租户 ID
     */
    private String tenantId;

    /**
     * 用户 ID
     */
    private String userId;

    /**
     * 登录账户 ID
     */
    private String accountId;

    /**
     * 手机号
     */
    private String phone;

    /**
     * 昵称
     */
    private String nickname;

    /**
     * 头像
     */
    private String avatarUrl;

    /**
     * 性别
     */
    private String gender;

    /**
     * 出生日期
     */
    private Date birthDate;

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
     * 创建时间
     */
    private Date createdAt;

    /**
     * 更新时间
     */
    private Date updatedAt;
}
