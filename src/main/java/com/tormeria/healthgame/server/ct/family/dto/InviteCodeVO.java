/*
 * Returns an issued invite code with its expiry; builder and constructors give three ways to
 * create it.
 */
package com.tormeria.healthgame.server.ct.family.dto;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class InviteCodeVO {

    /**
     * 邀请码
     */
    private String code;

    /**
     * 过期时间
     */
    private Date expiresAt;
}
