/*
 * MyBatis-Plus mapper for the standard drug catalog. The catalog service passes a trimmed keyword,
 * or null when blank, and a limit from 1 to 50.
 */
package com.tormeria.healthgame.server.ct.medication.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.healthgame.server.ct.medication.entity.StandardDrug;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface StandardDrugMapper extends BaseMapper<StandardDrug> {

    List<StandardDrug> searchByKeyword(@Param("keyword") String keyword,
                                       @Param("limit") int limit);
}
