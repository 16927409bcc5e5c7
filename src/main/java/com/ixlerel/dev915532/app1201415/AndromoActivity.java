package com.ixlerel.dev915532.app1201415;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of every screen: sets the screen's layout, makes the layout's Toolbar the action bar and
 * shows Up when the parent screen (the first class of getParentClassNamesArray) is reachable.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    protected abstract boolean isParentReachable();

    public abstract String[] getParentClassNamesArray();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isToolbarEnabled();

    protected abstract void setContentView();

    /**
     * The style applied over the theme of a detail activity.
     */
    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (isDetailActivity()) {
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        setContentView();

        if (isToolbarEnabled()) {
            setSupportActionBar(findViewById(R.id.toolbar));
            getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
        }
    }

    /**
     * The title shows in the toolbar, which is the action bar.
     */
    protected void setToolbarTitle(int titleResId) {
        setTitle(titleResId);
    }

    /**
     * Called when a delayed ad may be loaded; screens with a banner load it here.
     */
    public void onDelayedAdLoad() {
    }

    /**
     * Up returns to the parent screen, reusing its instance on the back stack.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent().setClassName(this, getParentClassNamesArray()[0]);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Finds whether a screen's parent can be reached: the first of its parent class names must be
     * another activity of this app.
     */
    public static class ParentChecker {

        public boolean isReachable(AndromoActivity activity, String navigationStyle) {
            String parent = activity.getParentClassNamesArray()[0];
            if (parent.equals(activity.getClass().getName())) {
                return false;
            }
            Intent intent = new Intent().setClassName(activity, parent);
            return activity.getPackageManager().resolveActivity(intent, 0) != null;
        }
    }
}
