/*
 * One-method callback, onLike, taking no arguments and returning nothing.
 */
package com.netease.eplay.view;

public interface OnLikeSuccessListener {
    void onLike();
}
