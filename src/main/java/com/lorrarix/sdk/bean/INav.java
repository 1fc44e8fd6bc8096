package com.lorrarix.sdk.bean;

/**
 * 远程导航工具: the core hands it the destinations the user asked for.
 */
public interface INav {
    enum NavPlanType {
        NAV_PLAN_TYPE_RECOMMEND
    }

    void NavigateTo(NavPlanType planType, NavigateInfo info);
}
