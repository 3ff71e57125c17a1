package com.tormeria.healthgame.server.ct.tenant.entity;

import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * tenant实体：租户
 */
@Data
@TableName("tenant")
public class Tenant {

    /**
     * 租户 ID（即请求头 X-Tenant-Id 的值）
     */
    @TableId
    private String id;

    /**
     * 租户编码
     */
    private String tenantCode;

    /**
     * 租户名称
     */
    private String name;
}
