/*
 * Implementers receive the clicked row's object as Object and must cast it.
 */
package com.torrabex.onecode.impl;

/**
 * 列表行点击回调：参数为被点击行的数据对象（ForumBean、PostListBean、NewsListBean 等）
 */
public interface MainClickListener {
    void OnMainClickListener(Object object);
}
