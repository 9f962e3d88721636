/*
 * Keeps `NewMultiViewActivity.isDrawerOpen` in step with the drawer and slides the layout's first
 * child along as the drawer moves.
 */
package com.tutk.kalay;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

class DrawerListener implements DrawerLayout.DrawerListener {
    final NewMultiViewActivity activity;

    DrawerListener(NewMultiViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerSlide(View paramView, float slideOffset) {
        // A 300-pixel drawer at offset 0.5 shifts the content 150 pixels; offset 0 puts it back.
        int moveFactor = (int) (paramView.getWidth() * slideOffset);

        activity.drawerLayout.getChildAt(0).setTranslationX(moveFactor);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        activity.isDrawerOpen = false;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        activity.isDrawerOpen = true;
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }
}
