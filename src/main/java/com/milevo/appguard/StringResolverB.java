package com.milevo.appguard;

import android.support.v4.soft.D;
import android.support.v4.soft.VV;

public class StringResolverB {
    public StringResolverB() {
    }

    public String resolveStringB() {
        int KC = D.llj() ^ VV.IIl;
        char[] key = {};

        return new String(key);
    }
}
