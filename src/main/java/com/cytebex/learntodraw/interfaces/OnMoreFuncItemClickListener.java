/*
 * Callbacks for the more-functions list: new, download, edit, delete and share, each given the
 * index and item.
 */
package com.cytebex.learntodraw.interfaces;

/**
 * 更多功能界面条目点击事件
 */
public interface OnMoreFuncItemClickListener<T> {
  void onNewClick(int index, T t);

  void onDownLoadClick(int index, T t);

  void onEditClick(int index, T t);

  void onDeleteClick(int index, T t);

  void onShareClick(int index, T t);
}
