// Stand-in for ru.vang.progressswitcher.ProgressFragment (the progress-switcher library): a support
// Fragment whose subclass returns R.layout.fragment_custom_progress from its own onCreateView; on
// that view a ProgressSwitcher is made, the subclass adds its content with addContentView (in
// onActivityCreated), and the fragment switches between content, progress, empty and error states.
package ru.vang.progressswitcher;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

public class ProgressFragment extends Fragment {

    private ProgressSwitcher switcher;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        switcher = new ProgressSwitcher(view);
    }

    @Override
    public void onDestroyView() {
        switcher = null;
        super.onDestroyView();
    }

    public void addContentView(View view) {
        switcher.addContentView(view);
    }

    /**
     * The view given to addContentView, or null while this fragment has no view.
     */
    public View getContentView() {
        return switcher == null ? null : switcher.getContentView();
    }

    public void showContent() {
        switcher.showContent(true);
    }

    public void showContent(boolean animate) {
        switcher.showContent(animate);
    }

    public void showProgress() {
        switcher.showProgress();
    }

    public void showEmpty() {
        switcher.showEmpty();
    }

    public void showError() {
        switcher.showError();
    }

    public void setEmptyText(CharSequence text) {
        switcher.setEmptyText(text);
    }

    /**
     * The listener is called on a tap on the error view.
     */
    public void setOnErrorViewClickListener(View.OnClickListener listener) {
        switcher.setOnErrorViewClickListener(listener);
    }
}
