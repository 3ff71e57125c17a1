/*
 * Static guard for admin-only code. It throws a FORBIDDEN BizException unless the role read from
 * AuthContext is ADMIN.
 */
package com.tormeria.healthgame.server.ct.common.security;

import com.tormeria.healthgame.server.ct.common.api.BizException;
import com.tormeria.healthgame.server.ct.common.api.ErrorCode;

/**
 * 管理员权限校验：当前请求角色需为 ADMIN（X-Role: ADMIN），否则抛出无权访问。
 */
public final class AdminAuthHelper {

    private AdminAuthHelper() {
    }

    /**
     * 校验当前请求为管理员角色，否则抛 BizException(FORBIDDEN)。
     */
    public static void requireAdmin() {
        String role = AuthContext.getRole();
        // The check trims and ignores case, so " admin " passes; a request without a role header
        // arrives as PATIENT from AuthInterceptor and is rejected.
        if (role == null || role.trim().isEmpty() || !"ADMIN".equalsIgnoreCase(role.trim())) {
            throw new BizException(ErrorCode.FORBIDDEN, "需要管理员角色（X-Role=ADMIN）");
        }
    }
}
