-- 初始数据：每次启动执行，INSERT IGNORE 按主键/唯一键去重

-- family, healthcheck, healthindicator, settings, tenant, user: seed rows (INSERT IGNORE, fixed keys)

-- 演示租户：X-Tenant-Id 为 demo
INSERT IGNORE INTO tenant (id, tenant_code, name) VALUES ('demo', 'demo', '演示租户');

-- 健康问卷类型：dimension_config 为 [{dimensionId, dimensionName, maxScore}]，
-- question_config 为 [{questionId, dimensionId, title, maxScore, options:[{value, label, score}]}]，
-- 记录中的 dimensionScores.dimensionId / answers.questionId / answers.value 与之对应
INSERT IGNORE INTO health_check_type
    (id, check_type_id, name, brief, duration_text, total_score, question_count_hint, priority, sort_order,
     dimension_config, question_config, enabled)
VALUES
(1, 'sleep_quality', '睡眠质量自评', '了解近一个月的入睡和睡眠维持情况', '约2分钟', 12, '4题', 'high', 1,
 '[{"dimensionId":"sleep_onset","dimensionName":"入睡情况","maxScore":6},{"dimensionId":"sleep_maintain","dimensionName":"睡眠维持","maxScore":6}]',
 '[{"questionId":"sq1","dimensionId":"sleep_onset","title":"最近一个月，您通常躺下后多久能入睡？","maxScore":3,"options":[{"value":"A","label":"15分钟以内","score":0},{"value":"B","label":"16-30分钟","score":1},{"value":"C","label":"31-60分钟","score":2},{"value":"D","label":"60分钟以上","score":3}]},{"questionId":"sq2","dimensionId":"sleep_onset","title":"最近一个月，您因难以入睡而困扰的频率是？","maxScore":3,"options":[{"value":"A","label":"没有","score":0},{"value":"B","label":"每周少于1次","score":1},{"value":"C","label":"每周1-2次","score":2},{"value":"D","label":"每周3次及以上","score":3}]},{"questionId":"sq3","dimensionId":"sleep_maintain","title":"最近一个月，您夜间醒来或早醒的频率是？","maxScore":3,"options":[{"value":"A","label":"没有","score":0},{"value":"B","label":"每周少于1次","score":1},{"value":"C","label":"每周1-2次","score":2},{"value":"D","label":"每周3次及以上","score":3}]},{"questionId":"sq4","dimensionId":"sleep_maintain","title":"最近一个月，您白天感到困倦、精力不足的频率是？","maxScore":3,"options":[{"value":"A","label":"没有","score":0},{"value":"B","label":"每周少于1次","score":1},{"value":"C","label":"每周1-2次","score":2},{"value":"D","label":"每周3次及以上","score":3}]}]',
 1),
(2, 'mood_state', '情绪状态自评', '了解近两周的焦虑和低落情绪', '约2分钟', 12, '4题', 'normal', 2,
 '[{"dimensionId":"anxiety","dimensionName":"焦虑","maxScore":6},{"dimensionId":"depression","dimensionName":"情绪低落","maxScore":6}]',
 '[{"questionId":"mq1","dimensionId":"anxiety","title":"最近两周，您感到紧张、不安或烦躁的频率是？","maxScore":3,"options":[{"value":"A","label":"完全没有","score":0},{"value":"B","label":"有几天","score":1},{"value":"C","label":"一半以上时间","score":2},{"value":"D","label":"几乎每天","score":3}]},{"questionId":"mq2","dimensionId":"anxiety","title":"最近两周，您无法停止或控制担忧的频率是？","maxScore":3,"options":[{"value":"A","label":"完全没有","score":0},{"value":"B","label":"有几天","score":1},{"value":"C","label":"一半以上时间","score":2},{"value":"D","label":"几乎每天","score":3}]},{"questionId":"mq3","dimensionId":"depression","title":"最近两周，您做事时提不起兴趣或没有乐趣的频率是？","maxScore":3,"options":[{"value":"A","label":"完全没有","score":0},{"value":"B","label":"有几天","score":1},{"value":"C","label":"一半以上时间","score":2},{"value":"D","label":"几乎每天","score":3}]},{"questionId":"mq4","dimensionId":"depression","title":"最近两周，您感到心情低落或没有希望的频率是？","maxScore":3,"options":[{"value":"A","label":"完全没有","score":0},{"value":"B","label":"有几天","score":1},{"value":"C","label":"一半以上时间","score":2},{"value":"D","label":"几乎每天","score":3}]}]',
 1);

