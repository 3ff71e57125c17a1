/*
 * Keeps the authenticated caller's payload in a per-thread slot, so code on the request thread can
 * read tenant, user and profile fields without passing them along. set must come before any read
 * on the same thread, and clear must follow each request, because servlet threads are pooled and
 * would otherwise carry one caller's identity into the next request.
 */
package com.tormeria.healthgame.server.ct.common.security;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 当前请求的用户上下文，由 {@link AuthInterceptor} 写入，请求结束时清除。
 */
public final class AuthContext {

    private static final ThreadLocal<AuthPayload> HOLDER = new ThreadLocal<>();

    private AuthContext() {
    }

    public static void set(AuthPayload payload) {
        HOLDER.set(payload);
    }

    public static void clear() {
        // remove drops the thread's entry entirely rather than leaving a null value behind.
        HOLDER.remove();
    }

    public static String getTenantId() {
        // Every getter returns null when nothing is set for this thread, so callers must handle an
        // anonymous context.
        AuthPayload p = HOLDER.get();
        return p != null ? p.getTenantId() : null;
    }

    public static String getUserId() {
        AuthPayload p = HOLDER.get();
        return p != null ? p.getUserId() : null;
    }

    public static String getRole() {
        AuthPayload p = HOLDER.get();
        return p != null ? p.getRole() : null;
    }

    public static String getAccountId() {
        AuthPayload p = HOLDER.get();
        return p != null ? p.getAccountId() : null;
    }

    public static String getPhone() {
        AuthPayload p = HOLDER.get();
        return p != null ? p.getPhone() : null;
    }

    public static String getNickname() {
        AuthPayload p = HOLDER.get();
        return p != null ? p.getNickname() : null;
    }

    public static String getAvatarUrl() {
        AuthPayload p = HOLDER.get();
        return p != null ? p.getAvatarUrl() : null;
    }

    @Getter
    @AllArgsConstructor
    public static class AuthPayload {
        private final String tenantId;
        private final String userId;
        private final String openid;
        private final String role;
        private final String accountId;
        private final String phone;
        private final String nickname;
        private final String avatarUrl;
    }
}
