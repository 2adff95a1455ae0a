/* Stand-in for EasingInterpolator (not served here), which ShineButton 1.0.0 animates with: the quartic ease-out curve. */
package com.daasuu.ei;

import android.view.animation.Interpolator;

public class EasingInterpolator implements Interpolator {

    public EasingInterpolator(Ease ease) {
    }

    @Override
    public float getInterpolation(float input) {
        float t = input - 1;
        return 1 - t * t * t * t;
    }
}
