/*
 * App-update data: force flag and type, target version, download link and a two-language message.
 */
package com.cytebex.learntodraw.bean;

public class AppUpdataInfo {
    public int forceUpdate;
    public String forceUpdateVersion;
    public String forceUpdateLink;

    public AppUpdataInfoMessage msg;

    /**
     * 升级类型
     */
    public int forceType;
}
