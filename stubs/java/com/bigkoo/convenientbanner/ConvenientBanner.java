/*
 * Stand-in for com.bigkoo.convenientbanner.ConvenientBanner of the ConvenientBanner library, which
 * is not served here. The app names it only as a type, so it is a plain view.
 */
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ConvenientBanner extends View {
    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
