/*
 * Manages page layout templates stored per tenant and page code, and the short-lived preview
 * tokens that point at one template. Reads find the active template for a tenant, falling back to
 * the default tenant, or the template named by a preview token. Both kinds of read turn the stored
 * block and popup JSON into a PageLayoutConfigVO through toVo. Writes create or update templates,
 * switch which one is active, delete inactive ones and issue preview tokens, and each write trims
 * its keys so later lookups match. The first template saved for a tenant and page starts active,
 * and activateTemplate clears the flag on every template of that tenant and page before setting it
 * on one.
 */
package com.tormeria.healthgame.server.ct.configcenter.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.tormeria.healthgame.server.ct.common.api.BizException;
import com.tormeria.healthgame.server.ct.common.api.ErrorCode;
import com.tormeria.healthgame.server.ct.configcenter.dto.admin.PageLayoutActivateReq;
import com.tormeria.healthgame.server.ct.configcenter.dto.admin.PageLayoutDeleteReq;
import com.tormeria.healthgame.server.ct.configcenter.dto.admin.PageLayoutTemplateSaveReq;
import com.tormeria.healthgame.server.ct.configcenter.dto.admin.PreviewTokenReq;
import com.tormeria.healthgame.server.ct.configcenter.entity.PageLayoutTemplateRecord;
import com.tormeria.healthgame.server.ct.configcenter.entity.PagePreviewTokenRecord;
import com.tormeria.healthgame.server.ct.configcenter.mapper.PageLayoutTemplateMapper;
import com.tormeria.healthgame.server.ct.configcenter.mapper.PagePreviewTokenMapper;
import com.tormeria.healthgame.server.ct.configcenter.model.dto.PageLayoutConfigVO;
import com.tormeria.healthgame.server.ct.configcenter.service.PageLayoutService;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class PageLayoutServiceImpl implements PageLayoutService {

    /**
     * Key of the shared fallback tenant: a lookup for any other tenant that finds nothing retries
     * with this key.
     */
    private static final String DEFAULT_TENANT = "";

    @Resource
    private PageLayoutTemplateMapper pageLayoutTemplateMapper;

    @Resource
    private PagePreviewTokenMapper pagePreviewTokenMapper;

    @Resource
    private ObjectMapper objectMapper;

    /**
     * Null becomes the default tenant and other ids are trimmed, so " t1 " and "t1" address the
     * same rows; every public method passes its tenant through here before querying.
     */
    private String normTenant(String tenantId) {
        return tenantId == null ? DEFAULT_TENANT : tenantId.trim();
    }

    /**
     * Tries the caller's tenant first, then the default tenant, and returns an empty config for
     * the page code rather than null when neither has an active template.
     */
    @Override
    public PageLayoutConfigVO getActiveLayout(String tenantId, String pageCode) {
        String tid = normTenant(tenantId);
        String pc = pageCode == null ? "" : pageCode.trim();
        PageLayoutTemplateRecord row = pageLayoutTemplateMapper.selectActive(tid, pc);
        // The fallback is skipped when the tenant already is the default, which avoids a second
        // identical query.
        if (row == null && !DEFAULT_TENANT.equals(tid)) {
            row = pageLayoutTemplateMapper.selectActive(DEFAULT_TENANT, pc);
        }
        if (row == null) {
            return PageLayoutConfigVO.empty(pc);
        }
        return toVo(row);
    }

    /**
     * The token row carries tenant, page code and template id, so no tenant argument is needed. A
     * blank token fails as a bad request, an unmatched token as record-not-found, and a template
     * that no longer exists as config-not-found.
     */
    @Override
    public PageLayoutConfigVO getByPreviewToken(String token) {
        if (token == null || token.isEmpty()) {
            throw new BizException(ErrorCode.BAD_REQUEST, "token 不能为空");
        }
        // Only the trimmed token is looked up; a null result is reported as an invalid or expired
        // token.
        PagePreviewTokenRecord t = pagePreviewTokenMapper.selectValid(token.trim());
        if (t == null) {
            throw new BizException(ErrorCode.RECORD_NOT_FOUND, "预览 token 无效或已过期");
        }
        PageLayoutTemplateRecord row = pageLayoutTemplateMapper.selectByTemplateId(
                t.getTenantId(), t.getPageCode(), t.getTemplateId());
        if (row == null) {
            throw new BizException(ErrorCode.CONFIG_NOT_FOUND, "模板不存在");
        }
        return toVo(row);
    }

    /**
     * A missing theme mode becomes "follow_system", the same default that saveTemplate writes for
     * new rows.
     */
    private PageLayoutConfigVO toVo(PageLayoutTemplateRecord row) {
        List<Object> blocks = parseList(row.getBlocksJson());
        List<Object> popups = parseList(row.getPopupsJson());
        return new PageLayoutConfigVO(
                row.getPageCode(),
                row.getTemplateId(),
                row.getTemplateName(),
                row.getThemeMode() != null ? row.getThemeMode() : "follow_system",
                blocks,
                popups
        );
    }

    /**
     * Null, blank or unparseable JSON all yield an immutable empty list, so a corrupted column
     * shows as a page with no blocks or popups instead of failing the request.
     */
    private List<Object> parseList(String json) {
        if (json == null || json.trim().isEmpty()) {
            return Collections.emptyList();
        }
        try {
            return objectMapper.readValue(json, new TypeReference<List<Object>>() {});
        } catch (Exception e) {
            return Collections.emptyList();
        }
    }

    /**
     * Upserts by tenant, page code and template id, and returns the id used. A null or empty id
     * always inserts, under a new id made of "tpl_" plus a UUID with its dashes removed.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public String saveTemplate(PageLayoutTemplateSaveReq req) {
        String tid = normTenant(req.getTenantId());
        String pc = req.getPageCode().trim();
        String tplId = req.getTemplateId() != null && !req.getTemplateId().isEmpty()
                ? req.getTemplateId().trim()
                : "tpl_" + UUID.randomUUID().toString().replace("-", "");

        // Serialising before any database access means a JSON failure throws before anything is
        // read or written.
        String blocksJson = writeJson(req.getBlocks());
        String popupsJson = writeJson(req.getPopups());

        PageLayoutTemplateRecord existing = pageLayoutTemplateMapper.selectByTemplateId(tid, pc, tplId);
        Date now = new Date();

        if (existing == null) {
            // Counted before the insert: if the tenant and page have no templates yet (count 0),
            // the new one is saved active; otherwise it is saved inactive.
            long templateCount = pageLayoutTemplateMapper.selectCount(
                    new LambdaQueryWrapper<PageLayoutTemplateRecord>()
                            .eq(PageLayoutTemplateRecord::getTenantId, tid)
                            .eq(PageLayoutTemplateRecord::getPageCode, pc)
            );
            PageLayoutTemplateRecord row = new PageLayoutTemplateRecord();
            row.setTenantId(tid);
            row.setPageCode(pc);
            row.setTemplateId(tplId);
            row.setTemplateName(req.getTemplateName() != null ? req.getTemplateName() : "未命名模板");
            row.setIsActive(templateCount == 0 ? 1 : 0);
            row.setThemeMode(req.getThemeMode() != null ? req.getThemeMode() : "follow_system");
            row.setBlocksJson(blocksJson);
            row.setPopupsJson(popupsJson);
            row.setUpdatedBy(req.getUpdatedBy());
            row.setCreatedAt(now);
            row.setUpdatedAt(now);
            pageLayoutTemplateMapper.insert(row);
        } else {
            existing.setTemplateName(req.getTemplateName() != null ? req.getTemplateName() : existing.getTemplateName());
            if (req.getThemeMode() != null) {
                existing.setThemeMode(req.getThemeMode());
            }
            existing.setBlocksJson(blocksJson);
            existing.setPopupsJson(popupsJson);
            existing.setUpdatedBy(req.getUpdatedBy());
            existing.setUpdatedAt(now);
            pageLayoutTemplateMapper.updateById(existing);
        }
        return tplId;
    }

    /**
     * A null list is stored as an empty JSON array; a serialisation error becomes an
     * internal-error BizException, which rolls back the surrounding transaction.
     */
    private String writeJson(List<Object> list) {
        try {
            return objectMapper.writeValueAsString(list == null ? Collections.emptyList() : list);
        } catch (Exception e) {
            throw new BizException(ErrorCode.INTERNAL_ERROR, "JSON 序列化失败");
        }
    }

    /**
     * Lists only the normalised tenant's templates, with no fallback to the default tenant.
     */
    @Override
    public List<PageLayoutTemplateRecord> listTemplates(String tenantId, String pageCode) {
        return pageLayoutTemplateMapper.listByTenantPage(normTenant(tenantId), pageCode.trim());
    }

    /**
     * Fails with config-not-found if the template is missing. Both updates run in one transaction,
     * so a failure leaves the previous active template in place.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void activateTemplate(PageLayoutActivateReq req) {
        String tid = normTenant(req.getTenantId());
        String pc = req.getPageCode().trim();
        String tplId = req.getTemplateId().trim();

        PageLayoutTemplateRecord row = pageLayoutTemplateMapper.selectByTemplateId(tid, pc, tplId);
        if (row == null) {
            throw new BizException(ErrorCode.CONFIG_NOT_FOUND, "模板不存在");
        }
        // This bulk reset must run before updateById; if the order were reversed it would also
        // clear the flag just set on the chosen row.
        pageLayoutTemplateMapper.update(null,
                new LambdaUpdateWrapper<PageLayoutTemplateRecord>()
                        .eq(PageLayoutTemplateRecord::getTenantId, tid)
                        .eq(PageLayoutTemplateRecord::getPageCode, pc)
                        .set(PageLayoutTemplateRecord::getIsActive, 0));

        row.setIsActive(1);
        row.setUpdatedAt(new Date());
        pageLayoutTemplateMapper.updateById(row);
    }

    /**
     * Only inactive templates can be deleted, by primary key; deleting the active one fails as a
     * bad request.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void deleteTemplate(PageLayoutDeleteReq req) {
        String tid = normTenant(req.getTenantId());
        String pc = req.getPageCode().trim();
        String tplId = req.getTemplateId().trim();

        PageLayoutTemplateRecord row = pageLayoutTemplateMapper.selectByTemplateId(tid, pc, tplId);
        if (row == null) {
            throw new BizException(ErrorCode.CONFIG_NOT_FOUND, "模板不存在");
        }
        if (row.getIsActive() != null && row.getIsActive() == 1) {
            throw new BizException(ErrorCode.BAD_REQUEST, "不能删除当前激活模板");
        }
        pageLayoutTemplateMapper.deleteById(row.getId());
    }

    /**
     * Checks that the template exists, then stores a token of "prv_" plus a UUID with its dashes
     * removed, valid for one hour. Returns previewToken, expireAt as epoch milliseconds, and
     * previewPath.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Map<String, Object> createPreviewToken(PreviewTokenReq req) {
        String tid = normTenant(req.getTenantId());
        String pc = req.getPageCode().trim();
        String tplId = req.getTemplateId().trim();

        PageLayoutTemplateRecord row = pageLayoutTemplateMapper.selectByTemplateId(tid, pc, tplId);
        if (row == null) {
            throw new BizException(ErrorCode.CONFIG_NOT_FOUND, "模板不存在");
        }

        Calendar cal = Calendar.getInstance();
        // Adds one hour to the current time, so a token issued at 10:15 expires at 11:15.
        cal.add(Calendar.HOUR, 1);
        Date exp = cal.getTime();
        String token = "prv_" + UUID.randomUUID().toString().replace("-", "");

        PagePreviewTokenRecord rec = new PagePreviewTokenRecord();
        rec.setToken(token);
        rec.setTenantId(tid);
        rec.setPageCode(pc);
        rec.setTemplateId(tplId);
        rec.setExpireAt(exp);
        rec.setCreatedAt(new Date());
        pagePreviewTokenMapper.insert(rec);

        Map<String, Object> out = new HashMap<>();
        out.put("previewToken", token);
        out.put("expireAt", exp.getTime());
        // Only page code "mine" maps to the mine page; any other code, such as "service", previews
        // on the home page path.
        String path = "/pages/" + ("mine".equals(pc) ? "mine" : "home") + "/index?previewToken=" + token;
        out.put("previewPath", path);
        return out;
    }
}
