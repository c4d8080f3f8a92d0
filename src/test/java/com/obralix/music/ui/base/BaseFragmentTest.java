/*
 * Checks two behaviours of BaseFragment inside BaseActivityTest.TestActivity, with plain
 * FrameLayout fragments in the content container. The first test shows that
 * hasVisibleHandlingFragment, given the activity's fragment manager, acts on a visible fragment's
 * child back stack. The second shows that applyThemeToView styles a view made again after detach
 * and attach.
 */
package com.obralix.music.ui.base;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    /**
     * Each panel is a FrameLayout with the id android.R.id.list, so one class can serve both as a
     * tab and as the container its child fragments are added into.
     */
    public static class PanelFragment extends BaseFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            FrameLayout panel = new FrameLayout(getContext());
            panel.setId(android.R.id.list);
            return panel;
        }
    }

    @Test
    public void backPressPopsTheVisibleFragmentsChildStackFirst() {
        BaseActivityTest.TestActivity activity = Robolectric.buildActivity(BaseActivityTest.TestActivity.class).setup().get();
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        PanelFragment tab = new PanelFragment();
        // commitNow puts the tab in the activity at once, so the child transaction below is made
        // on a tab that is already attached.
        fragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow();
        // A plain commit is asynchronous; executePendingTransactions applies it here, leaving
        // exactly one entry on the tab's child back stack.
        tab.getChildFragmentManager().beginTransaction().add(android.R.id.list, new PanelFragment()).addToBackStack(null).commit();
        tab.getChildFragmentManager().executePendingTransactions();

        // The call must report true and leave a pop queued on the tab's child manager, since the
        // next lines execute it and expect an empty stack.
        assertTrue(BaseFragment.hasVisibleHandlingFragment(fragmentManager));
        tab.getChildFragmentManager().executePendingTransactions();
        assertEquals(0, tab.getChildFragmentManager().getBackStackEntryCount());
        // With the child stack empty there is nothing left to handle, so the same call now reports
        // false.
        assertFalse(BaseFragment.hasVisibleHandlingFragment(fragmentManager));
    }

    public static class ThemedFragment extends PanelFragment {
        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // The theme is applied in onViewCreated, which runs for every new view, not just the
            // first one.
            applyThemeToView(view);
        }
    }

    /** A view made again, as on a return from the back stack, gets the theme as the first did. */
    @Test
    public void viewMadeAgainGetsTheTheme() {
        BaseActivityTest.TestActivity activity = Robolectric.buildActivity(BaseActivityTest.TestActivity.class).setup().get();
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        ThemedFragment fragment = new ThemedFragment();
        fragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertNotNull(fragment.getView().getBackground());
        // Detaching destroys the view and attaching builds a new one through onCreateView and
        // onViewCreated, so the second check looks at a fresh view.
        fragmentManager.beginTransaction().detach(fragment).commitNow();
        fragmentManager.beginTransaction().attach(fragment).commitNow();
        assertNotNull(fragment.getView().getBackground());
    }
}
