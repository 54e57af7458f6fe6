/*
 * Turns a bottom sheet with one settings button into a way to open the settings screen in the host
 * activity. onViewCreated finds the button, caching it in savedViews by id, and registers this
 * fragment as its click listener. onClick then replaces any SettingsFragment under the activity's
 * settings tag with a new one, shows it and changes the bottom bar icons. Every click ends by
 * dismissing the sheet, and each callback given a null argument reports it through Preconditions
 * and then throws.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zenvorix.notes.R;
import com.zenvorix.notes.ui.activity.MainActivity;

import java.util.HashMap;

public final class SettingsBottomSheetFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Maps a view id to the view found for it. It is created on first use in onViewCreated and
     * emptied in onDestroyView, so a new view hierarchy is looked up again.
     */
    public HashMap savedViews;

    @Override
    public void onCancel(DialogInterface dialog) {
        if (dialog == null) {
            Preconditions.parameterIsNull("dialog");
            throw null;
        }
        super.onCancel(dialog);
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            Preconditions.parameterIsNull("view");
            throw null;
        }
        // Only the settings button does any work; a click with any other id just dismisses the
        // sheet.
        int id = v.getId();
        if (id == R.id.settingsButton) {
            FragmentActivity activity = getActivity();
            // The cast is taken only when the host is a MainActivity; any other host skips
            // straight to dismiss.
            MainActivity mainActivity = (MainActivity) (activity instanceof MainActivity ? activity : null);
            if (mainActivity != null) {
                SettingsFragment existingSettingsFragment = (SettingsFragment) mainActivity.getSupportFragmentManager()
                        .findFragmentByTag(mainActivity.settingsTag);
                FragmentManager fragmentManager = mainActivity.getSupportFragmentManager();
                if (fragmentManager == null) {
                    throw null;
                }
                FragmentTransaction addTransaction = fragmentManager.beginTransaction();
                Preconditions.checkNotNull(addTransaction, "supportFragmentManager.beginTransaction()");
                // Both branches add a new SettingsFragment with the same arguments under the
                // settings tag. When one is already registered under that tag, it is removed in
                // the same transaction, so it is replaced rather than duplicated.
                if (existingSettingsFragment == null) {
                    MainPresenter presenter = mainActivity.mPresenter;
                    if (presenter == null) {
                        Preconditions.propertyNotInitialized("mPresenter");
                        throw null;
                    }
                    // The arguments carry the screen name and the presenter's EEA flag, so
                    // mPresenter must be initialized before the button can be clicked.
                    boolean isRequestLocationInEea = presenter.isRequestLocationInEea;
                    Bundle bundle = new Bundle();
                    bundle.putString("EXTRA_KEY_SCREEN_NAME", "Settings");
                    bundle.putBoolean("EXTRA_KEY_IS_REQUEST_LOCATION_IN_EEA", isRequestLocationInEea);
                    Fragment settingsFragment = new SettingsFragment();
                    settingsFragment.setArguments(bundle);
                    addTransaction.add(R.id.fragmentContainer, settingsFragment, mainActivity.settingsTag);
                } else {
                    addTransaction.remove(existingSettingsFragment);
                    MainPresenter presenter = mainActivity.mPresenter;
                    if (presenter == null) {
                        Preconditions.propertyNotInitialized("mPresenter");
                        throw null;
                    }
                    boolean isRequestLocationInEea = presenter.isRequestLocationInEea;
                    Bundle bundle = new Bundle();
                    bundle.putString("EXTRA_KEY_SCREEN_NAME", "Settings");
                    bundle.putBoolean("EXTRA_KEY_IS_REQUEST_LOCATION_IN_EEA", isRequestLocationInEea);
                    Fragment settingsFragment = new SettingsFragment();
                    settingsFragment.setArguments(bundle);
                    addTransaction.add(R.id.fragmentContainer, settingsFragment, mainActivity.settingsTag);
                }
                // Running the pending transactions right away applies the add or replace
                // synchronously. That way the new fragment is already in the manager when the
                // second transaction is built.
                addTransaction.commit();
                mainActivity.getSupportFragmentManager()
                        .executePendingTransactions();
                // The second transaction runs the activity's removeFragments and then showFragment
                // for the settings tag, and it is also executed immediately.
                FragmentTransaction showTransaction = fragmentManager.beginTransaction();
                Preconditions.checkNotNull(showTransaction, "supportFragmentManager.beginTransaction()");
                mainActivity.removeFragments(showTransaction);
                mainActivity.showFragment(showTransaction, mainActivity.settingsTag);
                showTransaction.commit();
                mainActivity.getSupportFragmentManager()
                        .executePendingTransactions();

                // The floating action button is switched to the back icon, and the bottom bar
                // loses its navigation icon while settings are shown.
                FloatingActionButton floatingActionButton = mainActivity.findViewById(
                        R.id.fabButton);
                floatingActionButton.setImageDrawable(mainActivity.getResources()
                        .getDrawable(R.drawable.ic_back));
                BottomAppBar bottomAppBar = mainActivity.findViewById(R.id.bottomAppBar);
                Preconditions.checkNotNull(bottomAppBar, "bottomAppBar");
                bottomAppBar.setNavigationIcon(null);
            }
        }
        // The sheet closes after every click, whether or not settings were opened.
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (inflater == null) {
            Preconditions.parameterIsNull("inflater");
            throw null;
        }
        // The view is not attached here (attachToRoot is false), because the dialog fragment
        // attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_bottomsheet, container, false);
    }

    @Override
    public void onDestroyView() {
        // Clearing the cache drops references to views of the destroyed hierarchy.
        super.onDestroyView();
        if (this.savedViews != null) {
            this.savedViews.clear();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (view == null) {
            Preconditions.parameterIsNull("view");
            throw null;
        }
        super.onViewCreated(view, savedInstanceState);
        int id = R.id.settingsButton;
        View settingsButton;
        if (this.savedViews == null) {
            this.savedViews = new HashMap();
        }
        // A cached view is reused. Otherwise it is looked up in getView(); if getView() is null,
        // nothing is cached and settingsButton stays null.
        View cachedView = (View) this.savedViews.get(id);
        if (cachedView == null) {
            settingsButton = getView();
            if (settingsButton == null) {
                settingsButton = cachedView;
            } else {
                settingsButton = settingsButton.findViewById(id);
                // The lookup result is stored under the id even when findViewById returns null, so
                // later calls see that entry as missing and look the view up again.
                this.savedViews.put(id, settingsButton);
            }
        } else {
            settingsButton = cachedView;
        }
        settingsButton.setOnClickListener(this);
    }
}
