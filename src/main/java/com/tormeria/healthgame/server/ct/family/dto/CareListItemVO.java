/*
 * Holds one care-list row for the family care-list endpoint; Lombok generates accessors, equality
 * and both constructors.
 */
package com.tormeria.healthgame.server.ct.family.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class CareListItemVO {

    private String ownerUserId;
    private String nickname;
    private String avatarUrl;
    private String recentActivity;
}
