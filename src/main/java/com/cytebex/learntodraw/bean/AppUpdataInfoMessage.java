/*
 * Update message text in Chinese (zh) and English (en).
 */
package com.cytebex.learntodraw.bean;

public class AppUpdataInfoMessage {
    public String zh;
    public String en;
}
