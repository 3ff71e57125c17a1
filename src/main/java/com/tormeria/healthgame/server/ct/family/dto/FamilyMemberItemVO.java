package com.tormeria.healthgame.server.ct.family.dto;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class FamilyMemberItemVO {

    @Getter
    @Setter
    private String memberUserId;
    @Getter
    @Setter
    private String nickname;
    @Getter
    @Setter
    private String avatarUrl;
    @Getter
    @Setter
    private Date bindAt;
}