-- ct/achievement：演示租户 demo 的成就定义（固定主键 + (tenant_id, achievement_id) 唯一键，重复执行不重复插入）
INSERT IGNORE INTO achievement_definition (id, achievement_id, tenant_id, name, description, icon_url, sort_order, status, updated_at) VALUES
(1, 'first_train', 'demo', '初次训练', '完成第一次训练', NULL, 10, 1, NOW()),
(2, 'train_10', 'demo', '训练十次', '累计完成 10 次训练', NULL, 20, 1, NOW()),
(3, 'perfect_session', 'demo', '完美一局', '单局答对率达到 100%', NULL, 30, 1, NOW()),
(4, 'early_bird', 'demo', '晨练达人', '在早上 5 点到 9 点之间完成一次训练', NULL, 40, 1, NOW()),
(5, 'streak_7_days', 'demo', '坚持一周', '连续 7 天完成训练', NULL, 50, 1, NOW()),
(6, 'train_30_days', 'demo', '训练满月', '首次训练完成满 30 天', NULL, 60, 1, NOW()),
(7, 'first_health_check', 'demo', '首次体检', '完成第一次健康检测', NULL, 70, 1, NOW()),
(8, 'health_check_10', 'demo', '健康守护', '累计完成 10 次健康检测', NULL, 80, 1, NOW()),
(9, 'first_report_share', 'demo', '分享报告', '第一次分享健康报告', NULL, 90, 1, NOW());

-- ct/achievement：成就解锁规则（不分租户，固定主键），覆盖全部已注册 ruleType 与 TRAIN_END / HEALTH_CHECK_SAVE / REPORT_SHARE 事件
-- rule_params 按各求值器读取的键：COUNT_GE {target, value}，DAYS_SINCE_FIRST_GE {days}，PERFECT_SESSION {minCorrectRate(百分比)}，
-- STREAK_DAYS {days}，TIME_RANGE_HOUR {startHour, endHour}（左闭右开），FIRST_TIME 与 REPORT_ONCE 不读参数
INSERT IGNORE INTO achievement_rule (id, achievement_id, trigger_event, rule_type, rule_params, sort_order, status) VALUES
(1, 'first_train', 'TRAIN_END', 'COUNT_GE', '{"target": "train_count", "value": 1}', 10, 1),
(2, 'train_10', 'TRAIN_END', 'COUNT_GE', '{"target": "train_count", "value": 10}', 20, 1),
(3, 'perfect_session', 'TRAIN_END', 'PERFECT_SESSION', '{"minCorrectRate": 100}', 30, 1),
(4, 'early_bird', 'TRAIN_END', 'TIME_RANGE_HOUR', '{"startHour": 5, "endHour": 9}', 40, 1),
(5, 'streak_7_days', 'TRAIN_END', 'STREAK_DAYS', '{"days": 7}', 50, 1),
(6, 'train_30_days', 'TRAIN_END', 'DAYS_SINCE_FIRST_GE', '{"days": 30}', 60, 1),
(7, 'first_health_check', 'HEALTH_CHECK_SAVE', 'FIRST_TIME', '{}', 70, 1),
(8, 'health_check_10', 'HEALTH_CHECK_SAVE', 'COUNT_GE', '{"target": "health_check_count", "value": 10}', 80, 1),
(9, 'first_report_share', 'REPORT_SHARE', 'REPORT_ONCE', '{}', 90, 1);

-- ct/configcenter：可导航页面（固定主键 + page_code 唯一键，重复执行不重复插入）
INSERT IGNORE INTO app_page_registry (id, page_code, page_name, route, platform, page_group, configurable, enabled, sort_order, params_whitelist) VALUES
(1, 'home', '首页', '/pages/home/index', 'miniapp', 'main', 1, 1, 10, ''),
(2, 'mine', '我的', '/pages/mine/index', 'miniapp', 'main', 1, 1, 20, ''),
(3, 'train_game', '训练游戏', '/pages/train/game/index', 'miniapp', 'train', 0, 1, 30, 'gameId,levelId,planId'),
(4, 'content_detail', '内容详情', '/pages/content/detail/index', 'miniapp', 'content', 0, 1, 40, 'contentId');

-- t_standard_drug 演示药品（按主键去重）
-- 列含义按 DrugCatalogServiceImpl 的读法：*_outlook 为规格，*_medicinemodel 为剂型，min_unit 为最小单位，unit 为包装单位

