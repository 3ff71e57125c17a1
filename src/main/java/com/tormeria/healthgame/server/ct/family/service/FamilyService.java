package com.tormeria.healthgame.server.ct.family.service;

import com.tormeria.healthgame.server.ct.family.dto.CareListItemVO;
import com.tormeria.healthgame.server.ct.family.dto.FamilyMemberItemVO;
import com.tormeria.healthgame.server.ct.family.dto.InviteCodeVO;

import java.util.List;

/**
 * 亲情关怀服务：邀请码、成员管理、绑定、关怀列表
 */
public interface FamilyService {

    /**
     * 生成或获取邀请码（7 天有效）
     */
    InviteCodeVO createOrGetInviteCode(String tenantId, String ownerUserId);

    /**
     * 获取当前有效邀请码（不创建）
     */
    InviteCodeVO getInviteCode(String tenantId, String ownerUserId);

    /**
     * 获取家庭成员列表
     */
    List<FamilyMemberItemVO> getMembers(String tenantId, String ownerUserId);

    /**
     * 撤销关联
     */
    void revoke(String tenantId, String ownerUserId, String memberUserId);

    /**
     * 通过邀请码绑定
     */
    void bind(String tenantId, String memberUserId, String inviteCode);

    /**
     * 获取关怀列表（当前用户可关怀的用户）
     */
    List<CareListItemVO> getCareList(String tenantId, String memberUserId);

    /**
     * 校验 memberUserId 是否为 ownerUserId 的有效家庭成员
     */
    boolean isFamilyMember(String tenantId, String ownerUserId, String memberUserId);
}
