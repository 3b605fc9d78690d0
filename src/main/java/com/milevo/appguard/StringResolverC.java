package com.milevo.appguard;

import android.support.v4.soft.D;
import android.support.v4.soft.VV;

public class StringResolverC {
    public StringResolverC() {
    }

    public String resolveStringC() {
        int KC = D.llj() ^ VV.Il1;
        char[] key = {};

        return new String(key);
    }
}