INSERT IGNORE INTO t_standard_drug (id, base_id, goods_code, goods_name, company_name_sc, registered_product_name,
    registered_medicinemodel, registered_outlook, product_name, reality_medicinemodel, reality_outlook,
    indication, usage_dosage, min_unit, unit, factor, is_child_drugs, is_otc, data_souce, version, create_time, update_time)
VALUES ('drug-0001', 'demo-drug-0001', 'D0001', '阿司匹林肠溶片', '拜耳医药保健有限公司', '拜阿司匹灵',
    '肠溶片', '100mg', '阿司匹林肠溶片', '肠溶片', '100mg',
    '用于降低急性心肌梗死疑似患者的发病风险，预防心肌梗死复发，中风的二级预防，降低短暂性脑缺血发作及其继发脑卒中的风险。',
    '口服。肠溶片应饭前用适量水送服。一日1次，一次100mg，或遵医嘱。', '片', '盒', 30, 0, 1, 'demo', '1', '2024-01-01 00:00:00', '2024-01-01 00:00:00');

INSERT IGNORE INTO t_standard_drug (id, base_id, goods_code, goods_name, company_name_sc, registered_product_name,
    registered_medicinemodel, registered_outlook, product_name, reality_medicinemodel, reality_outlook,
    indication, usage_dosage, min_unit, unit, factor, is_child_drugs, is_otc, data_souce, version, create_time, update_time)
VALUES ('drug-0002', 'demo-drug-0002', 'D0002', '苯磺酸氨氯地平片', '辉瑞制药有限公司', '络活喜',
    '片剂', '5mg', '苯磺酸氨氯地平片', '片剂', '5mg',
    '高血压，慢性稳定性心绞痛，血管痉挛性心绞痛。',
    '口服。治疗高血压的起始剂量为一次5mg，一日1次，最大剂量为一次10mg，一日1次，或遵医嘱。', '片', '盒', 7, 0, 1, 'demo', '1', '2024-01-01 00:00:00', '2024-01-01 00:00:00');

INSERT IGNORE INTO t_standard_drug (id, base_id, goods_code, goods_name, company_name_sc, registered_product_name,
    registered_medicinemodel, registered_outlook, product_name, reality_medicinemodel, reality_outlook,
    indication, usage_dosage, min_unit, unit, factor, is_child_drugs, is_otc, data_souce, version, create_time, update_time)
VALUES ('drug-0003', 'demo-drug-0003', 'D0003', '盐酸二甲双胍片', '中美上海施贵宝制药有限公司', '格华止',
    '片剂', '0.5g', '盐酸二甲双胍片', '片剂', '0.5g',
    '用于单纯饮食控制及体育锻炼治疗无效的2型糖尿病。',
    '口服。起始剂量为一次0.5g，一日2次，随餐服用，可根据血糖逐渐加量，或遵医嘱。', '片', '盒', 20, 0, 1, 'demo', '1', '2024-01-01 00:00:00', '2024-01-01 00:00:00');

INSERT IGNORE INTO t_standard_drug (id, base_id, goods_code, goods_name, company_name_sc, registered_product_name,
    registered_medicinemodel, registered_outlook, product_name, reality_medicinemodel, reality_outlook,
    indication, usage_dosage, min_unit, unit, factor, is_child_drugs, is_otc, data_souce, version, create_time, update_time)
VALUES ('drug-0004', 'demo-drug-0004', 'D0004', '瑞舒伐他汀钙片', '阿斯利康制药有限公司', '可定',
    '片剂', '10mg', '瑞舒伐他汀钙片', '片剂', '10mg',
    '用于经饮食控制和其他非药物治疗仍不能适当控制血脂异常的原发性高胆固醇血症或混合型血脂异常症。',
    '口服。常用起始剂量为一次5mg，一日1次，可在一天中任何时候服用，进食或空腹均可，或遵医嘱。', '片', '盒', 7, 0, 1, 'demo', '1', '2024-01-01 00:00:00', '2024-01-01 00:00:00');

INSERT IGNORE INTO t_standard_drug (id, base_id, goods_code, goods_name, company_name_sc, registered_product_name,
    registered_medicinemodel, registered_outlook, product_name, reality_medicinemodel, reality_outlook,
    indication, usage_dosage, min_unit, unit, factor, is_child_drugs, is_otc, data_souce, version, create_time, update_time)
