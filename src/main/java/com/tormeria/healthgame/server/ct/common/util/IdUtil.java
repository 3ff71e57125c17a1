/*
 * Builds each identifier from a fresh random UUID, so ids are unordered and time-independent.
 */
package com.tormeria.healthgame.server.ct.common.util;

import java.util.UUID;

/**
 * 业务主键生成：32 位无连字符 UUID。
 */
public final class IdUtil {

    private IdUtil() {
    }

    public static String nextId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
