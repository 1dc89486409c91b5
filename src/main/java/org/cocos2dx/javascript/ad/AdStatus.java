package org.cocos2dx.javascript.ad;

/**
 * Lifecycle states of a video ad: loading states first, then display states.
 */
public enum AdStatus {
    /********  视频广告加载 *************/
    NEW_CREATE,     //初始化加载一个广告
    LOADING,        //广告加载中
    LOAD_FINISH,    //广告加载完成
    LOAD_ERROR,     //广告加载失败

    /********  视频广告展示 *************/
    PER_SHOW,       //广告展示前
    SHOWING,        //广告展示中
    SHOW_FINISH,    //广告展示结束
    SHOW_ERROR,     //广告展示失败
    CLOSED          //广告视频用户被动关闭
}
