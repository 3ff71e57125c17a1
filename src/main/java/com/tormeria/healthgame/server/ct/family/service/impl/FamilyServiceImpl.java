/*
 * Manages family care links on top of two mappers. An owner gets a seven-day six-digit invite
 * code, another user of the same tenant binds to that owner by entering it, and the link is then
 * read from both sides: the owner sees a member list, and the member sees a care list with
 * profiles and a training-plan hint. A link counts only while its status is active, which bind,
 * both lists and isFamilyMember all test. createOrGetInviteCode returns the owner's current code
 * when the mapper finds one, instead of inserting another.
 */
package com.tormeria.healthgame.server.ct.family.service.impl;

import com.tormeria.healthgame.server.ct.common.api.BizException;
import com.tormeria.healthgame.server.ct.common.api.ErrorCode;
import com.tormeria.healthgame.server.ct.family.dto.CareListItemVO;
import com.tormeria.healthgame.server.ct.family.dto.FamilyMemberItemVO;
import com.tormeria.healthgame.server.ct.family.dto.InviteCodeVO;
import com.tormeria.healthgame.server.ct.family.entity.FamilyInviteCode;
import com.tormeria.healthgame.server.ct.family.entity.FamilyMember;
import com.tormeria.healthgame.server.ct.family.mapper.FamilyInviteCodeMapper;
import com.tormeria.healthgame.server.ct.family.mapper.FamilyMemberMapper;
import com.tormeria.healthgame.server.ct.family.service.FamilyService;
import com.tormeria.healthgame.server.ct.train.dto.PlanDetailResp;
import com.tormeria.healthgame.server.ct.train.service.TrainPlanService;
import com.tormeria.healthgame.server.ct.user.dto.UserProfileVO;
import com.tormeria.healthgame.server.ct.user.service.UserProfileService;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 亲情关怀服务实现
 */
@Service
public class FamilyServiceImpl implements FamilyService {

    /**
     * Added as calendar days to the creation time, so a code made at 10:00 on the 1st expires at
     * 10:00 on the 8th.
     */
    private static final int INVITE_CODE_DAYS = 7;
    /**
     * Status written by bind and required by every read here; a row with any other status is
     * treated as no link.
     */
    private static final String STATUS_ACTIVE = "active";

