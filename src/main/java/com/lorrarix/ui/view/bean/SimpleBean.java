/*
 * Mutable holder of one simple-list row; both titles start null.
 */
package com.lorrarix.ui.view.bean;

/**
 * 简单列表的条目：左侧标题和右侧标题
 */
public class SimpleBean {
    public String title;
    public String rightTitle;
}
