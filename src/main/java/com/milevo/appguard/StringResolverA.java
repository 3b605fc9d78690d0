package com.milevo.appguard;

import android.support.v4.soft.D;
import android.support.v4.soft.VV;

public class StringResolverA {
    public StringResolverA() {
    }

    public String resolveStringA() {
        int KC = D.IIj() ^ VV.IIl;
        char[] key = {};

        return new String(key);
    }

}
