/*
 * Data access for family invite codes, adding three queries to the inherited MyBatis-Plus CRUD:
 * FamilyServiceImpl finds a code by tenant and value, fetches an owner's current code for a time
 * it supplies, and raises a code's use count after each bind.
 */
package com.tormeria.healthgame.server.ct.family.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.healthgame.server.ct.family.entity.FamilyInviteCode;

import java.util.Date;

import org.apache.ibatis.annotations.Param;

/**
 * 家庭邀请码 Mapper
 */
public interface FamilyInviteCodeMapper extends BaseMapper<FamilyInviteCode> {

    FamilyInviteCode selectByCode(@Param("tenantId") String tenantId, @Param("code") String code);

    FamilyInviteCode selectValidByOwner(@Param("tenantId") String tenantId,
                                        @Param("ownerUserId") String ownerUserId,
                                        @Param("now") Date now);

    int incrementUseCount(@Param("id") Long id);
}
