package com.cytebex.learntodraw.event;

/**
 * 作品列表已更新，通知我的界面刷新
 */
public class WorksChangedEvent {
}
