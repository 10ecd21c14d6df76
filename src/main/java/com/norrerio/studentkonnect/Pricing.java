package com.norrerio.studentkonnect;

/**
 * The plans a directory can be run on.
 */
public class Pricing extends AboutUs {

    @Override
    int getTitleText() {
        return R.string.pricing;
    }

    @Override
    int getBodyText() {
        return R.string.pricing_text;
    }
}
