package com.tormeria.healthgame.server.ct.family.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class CareListItemVO {

    @Getter
    @Setter
    private String ownerUserId;
    @Getter
    @Setter
    private String nickname;
    @Getter
    @Setter
    private String avatarUrl;
    @Getter
    @Setter
    private String recentActivity;
}
