// Stand-in for the Umeng share SDK's com.umeng.socialize.bean.SHARE_MEDIA: the platforms, with the SDK's short names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("wxsession"),
    WEIXIN_CIRCLE("wxtimeline"),
    WEIXIN_FAVORITE("wxfavorite"),
    QQ("qq"),
    QZONE("qzone"),
    SINA("sina");

    private final String name;

    SHARE_MEDIA(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
