/*
 * HTTP endpoints under "user" that read and update a user's profile and build a health portrait,
 * scoped to the tenant and identity held in AuthContext for the request. Both read endpoints pick
 * a target user (the optional userId parameter, else the caller). They reject any caller who is
 * neither that user nor passes the FamilyService membership check, then delegate to a service. The
 * caller's account, phone, nickname and avatar are forwarded only when callers read their own
 * data. Updates always apply to the caller's own user id.
 */
package com.tormeria.healthgame.server.ct.user.controller;

import com.tormeria.healthgame.server.ct.common.api.BaseResponse;
import com.tormeria.healthgame.server.ct.common.api.BizException;
import com.tormeria.healthgame.server.ct.common.api.ErrorCode;
import com.tormeria.healthgame.server.ct.common.security.AuthContext;
import com.tormeria.healthgame.server.ct.family.service.FamilyService;
import com.tormeria.healthgame.server.ct.user.dto.PortraitVO;
import com.tormeria.healthgame.server.ct.user.dto.UpdateUserProfileReq;
import com.tormeria.healthgame.server.ct.user.dto.UserProfileVO;
import com.tormeria.healthgame.server.ct.user.service.UserPortraitService;
import com.tormeria.healthgame.server.ct.user.service.UserProfileService;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 用户画像管理接口。
 */
@RestController
@RequestMapping("user")
public class UserController {

    @Resource
    private UserProfileService userProfileService;

    @Resource
    private UserPortraitService userPortraitService;

    @Resource
    private FamilyService familyService;
    /**
     * 获取用户画像基础信息（未传 userId 时取 Token 中的当前用户）。
     */
    @GetMapping("profile")
    public BaseResponse<UserProfileVO> getProfile(@RequestParam(required = false) String userId) {
        String tenantId = AuthContext.getTenantId();
        String currentUserId = AuthContext.getUserId();
        String accountId = AuthContext.getAccountId();
        String phone = AuthContext.getPhone();
        String nickname = AuthContext.getNickname();
        String avatarUrl = AuthContext.getAvatarUrl();
        
        // A null or empty userId falls back to the caller, e.g. "?userId=" yields currentUserId,
        // so the self-check below succeeds without a family lookup.
        String targetUserId = userId != null && !userId.isEmpty() ? userId : currentUserId;
        
        // Only the user themselves or a family member may view the profile
        if (!targetUserId.equals(currentUserId) && !familyService.isFamilyMember(tenantId, targetUserId, currentUserId)) {
            // Reached only when the target is another user and isFamilyMember returns false; the
            // && short-circuit skips the family query entirely for self-requests.
            throw new BizException(ErrorCode.FORBIDDEN);
        }
        
        // The four token fields are passed only for self; for a family member's profile they are
        // null, so the caller's own account, phone, nickname and avatar are not handed over with
        // another user's id.
        UserProfileVO vo = userProfileService.getOrCreate(tenantId, targetUserId, targetUserId.equals(currentUserId) ? accountId : null, targetUserId.equals(currentUserId) ? phone : null, targetUserId.equals(currentUserId) ? nickname : null, targetUserId.equals(currentUserId) ? avatarUrl : null);
        return BaseResponse.success(vo);
    }

    /**
     * 更新用户画像基础信息。
     */
    @PutMapping("profile")
    public BaseResponse<UserProfileVO> updateProfile(@RequestBody UpdateUserProfileReq req) {
        String tenantId = AuthContext.getTenantId();
        String userId = AuthContext.getUserId();
        String accountId = AuthContext.getAccountId();
        String phone = AuthContext.getPhone();
        String nickname = AuthContext.getNickname();
        String avatarUrl = AuthContext.getAvatarUrl();
        
        // A missing body is replaced by an empty UpdateUserProfileReq, so the service always
        // receives a non-null request object.
        UserProfileVO vo = userProfileService.update(tenantId, userId, accountId, phone, nickname, avatarUrl, req != null ? req : new UpdateUserProfileReq());
        return BaseResponse.success(vo);
    }

    /**
     * 用户健康画像聚合接口。
     */
    @GetMapping("portrait")
    public BaseResponse<PortraitVO> getPortrait(@RequestParam(required = false) String userId) {
        String tenantId = AuthContext.getTenantId();
        String currentUserId = AuthContext.getUserId();
        
        // Same target resolution and access rule as getProfile.
        String targetUserId = userId != null && !userId.isEmpty() ? userId : currentUserId;
        
        if (!targetUserId.equals(currentUserId) && !familyService.isFamilyMember(tenantId, targetUserId, currentUserId)) {
            throw new BizException(ErrorCode.FORBIDDEN);
        }
        
        // Computed once and reused to pass null for each identity value whenever the target is
        // another user.
        boolean self = targetUserId.equals(currentUserId);
        PortraitVO vo = userPortraitService.getPortrait(tenantId, targetUserId,
                self ? AuthContext.getAccountId() : null,
                self ? AuthContext.getPhone() : null,
                self ? AuthContext.getNickname() : null,
                self ? AuthContext.getAvatarUrl() : null);
        return BaseResponse.success(vo);
    }

}
