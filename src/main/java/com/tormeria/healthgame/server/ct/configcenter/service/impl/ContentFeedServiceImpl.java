/*
 * Serves a content feed from fixed in-memory seed items chosen by data source name; nothing is
 * read from storage, and tenantId is not used. Each item is built by item(), which sets an empty
 * cover URL, and by buildLink(), which targets the content_detail page with the item id as
 * contentId. The list is cut to the requested limit after that limit is clamped.
 */
package com.tormeria.healthgame.server.ct.configcenter.service.impl;

import com.tormeria.healthgame.server.ct.configcenter.model.dto.ContentFeedItemVO;
import com.tormeria.healthgame.server.ct.configcenter.service.ContentFeedService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * 内容推荐流：按数据源返回静态种子内容。
 */
@Service
public class ContentFeedServiceImpl implements ContentFeedService {

    @Override
    public List<ContentFeedItemVO> list(String tenantId, String dataSource, int limit) {
        // Matching ignores case and surrounding spaces, so " News " selects the news case; null or
        // unknown sources reach default and return an empty list.
        String src = dataSource == null ? "" : dataSource.trim().toLowerCase(Locale.ROOT);
        // The limit is clamped to 1..20: 0 or a negative value gives 1, and 50 gives 20. With a
        // limit of 1 and two seed items, only the first item is returned.
        int n = Math.max(1, Math.min(limit, 20));
        List<ContentFeedItemVO> all = new ArrayList<>();
        switch (src) {
            case "classroom":
                all.add(item("c1", "老年人日常护理", "课堂", "15分钟入门", buildLink("c1")));
                all.add(item("c2", "康复训练基础", "课堂", "20分钟讲解", buildLink("c2")));
                break;
            case "science":
                all.add(item("s1", "春季养生小知识", "养生保健", "2小时前", buildLink("s1")));
                all.add(item("s2", "如何预防认知衰退", "疾病预防", "今天", buildLink("s2")));
                break;
            case "news":
                all.add(item("n1", "银龄健康资讯速递", "资讯", "最新政策解读", buildLink("n1")));
                all.add(item("n2", "社区健康活动预告", "资讯", "本周活动", buildLink("n2")));
                break;
            case "activity":
                all.add(item("a1", "春季打卡挑战赛", "活动", "参与赢好礼", buildLink("a1")));
                all.add(item("a2", "家庭健康知识竞赛", "活动", "线上答题", buildLink("a2")));
                break;
            case "recommend":
                all.add(item("r1", "为您推荐：健步走计划", "推荐", "根据您的习惯", buildLink("r1")));
                break;
            case "education":
                all.add(item("ed1", "用药安全宣教", "宣教", "图文手册", buildLink("ed1")));
                all.add(item("ed2", "跌倒预防要点", "宣教", "视频讲解", buildLink("ed2")));
                break;
            default:
                break;
        }
        if (all.size() > n) {
            // subList is a view backed by all, so it is copied into a new list before it is
            // returned.
            return new ArrayList<>(all.subList(0, n));
        }
        return all;
    }

    /**
     * Each call builds new maps, so no two items share a mutable link or params map.
     */
    private Map<String, Object> buildLink(String contentId) {
        Map<String, Object> link = new HashMap<>();
        link.put("type", "internal");
        link.put("pageCode", "content_detail");
        Map<String, String> params = new HashMap<>();
        params.put("contentId", contentId);
        link.put("params", params);
        return link;
    }

    private ContentFeedItemVO item(String id, String title, String tag, String summary, Map<String, Object> link) {
        Map<String, String> cover = new HashMap<>();
        cover.put("url", "");
        return new ContentFeedItemVO(id, title, cover, tag, summary, "", link);
    }
}
