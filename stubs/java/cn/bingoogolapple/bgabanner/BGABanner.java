/*
 * Stand-in for cn.bingoogolapple.bgabanner.BGABanner of the BGABanner library, which is not
 * served here. The app names it only as a type, so it is a plain view.
 */
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class BGABanner extends View {
    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
