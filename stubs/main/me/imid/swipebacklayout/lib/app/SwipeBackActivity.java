/*
 * Stand-in for me.imid.swipebacklayout.lib.app.SwipeBackActivity (the SwipeBackLayout library,
 * not served by Maven Central): an AppCompatActivity whose content sits in a SwipeBackLayout, so a
 * swipe from the left edge closes the screen.
 */
package me.imid.swipebacklayout.lib.app;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

public class SwipeBackActivity extends AppCompatActivity {

    private SwipeBackLayout mSwipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSwipeBackLayout = new SwipeBackLayout(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The content view moves into the swipe layout, which takes its place in the window.
        ViewGroup content = findViewById(android.R.id.content);
        if (content != null && mSwipeBackLayout.getParent() == null) {
            View[] children = new View[content.getChildCount()];
            for (int i = 0; i < children.length; i++) {
                children[i] = content.getChildAt(i);
            }
            content.removeAllViews();
            for (View child : children) {
                mSwipeBackLayout.addView(child);
            }
            content.addView(mSwipeBackLayout);
        }
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }
}
