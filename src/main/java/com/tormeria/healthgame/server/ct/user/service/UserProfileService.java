package com.tormeria.healthgame.server.ct.user.service;

import com.tormeria.healthgame.server.ct.user.dto.UpdateUserProfileReq;
import com.tormeria.healthgame.server.ct.user.dto.UserProfileVO;

/**
 * 用户资料服务
 *
 */
public interface UserProfileService {

    /**
     * 获取用户资料，不存在则创建记录后返回；同步 accountId、phone（登录态），昵称、头像在首次创建或库内为空时写入
     *
     * @param tenantId  租户 id
     * @param userId    用户 id
     * @param accountId 登录账户 id
     * @param phone     登录手机号
     * @param nickname  可选，首次创建或库内为空时作为昵称
     * @param avatarUrl 可选，首次创建或库内为空时作为头像
     * @return 用户资料 VO
     */
    UserProfileVO getOrCreate(String tenantId, String userId, String accountId, String phone, String nickname, String avatarUrl);

    /**
     * 更新用户资料并返回更新后的 VO
     */
    UserProfileVO update(String tenantId, String userId, String accountId, String phone, String nickname, String avatarUrl, UpdateUserProfileReq req);
}
