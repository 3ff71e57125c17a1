package com.tormeria.healthgame.server.ct.configcenter.model.dto;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 配置中心 - 文档章节VO
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class DocumentSectionVO {

    /** 章节标题 */
    private String title;

    /** 段落 */
    private List<String> paragraphs;
}
