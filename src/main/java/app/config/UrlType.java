package app.config;

/**
 * Names the kind of page a URL opens.
 */
public enum UrlType {
    UrlTypeFeedBack,//意见反馈
    UrlTypeMoreApp,//更多应用
    UrlTypeUserAgreement,//用户许可协议
    UrlTypePrivacy,// 隐私保护
}
