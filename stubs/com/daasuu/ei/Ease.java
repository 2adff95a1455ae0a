/* Stand-in for EasingInterpolator's curve names (not served here), the one ShineButton 1.0.0 uses. */
package com.daasuu.ei;

public enum Ease {
    QUART_OUT
}
