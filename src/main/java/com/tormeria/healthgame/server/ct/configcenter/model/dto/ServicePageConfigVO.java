package com.tormeria.healthgame.server.ct.configcenter.model.dto;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 配置中心 - 服务页配置VO
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ServicePageConfigVO {

    /** 标题 */
    private String title;

    /** 副标题 */
    private String subtitle;

    /** 功能卡片 */
    private List<ServicePageCardItemVO> cards;
}
