package com.pridalio.android.paycoid;

import java.io.Serializable;

/** Extra information a host may hand to the login screens; passed along with the login intents. */
public class PaycoIdExtraInfo implements Serializable {
}
