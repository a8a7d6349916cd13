// Stand-in for Tencent's platform SDK (a sign-in service: not rebuilt here): the app ids handed to WGPlatform.
package com.tencent.msdk.api;

public class MsdkBaseInfo {
    public String qqAppId = "";
    public String qqAppKey = "";
    public String wxAppId = "";
    public String wxAppKey = "";
    public String offerId = "";
}
