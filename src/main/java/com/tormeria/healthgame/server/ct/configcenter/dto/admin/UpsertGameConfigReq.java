package com.tormeria.healthgame.server.ct.configcenter.dto.admin;

import javax.validation.constraints.NotBlank;

import lombok.Data;

@Data
public class UpsertGameConfigReq {
    /**
     * A null tenantId stands for the default tenant. content is the config JSON text.
     */
    private String tenantId;
    @NotBlank
    private String gameId;
    private String version;
    private String content;
}
