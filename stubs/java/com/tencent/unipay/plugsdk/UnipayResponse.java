// Stand-in for the pay plugin's answer (a billing service: not rebuilt here).
package com.tencent.unipay.plugsdk;

public class UnipayResponse {
    public int resultCode;
    public int payChannel;
    public int payState;
    public int provideState;
    public int realSaveNum;
    public String resultMsg = "";
    public String extendInfo = "";
}
