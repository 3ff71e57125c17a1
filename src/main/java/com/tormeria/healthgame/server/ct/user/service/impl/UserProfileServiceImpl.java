/*
 * Reads and writes one profile row per tenant and user, creating it on first access from the login
 * values, with a default nickname when none is given. Both public methods share the same path:
 * look up, insert and reload if missing, then align account, phone, nickname and avatar with the
 * login values, writing only when something changed. The update method then copies each non-null
 * request field onto the entity, saves it and reloads once more. Every result goes through toVO,
 * which turns the birth date into a text date and an age in whole years.
 */
package com.tormeria.healthgame.server.ct.user.service.impl;

import com.tormeria.healthgame.server.ct.user.dto.UpdateUserProfileReq;
import com.tormeria.healthgame.server.ct.user.dto.UserProfileVO;
import com.tormeria.healthgame.server.ct.user.entity.UserProfile;
import com.tormeria.healthgame.server.ct.user.mapper.UserProfileMapper;
import com.tormeria.healthgame.server.ct.user.service.UserProfileService;

import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.util.Date;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 用户资料服务实现
 *
 */
@Service
public class UserProfileServiceImpl implements UserProfileService {

    /**
     * Prefix for generated nicknames, and the whole nickname when the phone has fewer than four
     * characters.
     */
    private static final String DEFAULT_NICKNAME = "用户";

    @Resource
    private UserProfileMapper userProfileMapper;

    @Override
    public UserProfileVO getOrCreate(String tenantId, String userId, String accountId, String phone,
                                     String nickname, String avatarUrl) {
        UserProfile p = userProfileMapper.selectByTenantAndUser(tenantId, userId);
        // A new row takes its account and phone directly from the login values.
        if (p == null) {
            p = new UserProfile();
            p.setTenantId(tenantId);
            p.setUserId(userId);
            p.setAccountId(accountId);
            p.setPhone(phone);
            // Must run after setPhone, because the default nickname is built from the phone
            // already on the entity.
            seedIdentityOnFirstCreate(p, nickname, avatarUrl);
            Date now = new Date();
            p.setCreatedAt(now);
            p.setUpdatedAt(now);
            userProfileMapper.insert(p);
            // Reloads the row so that the later updateById and toVO work on what the database
            // stored rather than on the in-memory object.
            p = userProfileMapper.selectByTenantAndUser(tenantId, userId);
        }
        // For a freshly created row the login values already match, so this normally writes
        // nothing. For an existing row it may issue one update before returning.
        syncIdentityFieldsIfNeeded(p, accountId, phone, nickname, avatarUrl);
        return toVO(p);
    }

