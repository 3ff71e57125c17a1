-- 表结构：每次启动执行，均为 CREATE TABLE IF NOT EXISTS

-- family, healthcheck, healthindicator, settings, tenant, user

CREATE TABLE IF NOT EXISTS family_invite_code (
    id            BIGINT      NOT NULL AUTO_INCREMENT COMMENT '自增主键',
    tenant_id     VARCHAR(64) NOT NULL COMMENT '租户 ID',
    owner_user_id VARCHAR(64) NOT NULL COMMENT '邀请码所有者',
    code          VARCHAR(16) NOT NULL COMMENT '6 位数字邀请码',
    expires_at    DATETIME(3) NOT NULL COMMENT '过期时间',
    use_count     INT         NOT NULL DEFAULT 0 COMMENT '成功绑定次数',
    created_at    DATETIME             DEFAULT NULL COMMENT '创建时间',
    PRIMARY KEY (id),
    KEY idx_family_invite_code_code (tenant_id, code),
    KEY idx_family_invite_code_owner (tenant_id, owner_user_id, expires_at)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='家庭邀请码';

CREATE TABLE IF NOT EXISTS family_member (
    id             BIGINT      NOT NULL AUTO_INCREMENT COMMENT '自增主键',
    tenant_id      VARCHAR(64) NOT NULL COMMENT '租户 ID',
    owner_user_id  VARCHAR(64) NOT NULL COMMENT '邀请码所有者',
    member_user_id VARCHAR(64) NOT NULL COMMENT '家庭成员',
    invite_code    VARCHAR(16)          DEFAULT NULL COMMENT '绑定时使用的邀请码',
    status         VARCHAR(16) NOT NULL COMMENT 'active-有效 revoked-已撤销',
    bind_at        DATETIME             DEFAULT NULL COMMENT '绑定时间',
    created_at     DATETIME             DEFAULT NULL COMMENT '创建时间',
    updated_at     DATETIME             DEFAULT NULL COMMENT '更新时间',
    PRIMARY KEY (id),
    KEY idx_family_member_owner (tenant_id, owner_user_id, member_user_id, status),
    KEY idx_family_member_member (tenant_id, member_user_id, status)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='家庭关联（撤销后重新绑定会新增一行，故 owner+member 不唯一）';

CREATE TABLE IF NOT EXISTS health_check_type (
    id                  BIGINT       NOT NULL AUTO_INCREMENT COMMENT '自增主键',
    check_type_id       VARCHAR(64)  NOT NULL COMMENT '测评类型编号',
    name                VARCHAR(128)          DEFAULT NULL COMMENT '测评名称',
    brief               VARCHAR(512)          DEFAULT NULL COMMENT '简介文案',
    duration_text       VARCHAR(64)           DEFAULT NULL COMMENT '耗时文案',
    total_score         INT                   DEFAULT NULL COMMENT '总分',
    question_count_hint VARCHAR(64)           DEFAULT NULL COMMENT '题量文案',
    priority            VARCHAR(32)           DEFAULT NULL COMMENT '优先级',
    sort_order          INT          NOT NULL DEFAULT 0 COMMENT '排序号',
    dimension_config    LONGTEXT              DEFAULT NULL COMMENT '维度配置 JSON',
    question_config     LONGTEXT              DEFAULT NULL COMMENT '题库配置 JSON',
    enabled             TINYINT      NOT NULL DEFAULT 1 COMMENT '是否启用（0-否，1-是）',
    PRIMARY KEY (id),
    UNIQUE KEY uk_health_check_type_check_type_id (check_type_id),
    KEY idx_health_check_type_enabled (enabled, sort_order)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='生命体征检测类型（问卷字典）';

CREATE TABLE IF NOT EXISTS health_check_record (
    id                   BIGINT        NOT NULL AUTO_INCREMENT COMMENT '自增主键',
    record_id            VARCHAR(64)   NOT NULL COMMENT '业务记录编号（rec_ 前缀）',
    tenant_id            VARCHAR(64)   NOT NULL COMMENT '租户 ID',
    user_id              VARCHAR(64)   NOT NULL COMMENT '用户 ID',
    check_type_id        VARCHAR(64)            DEFAULT NULL COMMENT '测评类型编号',
    total_score          INT                    DEFAULT NULL COMMENT '总得分',
    max_score            INT                    DEFAULT NULL COMMENT '满分',
    result_level         VARCHAR(64)            DEFAULT NULL COMMENT '结果等级',
    summary              VARCHAR(1024)          DEFAULT NULL COMMENT '结果摘要',
    duration_sec         INT                    DEFAULT NULL COMMENT '作答耗时（秒）',
    dimension_scores     TEXT                   DEFAULT NULL COMMENT '维度得分 JSON',
    answers              TEXT                   DEFAULT NULL COMMENT '作答明细 JSON',
    skipped_question_ids TEXT                   DEFAULT NULL COMMENT '跳过的题目编号 JSON',
    created_at           DATETIME               DEFAULT NULL COMMENT '创建时间',
    PRIMARY KEY (id),
    UNIQUE KEY uk_health_check_record_record_id (record_id),
    KEY idx_health_check_record_user (tenant_id, user_id, check_type_id, created_at)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='生命体征检测（健康问卷）结果';

CREATE TABLE IF NOT EXISTS health_indicator_record (
    id             BIGINT        NOT NULL AUTO_INCREMENT COMMENT '自增主键',
    tenant_id      VARCHAR(64)   NOT NULL COMMENT '租户 ID',
    user_id        VARCHAR(64)   NOT NULL COMMENT '用户 ID',
    indicator_type VARCHAR(32)   NOT NULL COMMENT '指标类型',
    value_main     DECIMAL(10,2)          DEFAULT NULL COMMENT '主值（血压为收缩压）',
    value_extra    TEXT                   DEFAULT NULL COMMENT '附加值 JSON',
    record_date    DATE                   DEFAULT NULL COMMENT '记录日期',
    record_time    DATETIME               DEFAULT NULL COMMENT '记录时间',
    created_at     DATETIME               DEFAULT NULL COMMENT '创建时间',
    PRIMARY KEY (id),
    KEY idx_health_indicator_record_user (tenant_id, user_id, indicator_type, record_date)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='健康指标记录';

CREATE TABLE IF NOT EXISTS user_settings (
    id                   BIGINT      NOT NULL AUTO_INCREMENT COMMENT '自增主键',
    tenant_id            VARCHAR(64) NOT NULL COMMENT '租户 ID',
    user_id              VARCHAR(64) NOT NULL COMMENT '用户 ID',
    notification_enabled TINYINT(1)           DEFAULT NULL COMMENT '是否开启通知',
    created_at           DATETIME             DEFAULT NULL COMMENT '创建时间',
    updated_at           DATETIME             DEFAULT NULL COMMENT '更新时间',
    PRIMARY KEY (id),
    UNIQUE KEY uk_user_settings_user (tenant_id, user_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='用户设置';

CREATE TABLE IF NOT EXISTS tenant (
    id          VARCHAR(64)  NOT NULL COMMENT '租户 ID（请求头 X-Tenant-Id）',
    tenant_code VARCHAR(64)  NOT NULL COMMENT '租户编码',
    name        VARCHAR(128)          DEFAULT NULL COMMENT '租户名称',
    PRIMARY KEY (id),
    UNIQUE KEY uk_tenant_tenant_code (tenant_code)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='租户';

CREATE TABLE IF NOT EXISTS user_profile (
    id                    BIGINT       NOT NULL AUTO_INCREMENT COMMENT '自增主键',
    tenant_id             VARCHAR(64)  NOT NULL COMMENT '租户 ID',
    user_id               VARCHAR(64)  NOT NULL COMMENT '用户 ID',
    account_id            VARCHAR(64)           DEFAULT NULL COMMENT '登录账户 ID',
    phone                 VARCHAR(32)           DEFAULT NULL COMMENT '手机号',
    nickname              VARCHAR(128)          DEFAULT NULL COMMENT '昵称',
    avatar_url            VARCHAR(512)          DEFAULT NULL COMMENT '头像',
    gender                VARCHAR(16)           DEFAULT NULL COMMENT '性别',
    birth_date            DATE                  DEFAULT NULL COMMENT '出生日期',
    real_name             VARCHAR(64)           DEFAULT NULL COMMENT '真实姓名',
    id_card               VARCHAR(32)           DEFAULT NULL COMMENT '身份证号',
    province              VARCHAR(64)           DEFAULT NULL COMMENT '省',
    city                  VARCHAR(64)           DEFAULT NULL COMMENT '市',
    district              VARCHAR(64)           DEFAULT NULL COMMENT '区县',
    detail_address        VARCHAR(255)          DEFAULT NULL COMMENT '详细地址',
    emergency_contact     VARCHAR(64)           DEFAULT NULL COMMENT '紧急联系人',
    emergency_phone       VARCHAR(32)           DEFAULT NULL COMMENT '紧急联系电话',
    height_cm             DECIMAL(6,2)          DEFAULT NULL COMMENT '身高（cm）',
    weight_kg             DECIMAL(6,2)          DEFAULT NULL COMMENT '体重（kg）',
    remark                VARCHAR(1024)         DEFAULT NULL COMMENT '备注',
    smoking_history       VARCHAR(512)          DEFAULT NULL COMMENT '吸烟史',
    alcohol_history       VARCHAR(512)          DEFAULT NULL COMMENT '饮酒史',
    past_medical_history  TEXT                  DEFAULT NULL COMMENT '既往病史',
    medication_history    TEXT                  DEFAULT NULL COMMENT '用药史',
    allergy_history       TEXT                  DEFAULT NULL COMMENT '过敏史',
    surgery_history       TEXT                  DEFAULT NULL COMMENT '手术史',
    family_history        TEXT                  DEFAULT NULL COMMENT '家族史',
    marriage_status       VARCHAR(32)           DEFAULT NULL COMMENT '婚姻状况',
    occupation            VARCHAR(64)           DEFAULT NULL COMMENT '职业',
    education             VARCHAR(64)           DEFAULT NULL COMMENT '文化程度',
    insurance_type        VARCHAR(64)           DEFAULT NULL COMMENT '医保类型',
    diagnosis             TEXT                  DEFAULT NULL COMMENT '诊断',
    other_medical_history TEXT                  DEFAULT NULL COMMENT '其他病史',
    created_at            DATETIME              DEFAULT NULL COMMENT '创建时间',
    updated_at            DATETIME              DEFAULT NULL COMMENT '更新时间',
    PRIMARY KEY (id),
    UNIQUE KEY uk_user_profile_user (tenant_id, user_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='用户资料';

-- ct/train, ct/adaptive, ct/achievement

CREATE TABLE IF NOT EXISTS train_session (
    id VARCHAR(64) NOT NULL COMMENT '主键',
    tenant_id VARCHAR(64) NOT NULL COMMENT '租户ID',
    user_id VARCHAR(64) NOT NULL COMMENT '用户ID',
    session_id VARCHAR(64) NOT NULL COMMENT '会话业务ID',
    game_id VARCHAR(64) DEFAULT NULL COMMENT '游戏ID',
    level_id VARCHAR(64) DEFAULT NULL COMMENT '关卡ID',
    plan_id VARCHAR(64) DEFAULT NULL COMMENT '训练计划ID',
    start_time DATETIME DEFAULT NULL COMMENT '开始时间',
    end_time DATETIME DEFAULT NULL COMMENT '结束时间，为空表示未完成',
    summary TEXT COMMENT '会话小结JSON',
    create_time DATETIME DEFAULT NULL COMMENT '创建时间',
    update_time DATETIME DEFAULT NULL COMMENT '更新时间',
    PRIMARY KEY (id),
    UNIQUE KEY uk_train_session_tenant_session (tenant_id, session_id),
    KEY idx_train_session_user_end (tenant_id, user_id, end_time),
    KEY idx_train_session_plan (plan_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='训练会话';

CREATE TABLE IF NOT EXISTS train_event (
    id VARCHAR(64) NOT NULL COMMENT '主键',
    tenant_id VARCHAR(64) NOT NULL COMMENT '租户ID',
    session_id VARCHAR(64) NOT NULL COMMENT '会话业务ID',
    client_event_id VARCHAR(128) NOT NULL COMMENT '客户端事件ID，租户内去重',
    event_type VARCHAR(64) DEFAULT NULL COMMENT '事件类型',
    trial_index INT DEFAULT NULL COMMENT '试次序号',
    ts BIGINT DEFAULT NULL COMMENT '客户端时间戳',
    payload TEXT COMMENT '事件数据',
    difficulty_snapshot TEXT COMMENT '难度快照',
    create_time DATETIME DEFAULT NULL COMMENT '创建时间',
    PRIMARY KEY (id),
    UNIQUE KEY uk_train_event_tenant_client (tenant_id, client_event_id),
    KEY idx_train_event_session (session_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='训练事件';

CREATE TABLE IF NOT EXISTS train_plan (
    id VARCHAR(64) NOT NULL COMMENT '主键，即planId',
    tenant_id VARCHAR(64) NOT NULL COMMENT '租户ID',
    user_id VARCHAR(64) NOT NULL COMMENT '用户ID',
    name VARCHAR(128) DEFAULT NULL COMMENT '计划名称',
    source_type VARCHAR(32) DEFAULT NULL COMMENT '来源类型',
    source_ref VARCHAR(128) DEFAULT NULL COMMENT '来源引用',
    plan_content LONGTEXT COMMENT '计划条目JSON',
    status INT DEFAULT NULL COMMENT '状态：1进行中 0已结束 2已暂停',
    start_time DATETIME DEFAULT NULL COMMENT '开始时间',
    end_time DATETIME DEFAULT NULL COMMENT '结束时间',
    create_time DATETIME DEFAULT NULL COMMENT '创建时间',
    update_time DATETIME DEFAULT NULL COMMENT '更新时间',
    PRIMARY KEY (id),
    KEY idx_train_plan_user (tenant_id, user_id, create_time)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='训练计划';

CREATE TABLE IF NOT EXISTS adaptive_audit (
    id VARCHAR(64) NOT NULL COMMENT '主键',
    tenant_id VARCHAR(64) NOT NULL COMMENT '租户ID',
    session_id VARCHAR(64) DEFAULT NULL COMMENT '会话业务ID',
    stats_snapshot TEXT COMMENT '统计快照JSON',
    current_difficulty_snapshot TEXT COMMENT '当前难度快照JSON',
    next_difficulty_snapshot TEXT COMMENT '下一局难度快照JSON',
    reasons_snapshot TEXT COMMENT '调整原因快照JSON',
    create_time DATETIME DEFAULT NULL COMMENT '创建时间',
    PRIMARY KEY (id),
    KEY idx_adaptive_audit_session (tenant_id, session_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='自适应难度审计';

CREATE TABLE IF NOT EXISTS achievement_definition (
    id BIGINT NOT NULL AUTO_INCREMENT COMMENT '自增主键',
    achievement_id VARCHAR(64) NOT NULL COMMENT '成就业务ID',
    tenant_id VARCHAR(64) NOT NULL COMMENT '租户ID',
    name VARCHAR(128) DEFAULT NULL COMMENT '成就名称',
    description VARCHAR(512) DEFAULT NULL COMMENT '成就描述',
    icon_url VARCHAR(512) DEFAULT NULL COMMENT '图标地址',
    sort_order INT NOT NULL DEFAULT 0 COMMENT '排序',
    status INT NOT NULL DEFAULT 1 COMMENT '是否启用：1是 0否',
    updated_at DATETIME DEFAULT NULL COMMENT '更新时间',
    PRIMARY KEY (id),
    UNIQUE KEY uk_achievement_definition_tenant_aid (tenant_id, achievement_id),
    KEY idx_achievement_definition_aid (achievement_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='成就定义';

CREATE TABLE IF NOT EXISTS achievement_rule (
    id BIGINT NOT NULL AUTO_INCREMENT COMMENT '自增主键',
    achievement_id VARCHAR(64) NOT NULL COMMENT '成就业务ID',
    trigger_event VARCHAR(64) NOT NULL COMMENT '触发事件',
    rule_type VARCHAR(64) NOT NULL COMMENT '规则类型',
    rule_params TEXT COMMENT '规则参数JSON',
    sort_order INT NOT NULL DEFAULT 0 COMMENT '排序',
    status INT NOT NULL DEFAULT 1 COMMENT '是否启用：1是 0否',
    PRIMARY KEY (id),
    KEY idx_achievement_rule_event (trigger_event, status, sort_order),
    KEY idx_achievement_rule_aid (achievement_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='成就解锁规则';

CREATE TABLE IF NOT EXISTS user_achievement (
    id BIGINT NOT NULL AUTO_INCREMENT COMMENT '自增主键',
    tenant_id VARCHAR(64) NOT NULL COMMENT '租户ID',
    user_id VARCHAR(64) NOT NULL COMMENT '用户ID',
    achievement_id VARCHAR(64) NOT NULL COMMENT '成就业务ID',
    unlocked_at DATETIME DEFAULT NULL COMMENT '解锁时间',
    created_at DATETIME DEFAULT NULL COMMENT '创建时间',
    PRIMARY KEY (id),
    UNIQUE KEY uk_user_achievement (tenant_id, user_id, achievement_id),
    KEY idx_user_achievement_unlocked (tenant_id, user_id, unlocked_at)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='用户成就解锁记录';

-- ct/configcenter

CREATE TABLE IF NOT EXISTS app_page_registry (
    id BIGINT NOT NULL AUTO_INCREMENT COMMENT '自增主键',
    page_code VARCHAR(64) NOT NULL COMMENT '页面编码',
    page_name VARCHAR(128) DEFAULT NULL COMMENT '页面显示名称',
    route VARCHAR(255) DEFAULT NULL COMMENT '路由path',
    platform VARCHAR(32) DEFAULT NULL COMMENT '支持端',
    page_group VARCHAR(64) DEFAULT NULL COMMENT '页面分组',
    configurable TINYINT NOT NULL DEFAULT 0 COMMENT '是否允许页面装修配置',
    enabled TINYINT NOT NULL DEFAULT 1 COMMENT '是否启用',
    sort_order INT NOT NULL DEFAULT 0 COMMENT '排序',
    params_whitelist VARCHAR(512) DEFAULT NULL COMMENT '参数白名单',
    PRIMARY KEY (id),
    UNIQUE KEY uk_app_page_registry_page_code (page_code)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='前端可导航页面注册表';

CREATE TABLE IF NOT EXISTS game_config (
    id BIGINT NOT NULL AUTO_INCREMENT COMMENT '自增主键',
    tenant_id VARCHAR(64) NOT NULL DEFAULT '' COMMENT '租户ID，默认租户为空串',
    game_id VARCHAR(64) NOT NULL COMMENT '游戏ID',
    version VARCHAR(32) NOT NULL COMMENT '配置版本',
    content LONGTEXT COMMENT '配置内容JSON',
    create_time DATETIME DEFAULT NULL COMMENT '创建时间',
    update_time DATETIME DEFAULT NULL COMMENT '更新时间',
    PRIMARY KEY (id),
    UNIQUE KEY uk_game_config_tenant_game_version (tenant_id, game_id, version)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='游戏参数配置';

CREATE TABLE IF NOT EXISTS game_category (
    id BIGINT NOT NULL AUTO_INCREMENT COMMENT '自增主键',
    value VARCHAR(64) NOT NULL COMMENT '分类值',
    display_name VARCHAR(128) DEFAULT NULL COMMENT '显示名称',
    description VARCHAR(512) DEFAULT NULL COMMENT '描述',
    icon VARCHAR(255) DEFAULT NULL COMMENT '图标',
    sort_order INT NOT NULL DEFAULT 0 COMMENT '排序',
    status TINYINT NOT NULL DEFAULT 1 COMMENT '状态',
    PRIMARY KEY (id),
    KEY idx_game_category_sort (sort_order)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='游戏分类配置';

CREATE TABLE IF NOT EXISTS plan_recommendation_rules (
    id BIGINT NOT NULL AUTO_INCREMENT COMMENT '自增主键',
    tenant_id VARCHAR(64) NOT NULL DEFAULT '' COMMENT '租户ID，默认租户为空串',
    content LONGTEXT COMMENT '规则内容JSON',
    PRIMARY KEY (id),
    UNIQUE KEY uk_plan_recommendation_rules_tenant (tenant_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='计划推荐规则配置';

CREATE TABLE IF NOT EXISTS app_document (
    id BIGINT NOT NULL AUTO_INCREMENT COMMENT '自增主键',
    tenant_id VARCHAR(64) NOT NULL DEFAULT '' COMMENT '租户ID，默认租户为空串',
    doc_type VARCHAR(64) NOT NULL COMMENT '文档类型',
    title VARCHAR(255) DEFAULT NULL COMMENT '标题',
    content LONGTEXT COMMENT '文档内容JSON',
    created_at DATETIME DEFAULT NULL COMMENT '创建时间',
    updated_at DATETIME DEFAULT NULL COMMENT '更新时间',
    PRIMARY KEY (id),
    UNIQUE KEY uk_app_document_tenant_type (tenant_id, doc_type)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='应用文档配置';

CREATE TABLE IF NOT EXISTS service_page_config (
    id BIGINT NOT NULL AUTO_INCREMENT COMMENT '自增主键',
    tenant_id VARCHAR(64) NOT NULL DEFAULT '' COMMENT '租户ID，默认租户为空串',
    title VARCHAR(255) DEFAULT NULL COMMENT '标题',
    subtitle VARCHAR(255) DEFAULT NULL COMMENT '副标题',
    created_at DATETIME DEFAULT NULL COMMENT '创建时间',
    updated_at DATETIME DEFAULT NULL COMMENT '更新时间',
    PRIMARY KEY (id),
    UNIQUE KEY uk_service_page_config_tenant (tenant_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='服务页配置';

CREATE TABLE IF NOT EXISTS service_page_card (
    id BIGINT NOT NULL AUTO_INCREMENT COMMENT '自增主键',
    tenant_id VARCHAR(64) NOT NULL DEFAULT '' COMMENT '租户ID，默认租户为空串',
    card_id VARCHAR(64) NOT NULL COMMENT '卡片ID',
    name VARCHAR(128) DEFAULT NULL COMMENT '名称',
    image_url VARCHAR(512) DEFAULT NULL COMMENT '图片URL',
    image_local VARCHAR(255) DEFAULT NULL COMMENT '本地图片',
    link_type VARCHAR(32) DEFAULT NULL COMMENT '跳转类型',
    link_value VARCHAR(512) DEFAULT NULL COMMENT '跳转值',
    sort_order INT NOT NULL DEFAULT 0 COMMENT '排序',
    enabled TINYINT NOT NULL DEFAULT 1 COMMENT '是否启用',
    created_at DATETIME DEFAULT NULL COMMENT '创建时间',
    updated_at DATETIME DEFAULT NULL COMMENT '更新时间',
    PRIMARY KEY (id),
    KEY idx_service_page_card_tenant_sort (tenant_id, enabled, sort_order)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='服务页功能卡片';

CREATE TABLE IF NOT EXISTS theme_profile (
    id BIGINT NOT NULL AUTO_INCREMENT COMMENT '自增主键',
    tenant_id VARCHAR(64) NOT NULL DEFAULT '' COMMENT '租户ID，默认租户为空串',
    mode VARCHAR(32) NOT NULL COMMENT '主题模式',
    tokens_json TEXT COMMENT '主题令牌JSON',
    updated_by VARCHAR(64) DEFAULT NULL COMMENT '更新人',
    updated_at DATETIME DEFAULT NULL COMMENT '更新时间',
    PRIMARY KEY (id),
    UNIQUE KEY uk_theme_profile_tenant_mode (tenant_id, mode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='主题令牌配置';

CREATE TABLE IF NOT EXISTS page_layout_template (
    id BIGINT NOT NULL AUTO_INCREMENT COMMENT '自增主键',
    tenant_id VARCHAR(64) NOT NULL DEFAULT '' COMMENT '租户ID，默认租户为空串',
    page_code VARCHAR(64) NOT NULL COMMENT '页面编码',
    template_id VARCHAR(64) NOT NULL COMMENT '模板ID',
    template_name VARCHAR(128) DEFAULT NULL COMMENT '模板名称',
    is_active TINYINT NOT NULL DEFAULT 0 COMMENT '是否生效',
    theme_mode VARCHAR(32) DEFAULT NULL COMMENT '显示模式',
    blocks_json LONGTEXT COMMENT '区块配置JSON数组',
    popups_json LONGTEXT COMMENT '弹窗配置JSON数组',
    created_by VARCHAR(64) DEFAULT NULL COMMENT '创建人',
    updated_by VARCHAR(64) DEFAULT NULL COMMENT '更新人',
    created_at DATETIME DEFAULT NULL COMMENT '创建时间',
    updated_at DATETIME DEFAULT NULL COMMENT '更新时间',
    PRIMARY KEY (id),
    UNIQUE KEY uk_page_layout_template_tenant_page_tpl (tenant_id, page_code, template_id),
    KEY idx_page_layout_template_active (tenant_id, page_code, is_active)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='页面布局模板版本';

CREATE TABLE IF NOT EXISTS page_preview_token (
    token VARCHAR(64) NOT NULL COMMENT '预览令牌',
    tenant_id VARCHAR(64) NOT NULL DEFAULT '' COMMENT '租户ID',
    page_code VARCHAR(64) NOT NULL COMMENT '页面编码',
    template_id VARCHAR(64) NOT NULL COMMENT '模板ID',
    expire_at DATETIME NOT NULL COMMENT '过期时间',
    created_at DATETIME DEFAULT NULL COMMENT '创建时间',
    PRIMARY KEY (token),
    KEY idx_page_preview_token_expire (expire_at)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='页面布局预览令牌';

-- ct/medication, ct/subscription

CREATE TABLE IF NOT EXISTS medication (
    id BIGINT NOT NULL AUTO_INCREMENT COMMENT '自增主键',
    tenant_id VARCHAR(64) NOT NULL COMMENT '租户ID',
    user_id VARCHAR(64) NOT NULL COMMENT '用户ID',
    name VARCHAR(255) NOT NULL COMMENT '药品名称',
    spec VARCHAR(255) NULL COMMENT '规格',
    dosage VARCHAR(128) NULL COMMENT '单次用量',
    frequency VARCHAR(64) NULL COMMENT '频次',
    frequency_detail VARCHAR(255) NULL COMMENT '频次说明',
    time_slots TEXT NULL COMMENT '服药时段 JSON 数组',
    start_date DATE NULL COMMENT '开始日期',
    end_date DATE NULL COMMENT '结束日期，空为长期',
    status INT NULL COMMENT '状态 1-进行中',
    remind_enabled INT NULL COMMENT '是否提醒 0/1',
    remind_minutes_before INT NULL COMMENT '提前提醒分钟数',
    note VARCHAR(1000) NULL COMMENT '备注',
    drug_id VARCHAR(64) NULL COMMENT '药品库ID',
    created_at DATETIME NULL COMMENT '创建时间',
    updated_at DATETIME NULL COMMENT '更新时间',
    PRIMARY KEY (id),
    KEY idx_medication_tenant_user_status (tenant_id, user_id, status)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='用药计划';

CREATE TABLE IF NOT EXISTS medication_log (
    id BIGINT NOT NULL AUTO_INCREMENT COMMENT '自增主键',
    tenant_id VARCHAR(64) NOT NULL COMMENT '租户ID',
    user_id VARCHAR(64) NOT NULL COMMENT '用户ID',
    medication_id BIGINT NOT NULL COMMENT '用药计划ID',
    log_date DATE NOT NULL COMMENT '打卡日期',
    time_slot VARCHAR(64) NOT NULL COMMENT '时段',
    action VARCHAR(32) NULL COMMENT 'taken / skipped',
    action_time DATETIME NULL COMMENT '打卡时间',
    note VARCHAR(1000) NULL COMMENT '备注',
    created_at DATETIME NULL COMMENT '创建时间',
    PRIMARY KEY (id),
    UNIQUE KEY uk_medication_log_slot (tenant_id, user_id, medication_id, log_date, time_slot),
    KEY idx_medication_log_user_date (tenant_id, user_id, log_date)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='用药打卡记录';

CREATE TABLE IF NOT EXISTS payment_order (
    id VARCHAR(64) NOT NULL COMMENT '主键',
    tenant_id VARCHAR(64) NULL COMMENT '租户ID',
    user_id VARCHAR(64) NULL COMMENT '用户ID',
    order_no VARCHAR(64) NOT NULL COMMENT '订单号',
    plan_type VARCHAR(32) NULL COMMENT '套餐类型',
    channel VARCHAR(32) NULL COMMENT '支付渠道',
    status VARCHAR(16) NULL COMMENT 'PENDING / PAID',
    amount DECIMAL(10,2) NULL COMMENT '金额',
    pay_transaction_id VARCHAR(128) NULL COMMENT '支付平台交易号',
    pay_time DATETIME NULL COMMENT '支付时间',
    create_time DATETIME NULL COMMENT '创建时间',
    update_time DATETIME NULL COMMENT '更新时间',
    PRIMARY KEY (id),
    UNIQUE KEY uk_payment_order_no (order_no),
    KEY idx_payment_order_tenant_user (tenant_id, user_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='支付订单';

CREATE TABLE IF NOT EXISTS user_subscription (
    id VARCHAR(64) NOT NULL COMMENT '主键',
    tenant_id VARCHAR(64) NULL COMMENT '租户ID',
    user_id VARCHAR(64) NULL COMMENT '用户ID',
    plan_type VARCHAR(32) NULL COMMENT '套餐类型',
    status INT NULL COMMENT '状态 1-有效',
    start_time DATETIME NULL COMMENT '开始时间',
    end_time DATETIME NULL COMMENT '结束时间',
    order_id VARCHAR(64) NULL COMMENT '开通订单ID',
    amount DECIMAL(10,2) NULL COMMENT '金额',
    create_time DATETIME NULL COMMENT '创建时间',
    update_time DATETIME NULL COMMENT '更新时间',
    PRIMARY KEY (id),
    KEY idx_user_subscription_active (tenant_id, user_id, status, end_time)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='用户订阅';

CREATE TABLE IF NOT EXISTS t_standard_drug (
    id VARCHAR(64) NOT NULL COMMENT '标准药品ID',
    base_id VARCHAR(64) NULL COMMENT '标准药品编码',
    goods_code VARCHAR(64) NULL COMMENT 'HIS药品编码',
    goods_name VARCHAR(255) NULL COMMENT 'HIS药品名称',
    goods_standard_code VARCHAR(64) NULL COMMENT '标准id',
    company_name_sc VARCHAR(255) NULL COMMENT '生产企业名称',
    business_license VARCHAR(128) NULL COMMENT '生产许可证',
    registered_product_name VARCHAR(255) NULL COMMENT '注册商品名',
    approval_code VARCHAR(128) NULL COMMENT '文号',
    registered_medicinemodel VARCHAR(255) NULL COMMENT '注册剂型',
    registered_outlook VARCHAR(255) NULL COMMENT '注册规格',
    product_code VARCHAR(64) NULL COMMENT '产品编码',
    product_name VARCHAR(255) NULL COMMENT '产品名称',
    product_medicinemodel VARCHAR(255) NULL COMMENT '产品剂型',
    reality_medicinemodel VARCHAR(255) NULL COMMENT '实际剂型',
    reality_outlook VARCHAR(255) NULL COMMENT '实际规格',
    material_name VARCHAR(255) NULL COMMENT '材料说明',
    indication TEXT NULL COMMENT '适应症',
    usage_dosage TEXT NULL COMMENT '用法用量',
    drug_validity_date VARCHAR(64) NULL COMMENT '有效期',
    min_unit VARCHAR(32) NULL COMMENT '最小单位',
    unit VARCHAR(32) NULL COMMENT '常用单位',
    factor INT NULL COMMENT '换算系数',
    is_child_drugs INT NULL COMMENT '是否中药配方颗粒 1是 0否',
    is_otc INT NULL COMMENT '0 注射药 1 西药 2 中药 3 手术材料',
    listing_holder VARCHAR(255) NULL COMMENT '上市持有人',
    market_state VARCHAR(64) NULL COMMENT '变更状态',
    data_souce VARCHAR(64) NULL COMMENT '数据来源',
    version VARCHAR(64) NULL COMMENT '版本号',
    product_remark VARCHAR(1000) NULL COMMENT '产品备注',
    subpackager VARCHAR(255) NULL COMMENT '分包装商',
    product_insurance_type VARCHAR(32) NULL COMMENT '医保类别',
    create_time DATETIME NULL COMMENT '创建时间',
    update_time DATETIME NULL COMMENT '更新时间',
    PRIMARY KEY (id),
    UNIQUE KEY uk_standard_drug_base_id (base_id),
    KEY idx_standard_drug_goods_code (goods_code)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='标准药物字典表';
