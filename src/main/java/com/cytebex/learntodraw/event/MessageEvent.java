package com.cytebex.learntodraw.event;

/**
 * 绘画页的通知事件
 */
public class MessageEvent {
}
