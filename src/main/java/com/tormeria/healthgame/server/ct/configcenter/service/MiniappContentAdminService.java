/*
 * Declares admin writes for miniapp content: saving a service page and saving an app document,
 * each taking one request object.
 */
package com.tormeria.healthgame.server.ct.configcenter.service;

import com.tormeria.healthgame.server.ct.configcenter.dto.admin.SaveAppDocumentAdminReq;
import com.tormeria.healthgame.server.ct.configcenter.dto.admin.SaveServicePageAdminReq;

public interface MiniappContentAdminService {

    void saveServicePage(SaveServicePageAdminReq req);

    void saveAppDocument(SaveAppDocumentAdminReq req);
}