    @Override
    public UserProfileVO update(String tenantId, String userId, String accountId, String phone,
                                String nickname, String avatarUrl, UpdateUserProfileReq req) {
        UserProfile p = userProfileMapper.selectByTenantAndUser(tenantId, userId);
        // Same create-if-missing path as getOrCreate, so update works even before any profile
        // exists.
        if (p == null) {
            p = new UserProfile();
            p.setTenantId(tenantId);
            p.setUserId(userId);
            p.setAccountId(accountId);
            p.setPhone(phone);
            seedIdentityOnFirstCreate(p, nickname, avatarUrl);
            Date now = new Date();
            p.setCreatedAt(now);
            p.setUpdatedAt(now);
            userProfileMapper.insert(p);
            p = userProfileMapper.selectByTenantAndUser(tenantId, userId);
        }
        // Runs before the request fields are applied, so request values win in this save when both
        // set the same field.
        syncIdentityFieldsIfNeeded(p, accountId, phone, nickname, avatarUrl);

        // A null request field means leave it unchanged. An empty string is not null and does
        // overwrite the stored value.
        if (req.getNickname() != null) {
            // A nickname set here survives later syncs, which only fill a blank one. Setting it to
            // an empty string lets the next login nickname replace it.
            p.setNickname(req.getNickname());
        }
        if (req.getGender() != null) {
            p.setGender(req.getGender());
        }
        if (req.getBirthDate() != null) {
            // If the conversion throws, the error is dropped and the old birth date stays, while
            // the other fields still save.
            try {
                p.setBirthDate(java.sql.Date.valueOf(req.getBirthDate()));
            } catch (Exception ignored) {
            }
        }
        if (req.getAvatarUrl() != null) {
            p.setAvatarUrl(req.getAvatarUrl());
        }
        // A phone set here can be replaced by a later sync: any later call whose non-empty login
        // phone differs writes the login phone back.
        if (req.getPhone() != null) {
            p.setPhone(req.getPhone());
        }
        if (req.getRealName() != null) {
            p.setRealName(req.getRealName());
        }
        if (req.getIdCard() != null) {
            p.setIdCard(req.getIdCard());
        }
        if (req.getProvince() != null) {
            p.setProvince(req.getProvince());
        }
        if (req.getCity() != null) {
            p.setCity(req.getCity());
        }
        if (req.getDistrict() != null) {
            p.setDistrict(req.getDistrict());
        }
        if (req.getDetailAddress() != null) {
            p.setDetailAddress(req.getDetailAddress());
        }
        if (req.getEmergencyContact() != null) {
            p.setEmergencyContact(req.getEmergencyContact());
        }
        if (req.getEmergencyPhone() != null) {
            p.setEmergencyPhone(req.getEmergencyPhone());
        }
        if (req.getHeightCm() != null) {
            p.setHeightCm(req.getHeightCm());
        }
        if (req.getWeightKg() != null) {
            p.setWeightKg(req.getWeightKg());
        }
        if (req.getRemark() != null) {
            p.setRemark(req.getRemark());
        }
        if (req.getSmokingHistory() != null) {
            p.setSmokingHistory(req.getSmokingHistory());
        }
        if (req.getAlcoholHistory() != null) {
            p.setAlcoholHistory(req.getAlcoholHistory());
        }
        if (req.getPastMedicalHistory() != null) {
            p.setPastMedicalHistory(req.getPastMedicalHistory());
        }
        if (req.getMedicationHistory() != null) {
            p.setMedicationHistory(req.getMedicationHistory());
        }
        if (req.getAllergyHistory() != null) {
            p.setAllergyHistory(req.getAllergyHistory());
        }
        if (req.getSurgeryHistory() != null) {
            p.setSurgeryHistory(req.getSurgeryHistory());
        }
        if (req.getFamilyHistory() != null) {
            p.setFamilyHistory(req.getFamilyHistory());
        }
        if (req.getMarriageStatus() != null) {
            p.setMarriageStatus(req.getMarriageStatus());
        }
        if (req.getOccupation() != null) {
            p.setOccupation(req.getOccupation());
        }
        if (req.getEducation() != null) {
            p.setEducation(req.getEducation());
        }
        if (req.getInsuranceType() != null) {
            p.setInsuranceType(req.getInsuranceType());
        }
        if (req.getDiagnosis() != null) {
            p.setDiagnosis(req.getDiagnosis());
        }
        if (req.getOtherMedicalHistory() != null) {
            p.setOtherMedicalHistory(req.getOtherMedicalHistory());
        }

        // This write happens even when no request field was set, which refreshes updatedAt.
        p.setUpdatedAt(new Date());
        userProfileMapper.updateById(p);
        // Reloads so the VO shows the stored row instead of the in-memory entity.
        return toVO(userProfileMapper.selectByTenantAndUser(tenantId, userId));
    }

    /** 首次建档时写入昵称/头像，优先使用传入值，否则默认「用户」+ 手机号后四位 */
    private void seedIdentityOnFirstCreate(UserProfile p, String nickname, String avatarUrl) {
        // The given nickname is trimmed; a blank one falls back to the phone-based default.
        if (!isBlank(nickname)) {
            p.setNickname(nickname.trim());
        } else {
            p.setNickname(buildDefaultNickname(p.getPhone()));
        }
        // A blank avatar leaves the field unset on the new row.
        if (!isBlank(avatarUrl)) {
            p.setAvatarUrl(avatarUrl.trim());
        }
    }

