package com.qualazo.qualazo.widget;

/**
 * 通用分享类型
 */
public enum CommonShareType {
    /**
     * Declaration order does not set display order; the list given to CommonShareDialog does.
     */
    WECHAT,   //微信好友
    FRIENDS,// 朋友圈
    QQ,  //QQ
    QZONE, // 空间
    WEIBO, // 微博
    FACEBOOK,
    MESSAGE, // 短信
    TWITTER
}
