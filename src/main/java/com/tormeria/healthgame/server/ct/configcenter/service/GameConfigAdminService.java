/*
 * Declares admin writes for game configuration: saving a category and inserting or updating a game
 * config, each from a request object.
 */
package com.tormeria.healthgame.server.ct.configcenter.service;

import com.tormeria.healthgame.server.ct.configcenter.dto.admin.SaveGameCategoryReq;
import com.tormeria.healthgame.server.ct.configcenter.dto.admin.UpsertGameConfigReq;

public interface GameConfigAdminService {

    void saveCategory(SaveGameCategoryReq req);

    void upsertGameConfig(UpsertGameConfigReq req);
}
