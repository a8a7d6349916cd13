/*
 * Adds nothing of its own; all behaviour comes from BaseWXEntryActivity.
 */
package com.tencent.tmgp.ttgame_heroes.wxapi;

import com.tencent.msdk.weixin.BaseWXEntryActivity;

public class WXEntryActivity extends BaseWXEntryActivity
{
}
