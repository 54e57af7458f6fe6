package unnamed;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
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

/**
 * Bottom sheet whose settings button opens the settings screen in MainActivity. Every click
 * dismisses the sheet.
 */
public final class SettingsBottomSheetFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Views found by id, filled lazily in onViewCreated and emptied in onDestroyView so views from
     * a destroyed layout are not reused.
     */
    public HashMap savedViews;

    @Override
    public void onCancel(DialogInterface dialog) {
        // A null dialog fails before super.onCancel runs.
        if (dialog == null) {
            Preconditions.parameterIsNull("dialog");
            throw null;
        }
        super.onCancel(dialog);
        FragmentActivity activity = getActivity();
        MainActivity mainActivity = (MainActivity) (activity instanceof MainActivity ? activity : null);
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            Preconditions.parameterIsNull("view");
            throw null;
        }
        int id = v.getId();
        // Only the settings button opens settings; any other id goes straight to dismiss().
        if (id == R.id.settingsButton) {
            FragmentActivity activity = getActivity();
            MainActivity mainActivity = (MainActivity) (activity instanceof MainActivity ? activity : null);
            // When the host is not a MainActivity, the click only dismisses the sheet.
            if (mainActivity != null) {
                SettingsFragment settignsFragment = (SettingsFragment) mainActivity.getSupportFragmentManager()
                        .findFragmentByTag(mainActivity.settingsTag);
                FragmentManager fragmentManager = mainActivity.getSupportFragmentManager();
                if (fragmentManager == null) {
                    throw null;
                }
                FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
                Preconditions.checkNotNull(beginTransaction, "supportFragmentManager.beginTransaction()");
                // An existing settings fragment is removed and a fresh one added in the same
                // transaction, so the screen is always rebuilt with the current EEA flag from the
                // presenter.
                if (settignsFragment == null) {
                    // The presenter must be initialised before the settings button is pressed, or
                    // this throws.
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
                    beginTransaction.add(R.id.fragmentContainer, settingsFragment, mainActivity.settingsTag);
                } else {
                    beginTransaction.remove(settignsFragment);
                    MainPresenter presenter2 = mainActivity.mPresenter;
                    if (presenter2 == null) {
                        Preconditions.propertyNotInitialized("mPresenter");
                        throw null;
                    }
                    boolean isRequestLocationInEea2 = presenter2.isRequestLocationInEea;
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("EXTRA_KEY_SCREEN_NAME", "Settings");
                    bundle2.putBoolean("EXTRA_KEY_IS_REQUEST_LOCATION_IN_EEA", isRequestLocationInEea2);
                    Fragment settingsFragment = new SettingsFragment();
                    settingsFragment.setArguments(bundle2);
                    beginTransaction.add(R.id.fragmentContainer, settingsFragment, mainActivity.settingsTag);
                }
                beginTransaction.commit();
                // Runs the add right away, so the fragment under settingsTag is in the manager
                // before the second transaction refers to that tag.
                mainActivity.getSupportFragmentManager()
                        .executePendingTransactions();
                FragmentManager fragmentManager2 = mainActivity.getSupportFragmentManager();
                if (fragmentManager2 == null) {
                    throw null;
                }
                FragmentTransaction beginTransaction2 = fragmentManager2.beginTransaction();
                Preconditions.checkNotNull(beginTransaction2, "supportFragmentManager.beginTransaction()");
                // Both calls share one transaction: other fragments are removed and settings shown
                // in a single commit.
                mainActivity.removeFragments(beginTransaction2);
                mainActivity.showFragment(beginTransaction2, mainActivity.settingsTag);
                beginTransaction2.commit();
                mainActivity.getSupportFragmentManager()
                        .executePendingTransactions();

                // With settings shown, the FAB shows the back icon and the bottom bar has no
                // navigation icon.
                FloatingActionButton floatingActionButton = (FloatingActionButton) mainActivity.findViewById(
                        R.id.fabButton);
                floatingActionButton.setImageDrawable(mainActivity.getResources()
                        .getDrawable(R.drawable.ic_back));
                BottomAppBar bottomAppBar = (BottomAppBar) mainActivity.findViewById(R.id.bottomAppBar);
                Preconditions.checkNotNull(bottomAppBar, "bottomAppBar");
                bottomAppBar.setNavigationIcon(null);
            }
        }
        // Runs for every click, even when nothing was opened.
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (inflater == null) {
            Preconditions.parameterIsNull("inflater");
            throw null;
        }
        // attachToRoot is false because the dialog fragment attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_bottomsheet, container, false);
    }

    @Override
    public void onDestroyView() {
        // The cache is cleared after super.onDestroyView, on every destroy.
        super.onDestroyView();
        HashMap hashMap = this.savedViews;
        if (hashMap != null) {
            hashMap.clear();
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
        View view2;
        if (this.savedViews == null) {
            this.savedViews = new HashMap();
        }
        // A cached view is reused. Otherwise it is looked up in getView(); if getView() is null,
        // nothing is cached and view2 stays null.
        View view3 = (View) this.savedViews.get(id);
        if (view3 == null) {
            view2 = getView();
            if (view2 == null) {
                view2 = view3;
            } else {
                view2 = view2.findViewById(id);
                this.savedViews.put(id, view2);
            }
        } else {
            view2 = view3;
        }
        ((ConstraintLayout) view2).setOnClickListener(this);
    }
}
