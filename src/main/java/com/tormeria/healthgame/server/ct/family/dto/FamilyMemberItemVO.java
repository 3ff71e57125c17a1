/*
 * Holds one family member row for the members endpoint, including the bind time; Lombok generates
 * accessors and both constructors.
 */
package com.tormeria.healthgame.server.ct.family.dto;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class FamilyMemberItemVO {

    private String memberUserId;
    private String nickname;
    private String avatarUrl;
    private Date bindAt;
}
