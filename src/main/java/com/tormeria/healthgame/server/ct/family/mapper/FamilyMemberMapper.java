/*
 * Data access for owner–member family links, adding lookups from either side of a link and a
 * revoke by pair to the inherited MyBatis-Plus CRUD. The service reads links by owner for the
 * member list and by member for the care list, both filtered to the active status.
 */
package com.tormeria.healthgame.server.ct.family.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.healthgame.server.ct.family.entity.FamilyMember;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 家庭关联 Mapper
 */
public interface FamilyMemberMapper extends BaseMapper<FamilyMember> {

    List<FamilyMember> selectByOwner(@Param("tenantId") String tenantId,
                                     @Param("ownerUserId") String ownerUserId,
                                     @Param("status") String status);

    List<FamilyMember> selectByMember(@Param("tenantId") String tenantId,
                                      @Param("memberUserId") String memberUserId,
                                      @Param("status") String status);

    /**
     * Used by both bind and isFamilyMember, which expect at most one row per owner–member pair in
     * a tenant, as the single-row return type requires.
     */
    FamilyMember selectByOwnerAndMember(@Param("tenantId") String tenantId,
                                        @Param("ownerUserId") String ownerUserId,
                                        @Param("memberUserId") String memberUserId);

    int revokeByOwnerAndMember(@Param("tenantId") String tenantId,
                               @Param("ownerUserId") String ownerUserId,
                               @Param("memberUserId") String memberUserId);
}
