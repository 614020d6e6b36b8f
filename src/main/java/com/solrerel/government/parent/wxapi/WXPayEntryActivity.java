/*
 * Exposes the pay library's BaseWXPayEntryActivity under this app's wxapi package, adding no
 * behavior of its own.
 */
package com.solrerel.government.parent.wxapi;

import com.lorbera.paylib.base.BaseWXPayEntryActivity;

public class WXPayEntryActivity extends BaseWXPayEntryActivity {
}
