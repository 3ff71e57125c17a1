package com.tormeria.healthgame.server.ct.configcenter.model.dto;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 配置中心 - 内容推荐流条目VO
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ContentFeedItemVO {

    /** 内容ID */
    private String id;

    /** 标题 */
    private String title;

    /** 封面（url） */
    private Map<String, String> cover;

    /** 标签 */
    private String tag;

    /** 摘要 */
    private String summary;

    /** 发布时间（种子内容为空串） */
    private String publishTime;

    /** 跳转链接（type、pageCode、params） */
    private Map<String, Object> link;
}
