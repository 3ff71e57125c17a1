package com.tormeria.healthgame.server.ct.medication.entity;

import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.util.Date;

/**
 * <p>
 * 标准药物字典表
 * </p>
 *
 */
@Data
@TableName("t_standard_drug")
public class StandardDrug {
    /**
     * 标准药品ID,标准药品表主键（唯一索引）
     */
    @TableId
    private String id;
    /**
     * 标准药品编码（唯一索引）
     */
    private String baseId;
    /**
     * HIS药品编码
     */
    private String goodsCode;
    /**
     * HIS药品名称
     */
    private String goodsName;
    /**
     *
     * hospital_goods.goods_standard_code   标准id
     */
    private String goodsStandardCode;

    /**
     * 生产企业名称
     */
    private String companyNameSc;
    /**
     * 生产许可证
     */
    private String businessLicense;
    /**
     * 注册商品名
     */
    private String registeredProductName;
    /**
     * 文号
     */
    private String approvalCode;
    /**
     * 注册规格
     */
    private String registeredMedicinemodel;
    /**
     * 注册外观
     */
    private String registeredOutlook;
    /**
     * 产品编码
     */
    private String productCode;
    /**
     * 产品名称
     */
    private String productName;
    /**
     * 产品规格
     */
    private String productMedicinemodel;
    /**
     * 实际规格
     */
    private String realityMedicinemodel;
    /**
     * 实际外观
     */
    private String realityOutlook;
    /**
     * 材料说明
     */
    private String materialName;
    /**
     * 适应症
     */
    private String indication;
    /**
     * 用法用量
     */
    private String usageDosage;
    /**
     * 有效期
     */
    private String drugValidityDate;
    /**
     * 最小单位
     */
    private String minUnit;
    /**
     * 常用单位
     */
    private String unit;
    /**
     * 换算系数
     */
    private Integer factor;
    /**
     * 是否中药配方颗粒:1是，0否
     */
    private Integer isChildDrugs;
    /**
     * 是否基药(otc):0 注射药， 1 西药， 2 中药， 3 手术材料
     */
    private Integer isOtc;
    /**
     * 上市持有人
     */
    private String listingHolder;
    /**
     * 变更状态
     */
    private String marketState;

    /**
     * 数据来源
     */
    private String dataSouce;
    /**
     * 版本号
     */
    private String version;
    /**
     * 产品备注
     */
    private String productRemark;
    /**
     * 分包装商
     */
    private String subpackager;
    /**
     * 1 甲类，2 乙类，3 丙类，4 其他 5-非医保 6-省增补 7-双通道(未维护) 8-中草药中草药饮片中草药配方颗粒
     */
    private String productInsuranceType;
    /**
     * 创建时间
     */
    private Date createTime;
    /**
     * 更新时间
     */
    private Date updateTime;
}
