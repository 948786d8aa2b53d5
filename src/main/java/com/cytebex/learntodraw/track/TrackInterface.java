package com.cytebex.learntodraw.track;

import java.util.Map;

/**
 * 用户行为统计接口
 */
public interface TrackInterface {

    /**
     * 初始化
     */
    void initialization();

    /**
     * 页面开始
     *
     * @param pageName
     */
    void onPageStart(String pageName);

    /**
     * 页面结束
     *
     * @param pageName
     */
    void onPageEnd(String pageName);

    /**
     * 设置事件
     *
     * @param pageName 页面
     * @param EventID  事件类型
     */
    void onEvent(String pageName, String EventID);

    /**
     * 设置事件
     *
     * @param pageName 页面
     * @param EventID  事件类型
     * @param id       事件名称
     */
    void onEvent(String pageName, String EventID, String id);

    /**
     * 设置事件
     *
     * @param pageName 页面
     * @param EventID  事件类型
     * @param id       事件名称
     * @param Map      扩展字段
     */
    void onEvent(String pageName, String EventID, String id, Map Map);
}
