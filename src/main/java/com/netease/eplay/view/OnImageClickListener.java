/*
 * Receives the position of a tapped image in the local image grid.
 */
package com.netease.eplay.view;

/**
 * 本地图片item点击监听接口
 *
 */
public interface OnImageClickListener {
    void onImageClick(int position);
}
