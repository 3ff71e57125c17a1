/*
 * Request body carrying the invite code a user submits to bind.
 */
package com.tormeria.healthgame.server.ct.family.dto;

import lombok.Data;

@Data
public class BindReq {

    /**
     * 邀请码
     */
    private String inviteCode;
}
