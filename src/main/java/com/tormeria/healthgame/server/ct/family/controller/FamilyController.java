/*
 * Serves the family-sharing endpoints under the family path: invite codes, the member list,
 * revoking a member, binding with an invite code, and the care list. Each handler takes the tenant
 * and user id from AuthContext rather than from the request. It passes them to FamilyService and
 * wraps the result in BaseResponse.success, and the controller itself builds no error response.
 */
package com.tormeria.healthgame.server.ct.family.controller;

import com.tormeria.healthgame.server.ct.common.api.BaseResponse;
import com.tormeria.healthgame.server.ct.common.security.AuthContext;
import com.tormeria.healthgame.server.ct.family.dto.BindReq;
import com.tormeria.healthgame.server.ct.family.dto.CareListItemVO;
import com.tormeria.healthgame.server.ct.family.dto.FamilyMemberItemVO;
import com.tormeria.healthgame.server.ct.family.dto.InviteCodeVO;
import com.tormeria.healthgame.server.ct.family.service.FamilyService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("family")
public class FamilyController {

    @Resource
    private FamilyService familyService;

    /**
     * POST goes through createOrGetInviteCode, while the GET below calls getInviteCode. The two
     * handlers differ only in the service method they use.
     */
    @PostMapping("invite-code")
    public BaseResponse<InviteCodeVO> createInviteCode() {
        String tenantId = AuthContext.getTenantId();
        String userId = AuthContext.getUserId();
        InviteCodeVO vo = familyService.createOrGetInviteCode(tenantId, userId);
        return BaseResponse.success(vo);
    }

    @GetMapping("invite-code")
    public BaseResponse<InviteCodeVO> getInviteCode() {
        String tenantId = AuthContext.getTenantId();
        String userId = AuthContext.getUserId();
        InviteCodeVO vo = familyService.getInviteCode(tenantId, userId);
        return BaseResponse.success(vo);
    }

    @GetMapping("members")
    public BaseResponse<List<FamilyMemberItemVO>> getMembers() {
        String tenantId = AuthContext.getTenantId();
        String userId = AuthContext.getUserId();
        List<FamilyMemberItemVO> list = familyService.getMembers(tenantId, userId);
        return BaseResponse.success(list);
    }

    /**
     * The AuthContext user is passed as the owner, and the path variable names the member to
     * remove.
     */
    @DeleteMapping("members/{memberUserId}")
    public BaseResponse<Void> revoke(@PathVariable String memberUserId) {
        String tenantId = AuthContext.getTenantId();
        String ownerUserId = AuthContext.getUserId();
        familyService.revoke(tenantId, ownerUserId, memberUserId);
        return BaseResponse.success(null);
    }

    /**
     * The guard turns a null body into a null invite code, leaving validation of the code to
     * FamilyService.
     */
    @PostMapping("bind")
    public BaseResponse<Void> bind(@RequestBody BindReq req) {
        String tenantId = AuthContext.getTenantId();
        String userId = AuthContext.getUserId();
        familyService.bind(tenantId, userId, req != null ? req.getInviteCode() : null);
        return BaseResponse.success(null);
    }

    /**
     * Lists care entries for the AuthContext user. Each row carries an owner id, nickname, avatar
     * and recent activity text.
     */
    @GetMapping("care-list")
    public BaseResponse<List<CareListItemVO>> getCareList() {
        String tenantId = AuthContext.getTenantId();
        String userId = AuthContext.getUserId();
        List<CareListItemVO> list = familyService.getCareList(tenantId, userId);
        return BaseResponse.success(list);
    }
}
