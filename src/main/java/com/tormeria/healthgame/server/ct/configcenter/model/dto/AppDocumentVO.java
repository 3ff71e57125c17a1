package com.tormeria.healthgame.server.ct.configcenter.model.dto;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 配置中心 - 应用文档VO
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class AppDocumentVO {

    /** 标题 */
    private String title;

    /** 更新时间 */
    private String updateTime;

    /** 章节 */
    private List<DocumentSectionVO> sections;
}