    /**
     * One generator shared by all requests; SecureRandom supports concurrent use.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    @Resource
    private FamilyMemberMapper familyMemberMapper;
    @Resource
    private FamilyInviteCodeMapper familyInviteCodeMapper;
    @Resource
    private UserProfileService userProfileService;
    @Resource
    private TrainPlanService trainPlanService;

    @Override
    public InviteCodeVO createOrGetInviteCode(String tenantId, String ownerUserId) {
        Date now = new Date();
        // The current instant is passed in so the mapper can separate valid codes from expired
        // ones; a hit is returned as it is, and its expiry is not extended.
        FamilyInviteCode existing = familyInviteCodeMapper.selectValidByOwner(tenantId, ownerUserId, now);
        if (existing != null) {
            return InviteCodeVO.builder()
                    .code(existing.getCode())
                    .expiresAt(existing.getExpiresAt())
                    .build();
        }
        // Expiry comes from a fresh Calendar reading rather than from now, so it falls at or just
        // after now plus seven days.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, INVITE_CODE_DAYS);
        Date expiresAt = cal.getTime();
        String code = generateCode();
        // A code still valid for another owner of the tenant is drawn again, so bind finds one owner.
        FamilyInviteCode same;
        while ((same = familyInviteCodeMapper.selectByCode(tenantId, code)) != null && !same.getExpiresAt().before(now)) {
            code = generateCode();
        }
        FamilyInviteCode entity = new FamilyInviteCode();
        entity.setTenantId(tenantId);
        entity.setOwnerUserId(ownerUserId);
        entity.setCode(code);
        entity.setExpiresAt(expiresAt);
        entity.setUseCount(0);
        entity.setCreatedAt(now);
        familyInviteCodeMapper.insert(entity);
        return InviteCodeVO.builder().code(code).expiresAt(expiresAt).build();
    }

    @Override
    public InviteCodeVO getInviteCode(String tenantId, String ownerUserId) {
        Date now = new Date();
        FamilyInviteCode existing = familyInviteCodeMapper.selectValidByOwner(tenantId, ownerUserId, now);
        if (existing == null) {
            return null;
        }
        return InviteCodeVO.builder()
                .code(existing.getCode())
                .expiresAt(existing.getExpiresAt())
                .build();
    }

    @Override
    public List<FamilyMemberItemVO> getMembers(String tenantId, String ownerUserId) {
        // Only active links are listed, with one profile call per member; the four trailing
        // arguments are null, and a null profile leaves nickname and avatar null.
        List<FamilyMember> list = familyMemberMapper.selectByOwner(tenantId, ownerUserId, STATUS_ACTIVE);
        List<FamilyMemberItemVO> result = new ArrayList<>();
        for (FamilyMember fm : list) {
            UserProfileVO profile = userProfileService.getOrCreate(tenantId, fm.getMemberUserId(), null, null, null, null);
            result.add(new FamilyMemberItemVO(
                    fm.getMemberUserId(),
                    profile != null ? profile.getNickname() : null,
                    profile != null ? profile.getAvatarUrl() : null,
                    fm.getBindAt()
            ));
        }
        return result;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void revoke(String tenantId, String ownerUserId, String memberUserId) {
        familyMemberMapper.revokeByOwnerAndMember(tenantId, ownerUserId, memberUserId);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void bind(String tenantId, String memberUserId, String inviteCode) {
        // Null or blank input is rejected before any lookup, with the same error as an unknown
        // code.
        if (inviteCode == null || inviteCode.trim().isEmpty()) {
            throw new BizException(ErrorCode.INVITE_CODE_INVALID);
        }
        // Surrounding spaces are dropped, so " 123456 " matches the stored "123456"; this
        // normalised value is also what the new link records.
        String code = inviteCode.trim().toUpperCase();
        FamilyInviteCode inv = familyInviteCodeMapper.selectByCode(tenantId, code);
        if (inv == null) {
            throw new BizException(ErrorCode.INVITE_CODE_INVALID);
        }
        Date now = new Date();
        // A code whose expiresAt equals now still binds, which matches the reuse test in
        // createOrGetInviteCode.
        if (inv.getExpiresAt().before(now)) {
            throw new BizException(ErrorCode.INVITE_CODE_INVALID, "邀请码已过期");
        }
        // This comes after the expiry check, so an owner who enters their own expired code gets
        // the expired error, not INVITE_CODE_SELF.
        if (inv.getOwnerUserId().equals(memberUserId)) {
            throw new BizException(ErrorCode.INVITE_CODE_SELF);
        }
        // Only an active link blocks binding; if a row with another status exists, a new row is
        // inserted and the old one is not updated.
        FamilyMember existing = familyMemberMapper.selectByOwnerAndMember(tenantId, inv.getOwnerUserId(), memberUserId);
        if (existing != null && STATUS_ACTIVE.equals(existing.getStatus())) {
            throw new BizException(ErrorCode.ALREADY_BOUND);
        }
        FamilyMember fm = new FamilyMember();
        fm.setTenantId(tenantId);
        fm.setOwnerUserId(inv.getOwnerUserId());
        fm.setMemberUserId(memberUserId);
        fm.setInviteCode(code);
        fm.setStatus(STATUS_ACTIVE);
        fm.setBindAt(now);
        fm.setCreatedAt(now);
        fm.setUpdatedAt(now);
        // The insert and the use-count increment share one transaction with rollbackFor Exception,
        // so a failure in either undoes both.
        familyMemberMapper.insert(fm);
        familyInviteCodeMapper.incrementUseCount(inv.getId());
    }

    @Override
    public List<CareListItemVO> getCareList(String tenantId, String memberUserId) {
        // Mirrors getMembers from the other side: it takes links where the caller is the member
        // and lists each owner.
        List<FamilyMember> list = familyMemberMapper.selectByMember(tenantId, memberUserId, STATUS_ACTIVE);
        List<CareListItemVO> result = new ArrayList<>();
        for (FamilyMember fm : list) {
            UserProfileVO profile = userProfileService.getOrCreate(tenantId, fm.getOwnerUserId(), null, null, null, null);
            // recent stays empty unless the owner has at least one plan. Any exception from the
            // plan lookup is swallowed, so one failing owner does not fail the whole list.
            String recent = "";
            try {
                List<PlanDetailResp> plans =
                        trainPlanService.listMyPlans(tenantId, fm.getOwnerUserId());
                if (plans != null && !plans.isEmpty()) {
                    recent = "有训练计划";
                }
            } catch (Exception ignored) {
            }
            result.add(new CareListItemVO(
                    fm.getOwnerUserId(),
                    profile != null ? profile.getNickname() : null,
                    profile != null ? profile.getAvatarUrl() : null,
                    recent
            ));
        }
        return result;
    }

    @Override
    public boolean isFamilyMember(String tenantId, String ownerUserId, String memberUserId) {
        // A null id answers false without a query.
        if (ownerUserId == null || memberUserId == null) {
            return false;
        }
        FamilyMember fm = familyMemberMapper.selectByOwnerAndMember(tenantId, ownerUserId, memberUserId);
        return fm != null && STATUS_ACTIVE.equals(fm.getStatus());
    }

    /**
     * 生成 6 位数字邀请码
     */
    private static String generateCode() {
        // nextInt(900000) yields 0 to 899999, so n runs from 100000 to 999999 and the string
        // always has exactly six digits with no leading zero.
        int n = 100000 + RANDOM.nextInt(900000);
        return String.valueOf(n);
    }
}
