/*
 * Adds nothing of its own; all of its behaviour comes from the Umeng social library's
 * WBShareCallBackActivity.
 */
package com.brisaren.isport;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
