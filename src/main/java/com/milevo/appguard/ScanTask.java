package com.milevo.appguard;

import android.os.AsyncTask;
import android.support.v4.soft.D;
import android.support.v4.soft.VV;

import com.mellavo.trial.SignatureProvider;
import com.mellavo.trial.ValueComparer;
import com.mellavo.trial.ResultReporter;
import com.mellavo.trial.Connector;

class ScanTask extends AsyncTask<String, Integer, String> {

    // Each output char is built from a pair: low byte keyed by D.jj1(), high byte keyed by VV.iIi, then XORed with VV.lil
    public static String decodeCallKey(char[] encoded) {
        char[] decoded = new char[encoded.length / 2];
        int key = D.jj1();
        for (int i = 0; i < encoded.length; i += 2) {
            char low = (char) (encoded[i] ^ key >> i / 2 % 4 * 8 & 0xff);
            char high = (char) ((encoded[i + 1] ^ VV.iIi[i / 2 % 4]) << 8);
            decoded[i / 2] = (char) (((high | low) ^ VV.lil) & 0xffff);
        }
        return new String(decoded);
    }

    // Same scheme as decodeCallKey, but the final XOR uses VV.Il1
    public static String decodeArgument(char[] encoded) {
        char[] decoded = new char[encoded.length / 2];
        int key = D.jj1();
        for (int i = 0; i < encoded.length; i += 2) {
            char low = (char) (encoded[i] ^ key >> i / 2 % 4 * 8 & 0xff);
            char high = (char) ((encoded[i + 1] ^ VV.iIi[i / 2 % 4]) << 8);
            decoded[i / 2] = (char) (((high | low) ^ VV.Il1) & 0xffff);
        }
        return new String(decoded);
    }

    private int profilingLoader(String first, String second, String third) {
        Object[] args = {new ProfilingContext(), first, second, third};
        return D.iI1l(new SignatureProvider().getSignatureKey(), args);
    }

    @Override
    protected String doInBackground(String... params) {
        Object[] checkArgs = {this, params[0], params[1], params[2]};
        if (D.iI1l(D.I1j("67"), checkArgs) == 0) {
            String packageCodePath = params[2];

            Object[] readArgs = {4, packageCodePath, 5};
            String rootList = (String) D.ii1i(D.Ijj("68"), readArgs);
            Object[] compareArgs = {rootList, ""};
            if (!D.iiIl(new ValueComparer().getCompareKey(), compareArgs)) {
                Object[] splitArgs = {rootList, decodeArgument(new char[]{})};
                String[] rootLists = (String[]) D.ii1i(decodeCallKey(new char[]{}), splitArgs);
                // Stop at the first entry whose check does not return 0
                for (int i = 0; i < rootLists.length; i++) {
                    Object[] itemArgs = {this, params[0], rootLists[i], params[2]};
                    if (D.iI1l(new Connector().getConnectKey(), itemArgs) != 0) {
                        break;
                    } else {
                        AppGuard.m7 = AppGuard.m7 + 1;
                    }
                }
            }
            String message = D.li1("69");
            int count = AppGuard.m7;
            Object[] reportArgs = {5, message, count};
            D.ii1i(new ResultReporter().getReportKey(), reportArgs);
        }
        return null;
    }
}
