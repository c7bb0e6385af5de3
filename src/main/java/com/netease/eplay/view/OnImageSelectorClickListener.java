/*
 * Receives a selector tap; returning true shows the button as selected.
 */
package com.netease.eplay.view;

/**
 * 本地图片item选择按钮点击监听接口
 *
 */
public interface OnImageSelectorClickListener {
    boolean onItemSelect(int position);
}
