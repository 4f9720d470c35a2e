/*
 * Forwards every click on the views it is set on to the onboarding fragment's openPrintApp, which
 * opens the store page.
 */
package com.privetec.resizemypix.ui;

import android.view.View;

class PrintAppClickListener implements View.OnClickListener {

    final OnboardingPageFragment fragment;

    PrintAppClickListener(OnboardingPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.openPrintApp();
    }
}
