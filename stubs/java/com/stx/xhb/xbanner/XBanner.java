/*
 * Stand-in for com.stx.xhb.xbanner.XBanner of the XBanner library, which is not served here. The
 * app names it only as a type, so it is a plain view.
 */
package com.stx.xhb.xbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class XBanner extends View {
    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