    /** 用户 + 手机号后四位，如「用户0001」 */
    private static String buildDefaultNickname(String phone) {
        // For example, phone " 12345678901 " trims to eleven characters and yields 用户8901, while
        // "123" is too short and yields plain 用户.
        if (isBlank(phone)) {
            return DEFAULT_NICKNAME;
        }
        String trimmed = phone.trim();
        if (trimmed.length() < 4) {
            return DEFAULT_NICKNAME;
        }
        return DEFAULT_NICKNAME + trimmed.substring(trimmed.length() - 4);
    }

    /**
     * 与最新登录态对齐 accountId、phone；昵称/头像仅在库内为空时由登录参数补全。
     */
    private void syncIdentityFieldsIfNeeded(UserProfile p, String accountId, String phone,
                                            String nickname, String avatarUrl) {
        boolean changed = false;
        // Account and phone only need to be non-empty, not non-blank, and are stored untrimmed. A
        // null or empty login value never clears the stored one.
        if (accountId != null && !accountId.isEmpty() && !accountId.equals(p.getAccountId())) {
            p.setAccountId(accountId);
            changed = true;
        }
        if (phone != null && !phone.isEmpty() && !phone.equals(p.getPhone())) {
            p.setPhone(phone);
            changed = true;
        }
        // Nickname and avatar are only filled in when the stored value is blank, so values the
        // user chose are not overwritten by login data.
        if (!isBlank(nickname) && isBlank(p.getNickname())) {
            p.setNickname(nickname.trim());
            changed = true;
        }
        if (!isBlank(avatarUrl) && isBlank(p.getAvatarUrl())) {
            p.setAvatarUrl(avatarUrl.trim());
            changed = true;
        }
        // At most one write per call, however many fields changed.
        if (changed) {
            p.setUpdatedAt(new Date());
            userProfileMapper.updateById(p);
        }
    }

    private static boolean isBlank(String s) {
        // Whitespace-only counts as blank; for example, "  " is treated like null.
        return s == null || s.trim().isEmpty();
    }

    private static UserProfileVO toVO(UserProfile p) {
        // A null entity, such as a failed reload, yields an empty VO instead of an exception.
        if (p == null) {
            return new UserProfileVO();
        }
        String birthStr = null;
        Integer age = null;
        if (p.getBirthDate() != null) {
            // The birth date is read in the server's default time zone, so both the text date and
            // the age follow that zone.
            LocalDate bd = p.getBirthDate().toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
            birthStr = bd.toString();
            // Counts whole completed years: on the day before a birthday anniversary the age is
            // still one lower, for example 29 rather than 30.
            age = Period.between(bd, LocalDate.now()).getYears();
        }
        // Account id, tenant id and user id are not part of the VO; updatedAt is passed through as
        // a Date.
        return new UserProfileVO(
                p.getNickname(), p.getGender(), birthStr, age, p.getAvatarUrl(), p.getPhone(),
                p.getRealName(), p.getIdCard(), p.getProvince(), p.getCity(), p.getDistrict(), p.getDetailAddress(),
                p.getEmergencyContact(), p.getEmergencyPhone(), p.getHeightCm(), p.getWeightKg(), p.getRemark(),
                p.getSmokingHistory(), p.getAlcoholHistory(), p.getPastMedicalHistory(), p.getMedicationHistory(),
                p.getAllergyHistory(), p.getSurgeryHistory(), p.getFamilyHistory(), p.getMarriageStatus(),
                p.getOccupation(), p.getEducation(), p.getInsuranceType(), p.getDiagnosis(), p.getOtherMedicalHistory(),
                p.getUpdatedAt()
        );
    }
}