VALUES ('drug-0005', 'demo-drug-0005', 'D0005', '硫酸氢氯吡格雷片', '赛诺菲(杭州)制药有限公司', '波立维',
    '片剂', '75mg', '硫酸氢氯吡格雷片', '片剂', '75mg',
    '用于近期心肌梗死、近期缺血性卒中或确诊外周动脉性疾病的患者，以及急性冠脉综合征患者，预防动脉粥样硬化血栓形成事件。',
    '口服。一次75mg，一日1次，与或不与食物同服，或遵医嘱。', '片', '盒', 7, 0, 1, 'demo', '1', '2024-01-01 00:00:00', '2024-01-01 00:00:00');

INSERT IGNORE INTO t_standard_drug (id, base_id, goods_code, goods_name, company_name_sc, registered_product_name,
    registered_medicinemodel, registered_outlook, product_name, reality_medicinemodel, reality_outlook,
    indication, usage_dosage, min_unit, unit, factor, is_child_drugs, is_otc, data_souce, version, create_time, update_time)
VALUES ('drug-0006', 'demo-drug-0006', 'D0006', '硝苯地平控释片', '拜耳医药保健有限公司', '拜新同',
    '控释片', '30mg', '硝苯地平控释片', '控释片', '30mg',
    '高血压，冠心病，慢性稳定型心绞痛。',
    '口服。一次30mg，一日1次，整片吞服，不可咀嚼或掰断，或遵医嘱。', '片', '盒', 7, 0, 1, 'demo', '1', '2024-01-01 00:00:00', '2024-01-01 00:00:00');

INSERT IGNORE INTO t_standard_drug (id, base_id, goods_code, goods_name, company_name_sc, registered_product_name,
    registered_medicinemodel, registered_outlook, product_name, reality_medicinemodel, reality_outlook,
    indication, usage_dosage, min_unit, unit, factor, is_child_drugs, is_otc, data_souce, version, create_time, update_time)
VALUES ('drug-0007', 'demo-drug-0007', 'D0007', '阿莫西林胶囊', '珠海联邦制药股份有限公司', '阿莫仙',
    '胶囊剂', '0.25g', '阿莫西林胶囊', '胶囊剂', '0.25g',
    '用于敏感菌所致的上呼吸道感染、泌尿生殖道感染、皮肤软组织感染及下呼吸道感染。',
    '口服。成人一次0.5g，每6至8小时1次，一日剂量不超过4g，或遵医嘱。', '粒', '盒', 24, 0, 1, 'demo', '1', '2024-01-01 00:00:00', '2024-01-01 00:00:00');

INSERT IGNORE INTO t_standard_drug (id, base_id, goods_code, goods_name, company_name_sc, registered_product_name,
    registered_medicinemodel, registered_outlook, product_name, reality_medicinemodel, reality_outlook,
    indication, usage_dosage, min_unit, unit, factor, is_child_drugs, is_otc, data_souce, version, create_time, update_time)
VALUES ('drug-0008', 'demo-drug-0008', 'D0008', '对乙酰氨基酚缓释片', '上海强生制药有限公司', '泰诺林',
    '缓释片', '0.65g', '对乙酰氨基酚缓释片', '缓释片', '0.65g',
    '用于普通感冒或流行性感冒引起的发热，也用于缓解轻至中度疼痛，如头痛、关节痛、偏头痛、牙痛、肌肉痛、神经痛、痛经。',
    '口服。成人及12岁以上儿童一次1至2片，若持续发热或疼痛，可间隔8小时重复用药一次，24小时内不超过3次。', '片', '盒', 18, 0, 1, 'demo', '1', '2024-01-01 00:00:00', '2024-01-01 00:00:00');

INSERT IGNORE INTO t_standard_drug (id, base_id, goods_code, goods_name, company_name_sc, registered_product_name,
    registered_medicinemodel, registered_outlook, product_name, reality_medicinemodel, reality_outlook,
    indication, usage_dosage, min_unit, unit, factor, is_child_drugs, is_otc, data_souce, version, create_time, update_time)
VALUES ('drug-0009', 'demo-drug-0009', 'D0009', '布洛芬混悬液', '上海强生制药有限公司', '美林',
    '口服混悬剂', '100ml:2g', '布洛芬混悬液', '口服混悬剂', '100ml:2g',
    '用于儿童普通感冒或流行性感冒引起的发热，也用于缓解儿童轻至中度疼痛，如头痛、关节痛、偏头痛、牙痛、肌肉痛、神经痛。',
    '口服。12岁以下儿童按年龄与体重用量，若持续发热或疼痛，可间隔4至6小时重复用药一次，24小时内不超过4次，或遵医嘱。', 'ml', '瓶', 100, 0, 1, 'demo', '1', '2024-01-01 00:00:00', '2024-01-01 00:00:00');
