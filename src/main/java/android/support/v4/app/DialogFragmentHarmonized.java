package android.support.v4.app;

/**
 * A DialogFragment that can be shown and dismissed after the host saved its state (sits in the
 * support package to reach DialogFragment's package-private dismissal).
 */
public class DialogFragmentHarmonized extends DialogFragment {

    public void showAllowStateLoss(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // commitAllowingStateLoss does not throw once the host saved its state; the add can be
        // lost on restore.
        ft.commitAllowingStateLoss();
    }

    public void dismissAllowingStateLoss() {
        // The true flag lets the dismissal go through after the host saved its state.
        dismissInternal(true);
    }
}
