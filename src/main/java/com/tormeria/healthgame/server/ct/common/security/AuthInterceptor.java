/*
 * Builds the per-request AuthContext from HTTP headers before a handler runs and clears it once
 * the request completes. Header names and the fallback tenant and user IDs come from ct.auth
 * properties. Every field ends up non-null: a missing value becomes an empty string, the
 * configured default, or PATIENT for the role. It never rejects a request; admin checks such as
 * AdminAuthHelper read the role it stores.
 */
package com.tormeria.healthgame.server.ct.common.security;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.web.servlet.HandlerInterceptor;

/**
 * 从请求头获取当前用户上下文，注入 {@link AuthContext} 供 Controller/Service 使用。
 * 请求头缺失 tenantId/userId 时使用配置的默认值兜底。
 */
@Component
public class AuthInterceptor implements HandlerInterceptor {

    @Value("${ct.auth.tenant-id-header:X-Tenant-Id}")
    private String tenantIdHeader;

    @Value("${ct.auth.user-id-header:X-User-Id}")
    private String userIdHeader;

    @Value("${ct.auth.openid-header:X-Openid}")
    private String openidHeader;

    @Value("${ct.auth.role-header:X-Role}")
    private String roleHeader;

    @Value("${ct.auth.account-id-header:accountId}")
    private String accountIdHeader;

    @Value("${ct.auth.phone-header:phone}")
    private String phoneHeader;

    @Value("${ct.auth.nickname-header:nickname}")
    private String nicknameHeader;

    @Value("${ct.auth.avatar-url-header:avatarUrl}")
    private String avatarUrlHeader;

    /**
     * The property defaults to empty, so without configuration a missing tenant header gives an
     * empty tenant ID.
     */
    @Value("${ct.auth.default-tenant-id:}")
    private String defaultTenantId;

    @Value("${ct.auth.default-user-id:}")
    private String defaultUserId;

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) {
        String tenantId = request.getHeader(tenantIdHeader);
        String userId = request.getHeader(userIdHeader);
        // An empty header is treated like a missing one; the null check only matters if the
        // injected default is null.
        if (tenantId == null || tenantId.isEmpty()) tenantId = (defaultTenantId != null) ? defaultTenantId : "";
        if (userId == null || userId.isEmpty()) userId = (defaultUserId != null) ? defaultUserId : "";
        String openid = request.getHeader(openidHeader);
        String role = request.getHeader(roleHeader);
        String accountId = request.getHeader(accountIdHeader);
        String phone = request.getHeader(phoneHeader);
        String nickname = request.getHeader(nicknameHeader);
        String avatarUrl = request.getHeader(avatarUrlHeader);
        // Requests without a role header are treated as PATIENT, which AdminAuthHelper rejects.
        if (role == null || role.isEmpty()) role = "PATIENT";
        AuthContext.set(new AuthContext.AuthPayload(
                tenantId,
                userId,
                openid != null ? openid : "",
                role,
                accountId != null ? accountId : "",
                phone != null ? phone : "",
                nickname != null ? nickname : "",
                avatarUrl != null ? avatarUrl : ""
        ));
        // Returning true means every request proceeds, and Spring then calls afterCompletion for
        // it.
        return true;
    }

    @Override
    public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) {
        // This runs even when the handler throws, so the stored payload is cleared after every
        // request that passed preHandle.
        AuthContext.clear();
    }
}
