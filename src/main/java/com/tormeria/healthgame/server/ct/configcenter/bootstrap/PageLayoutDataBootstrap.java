/*
 * Seeds default theme profiles and page layout templates when the application starts, using JSON
 * files read from the classpath. Spring calls run after the context starts. It seeds themes first,
 * then the home and mine page templates. Each step inserts a row only when none exists yet for its
 * key, so restarts do not create duplicates. Both paths share the TENANT constant and readUtf8,
 * and any read, parse or insert failure propagates out of run.
 */
package com.tormeria.healthgame.server.ct.configcenter.bootstrap;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.tormeria.healthgame.server.ct.configcenter.entity.PageLayoutTemplateRecord;
import com.tormeria.healthgame.server.ct.configcenter.entity.ThemeProfileRecord;
import com.tormeria.healthgame.server.ct.configcenter.mapper.PageLayoutTemplateMapper;
import com.tormeria.healthgame.server.ct.configcenter.mapper.ThemeProfileMapper;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Date;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.core.io.ClassPathResource;
import org.springframework.stereotype.Component;
import org.springframework.util.StreamUtils;

@Component
public class PageLayoutDataBootstrap implements ApplicationRunner {

    /**
     * The single tenant key is used both for the existence checks and for the inserted rows, so a
     * seeded row is found again on the next start.
     */
    private static final String TENANT = "";

    @Resource
    private PageLayoutTemplateMapper pageLayoutTemplateMapper;
    @Resource
    private ThemeProfileMapper themeProfileMapper;
    @Resource
    private ObjectMapper objectMapper;

    @Override
    public void run(ApplicationArguments args) throws Exception {
        // Themes are seeded before pages. An exception in seedThemes ends run before any page
        // template is checked, and an exception escaping an ApplicationRunner aborts Spring Boot
        // startup.
        seedThemes();
        seedPage("home", "默认首页", "tpl_default_home", "defaults/home-default-blocks.json");
        seedPage("mine", "默认我的", "tpl_default_mine", "defaults/mine-default-blocks.json");
    }

    /**
     * Parses the theme defaults file once as a map keyed by mode. For each of the three modes it
     * inserts a row only if none exists for that tenant and mode, and it leaves existing rows
     * untouched, so edited themes survive restarts.
     */
    private void seedThemes() throws Exception {
        String raw = readUtf8("defaults/theme-default.json");
        Map<String, Object> root = objectMapper.readValue(raw, Map.class);
        // One timestamp is shared by every row inserted in this pass.
        Date now = new Date();
        for (String mode : new String[]{"default", "dark", "elder"}) {
            ThemeProfileRecord existing = themeProfileMapper.selectByTenantAndMode(TENANT, mode);
            if (existing != null) {
                continue;
            }
            // A mode missing from the defaults file is stored as an empty JSON object instead of
            // being skipped, so each of the three modes still gets a row.
            Object node = root.get(mode);
            String json = objectMapper.writeValueAsString(node == null ? Collections.emptyMap() : node);
            ThemeProfileRecord row = new ThemeProfileRecord();
            row.setTenantId(TENANT);
            row.setMode(mode);
            row.setTokensJson(json);
            row.setUpdatedBy("bootstrap");
            row.setUpdatedAt(now);
            themeProfileMapper.insert(row);
        }
    }

    /**
     * The existence check uses tenant and page code, not templateId. If any template already
     * exists for the page, whatever its id or active flag, the method returns before the resource
     * file is read.
     */
    private void seedPage(String pageCode, String templateName, String templateId, String resourcePath) throws Exception {
        LambdaQueryWrapper<PageLayoutTemplateRecord> w = new LambdaQueryWrapper<>();
        w.eq(PageLayoutTemplateRecord::getTenantId, TENANT)
                .eq(PageLayoutTemplateRecord::getPageCode, pageCode);
        Number templateCount = pageLayoutTemplateMapper.selectCount(w);
        // The null guard treats a null count the same as zero, so the template is inserted.
        if (templateCount != null && templateCount.longValue() > 0) {
            return;
        }
        String blocksJson = readUtf8(resourcePath);
        Date now = new Date();
        PageLayoutTemplateRecord row = new PageLayoutTemplateRecord();
        row.setTenantId(TENANT);
        row.setPageCode(pageCode);
        row.setTemplateId(templateId);
        row.setTemplateName(templateName);
        // The seeded template is marked active, follows the system theme mode and has an empty
        // popup array.
        row.setIsActive(1);
        row.setThemeMode("follow_system");
        row.setBlocksJson(blocksJson);
        row.setPopupsJson("[]");
        row.setCreatedBy("bootstrap");
        row.setUpdatedBy("bootstrap");
        row.setCreatedAt(now);
        row.setUpdatedAt(now);
        pageLayoutTemplateMapper.insert(row);
    }

    /**
     * Reads a whole classpath resource as UTF-8 text. A missing resource throws, and
     * try-with-resources closes the stream whether the read succeeds or fails.
     */
    private static String readUtf8(String resourcePath) throws Exception {
        try (InputStream in = new ClassPathResource(resourcePath).getInputStream()) {
            return new String(StreamUtils.copyToByteArray(in), StandardCharsets.UTF_8);
        }
    }
}
