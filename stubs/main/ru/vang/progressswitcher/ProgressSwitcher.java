// Stand-in for ru.vang.progressswitcher.ProgressSwitcher (the progress-switcher library): shows one
// child of the fragment_custom_progress view at a time: content, progress, empty text or error.
package ru.vang.progressswitcher;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

public class ProgressSwitcher {

    private final ViewGroup contentContainer;
    private final View progressView;
    private final TextView emptyView;
    private final View errorView;
    private View contentView;

    ProgressSwitcher(View root) {
        contentContainer = (ViewGroup) root.findViewById(R.id.content_container);
        progressView = root.findViewById(R.id.progress_view);
        emptyView = (TextView) root.findViewById(R.id.empty_view);
        errorView = root.findViewById(R.id.error_view);
    }

    void addContentView(View view) {
        contentView = view;
        contentContainer.addView(view);
    }

    View getContentView() {
        return contentView;
    }

    void showContent(boolean animate) {
        show(contentContainer, animate);
    }

    void showProgress() {
        show(progressView, true);
    }

    void showEmpty() {
        show(emptyView, true);
    }

    void showError() {
        show(errorView, true);
    }

    void setEmptyText(CharSequence text) {
        emptyView.setText(text);
    }

    void setOnErrorViewClickListener(View.OnClickListener listener) {
        errorView.setOnClickListener(listener);
    }

    /**
     * Makes the given view the only one visible; with animate it fades in unless it was already shown.
     */
    private void show(View shown, boolean animate) {
        if (animate && shown.getVisibility() != View.VISIBLE) {
            shown.startAnimation(AnimationUtils.loadAnimation(shown.getContext(), android.R.anim.fade_in));
        }
        for (View view : new View[]{contentContainer, progressView, emptyView, errorView}) {
            view.setVisibility(view == shown ? View.VISIBLE : View.GONE);
        }
    }
}
