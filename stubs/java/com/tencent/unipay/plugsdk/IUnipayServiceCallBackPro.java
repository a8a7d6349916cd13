// Stand-in for the pay plugin's callback interface (a billing service: not rebuilt here).
package com.tencent.unipay.plugsdk;

import android.os.RemoteException;

public interface IUnipayServiceCallBackPro {
    void UnipayNeedLogin() throws RemoteException;

    void UnipayCallBack(UnipayResponse response) throws RemoteException;

    abstract class Stub implements IUnipayServiceCallBackPro {
    }
}
