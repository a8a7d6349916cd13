// Stand-in for the pay plugin's game-coin request (a billing service: not rebuilt here).
package com.tencent.unipay.request;

public class UnipayGameRequest {
    public String offerId;
    public String openId;
    public String openKey;
    public String sessionId;
    public String sessionType;
    public String zoneId;
    public String pf;
    public String pfKey;
    public String acctType;
    public int resId;
    public boolean isCanChange;
    public String saveValue;
}
