/*
 * Serves theme token maps for three modes and stores per-tenant overrides for them. getThemes
 * loads bundled defaults from the classpath on each call and reads each mode's stored row for the
 * tenant, falling back to the default tenant. It then deep-merges the stored tokens over the
 * bundled ones. saveTheme writes one tenant and mode's whole token map as JSON, replacing what was
 * stored, so a stored override needs only the keys that differ from the bundled defaults.
 */
package com.tormeria.healthgame.server.ct.configcenter.service.impl;

import com.tormeria.healthgame.server.ct.configcenter.entity.ThemeProfileRecord;
import com.tormeria.healthgame.server.ct.configcenter.mapper.ThemeProfileMapper;
import com.tormeria.healthgame.server.ct.configcenter.service.ThemeProfileService;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.core.io.ClassPathResource;
import org.springframework.stereotype.Service;

@Service
public class ThemeProfileServiceImpl implements ThemeProfileService {

    private static final String DEFAULT_TENANT = "";

    @Resource
    private ThemeProfileMapper themeProfileMapper;

    @Resource
    private ObjectMapper objectMapper;

    /**
     * A missing or unreadable file yields an empty map, so each mode then shows its stored tokens
     * alone, or an empty map.
     */
    private Map<String, Object> loadClasspathDefaults() {
        try (InputStream in = new ClassPathResource("defaults/theme-default.json").getInputStream()) {
            return objectMapper.readValue(in, new TypeReference<Map<String, Object>>() {});
        } catch (Exception e) {
            return new HashMap<>();
        }
    }

    /**
     * Always returns exactly the keys "default", "dark" and "elder", in that order because of the
     * LinkedHashMap.
     */
    @Override
    public Map<String, Object> getThemes(String tenantId) {
        String tid = tenantId == null ? DEFAULT_TENANT : tenantId.trim();
        Map<String, Object> defaults = loadClasspathDefaults();
        Map<String, Object> out = new LinkedHashMap<>();
        for (String mode : new String[]{"default", "dark", "elder"}) {
            ThemeProfileRecord row = themeProfileMapper.selectByTenantAndMode(tid, mode);
            // The default tenant's row is used instead of the tenant's own, not layered under it:
            // a tenant with its own row for a mode gets the bundled defaults plus its own tokens
            // only.
            if (row == null && !DEFAULT_TENANT.equals(tid)) {
                row = themeProfileMapper.selectByTenantAndMode(DEFAULT_TENANT, mode);
            }
            Object base = defaults.get(mode);
            // Null or empty tokens JSON counts as no override, and JSON that fails to parse is
            // ignored the same way, leaving the bundled value for that mode.
            if (row != null && row.getTokensJson() != null && !row.getTokensJson().isEmpty()) {
                try {
                    Map<String, Object> dbTokens = objectMapper.readValue(row.getTokensJson(),
                            new TypeReference<Map<String, Object>>() {});
                    out.put(mode, deepMerge(asMap(base), dbTokens));
                } catch (Exception e) {
                    out.put(mode, base != null ? base : new HashMap<>());
                }
            } else {
                out.put(mode, base != null ? base : new HashMap<>());
            }
        }
        return out;
    }

    /**
     * A value that is not a map, including null, becomes a new empty map, so a mode absent from
     * the bundled defaults merges as if it had no defaults.
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> asMap(Object o) {
        if (o instanceof Map) {
            return (Map<String, Object>) o;
        }
        return new HashMap<>();
    }

    /**
     * Returns a new map in which keys from over win, except that when both sides hold a map under
     * the same key those maps are merged recursively. For example, base {colors:{primary:"#111",
     * bg:"#fff"}} with over {colors:{primary:"#222"}, radius:8} gives {colors:{primary:"#222",
     * bg:"#fff"}, radius:8}. Neither input is modified, since each level copies its base into a
     * fresh HashMap.
     */
    private Map<String, Object> deepMerge(Map<String, Object> base, Map<String, Object> over) {
        Map<String, Object> m = new HashMap<>(base);
        for (Map.Entry<String, Object> e : over.entrySet()) {
            // A map overriding a scalar, or a scalar overriding a map, replaces the value
            // outright.
            if (e.getValue() instanceof Map && m.get(e.getKey()) instanceof Map) {
                m.put(e.getKey(), deepMerge(asMap(m.get(e.getKey())), asMap(e.getValue())));
            } else {
                m.put(e.getKey(), e.getValue());
            }
        }
        return m;
    }

    /**
     * Writes only to the given tenant, with no merge against what was stored: the new map replaces
     * the mode's previous tokens, and null tokens are saved as an empty JSON object. A
     * serialisation error is rethrown wrapped in a RuntimeException.
     */
    @Override
    public void saveTheme(String tenantId, String mode, Map<String, Object> tokens, String updatedBy) {
        String tid = tenantId == null ? DEFAULT_TENANT : tenantId.trim();
        // The mode is trimmed so it matches the keys that getThemes looks up, which are only
        // default, dark and elder.
        String m = mode.trim();
        String json;
        try {
            json = objectMapper.writeValueAsString(tokens == null ? new HashMap<>() : tokens);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        Date now = new Date();
        ThemeProfileRecord row = themeProfileMapper.selectByTenantAndMode(tid, m);
        if (row == null) {
            row = new ThemeProfileRecord();
            row.setTenantId(tid);
            row.setMode(m);
            row.setTokensJson(json);
            row.setUpdatedBy(updatedBy);
            row.setUpdatedAt(now);
            themeProfileMapper.insert(row);
        } else {
            row.setTokensJson(json);
            row.setUpdatedBy(updatedBy);
            row.setUpdatedAt(now);
            themeProfileMapper.updateById(row);
        }
    }
}
