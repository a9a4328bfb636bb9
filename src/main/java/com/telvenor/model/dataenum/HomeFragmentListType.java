package com.telvenor.model.dataenum;

/**
 * 首页列表数据类型
 */
public enum HomeFragmentListType {
    /**
     * Each constant marks one kind of row in the home list.
     */
    HOME_TEST_USER_TIZHI_TYPE,//测试类型首页
    HOME_SCENE_LIST_TYPE,//场景列表入口
    HOME_METHOD_TYPE, //常用方案列表入口
    HOME_SYMPTOM_PLAN_METHOD_TYPE,//症状改善方案列表入口
    HOME_SYMPTOM_PLAN_METHOD_HEADER,//症状改善方案列表头
    HOME_SYMPTOM_PLAN_METHOD_FOOTER,//症状改善方案列表尾
    SYMPTOM_TYPE_HABIT,//更多习惯
    SYMPTOM_PHASE_NOTICE,//重点关注
    GOOD_HABIT,//好习惯
    SYMPTOM_PLAN_V3,//新方案map
    GROUP,//个性分组
    UNREAD_NOTIFICATION,//未读推送通知
    PREPARE_START_PLAN//准备中方案
}
