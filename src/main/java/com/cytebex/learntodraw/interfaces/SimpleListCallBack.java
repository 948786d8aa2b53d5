/*
 * Generic adapter click callback that passes the clicked item and its position.
 */
package com.cytebex.learntodraw.interfaces;

/**
 * 适配器点击事件
 */
public interface SimpleListCallBack<T> {
  void onItemClicked(T item, int position);
}
