package com.cytebex.learntodraw.event;

/**
 * 通知我的界面刷新数据
 */
public class NotifyMineEvent {
}
