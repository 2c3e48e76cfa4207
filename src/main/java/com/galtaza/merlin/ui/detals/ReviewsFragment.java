/*
 * Downloads reviews from the URL stored in the fragment arguments and shows them in a list, with
 * ProgressFragment switching between the progress, content and error states. onCreateView inflates
 * and injects the review layout but returns the progress layout. The review layout is attached as
 * content only in onActivityCreated. A RoboSpice manager runs ReviewsRequest, and RatingListener
 * either passes the result to setRatingAdapter or shows an error view whose click retries. The
 * fetched list is kept in rating and saved across re-creation, so it is not requested again.
 */
package com.galtaza.merlin.ui.detals;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.galtaza.merlin.R;
import com.galtaza.merlin.adapter.ReviewsAdapter;
import com.galtaza.merlin.connect.request.ReviewsRequest;
import com.galtaza.merlin.connect.response.Review;
import com.galtaza.merlin.connect.response.Reviews;
import com.octo.android.robospice.JacksonSpringAndroidSpiceService;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.ArrayList;

import ru.vang.progressswitcher.ProgressFragment;

public class ReviewsFragment extends ProgressFragment {

	public static final String URL_KEY = "rateUrl";

	public static final String TAG = "reviewsFrag";

	private View rootView;

	@InjectView(R.id.rating_list)
	ListView mRatingList;

	private SpiceManager spiceManager;

	private ArrayList<Review> rating;

	private static final String REVIEWS_ARRAY = "rev_array";

	public static Fragment newInstance(String url) {
		Fragment fragment = new ReviewsFragment();
		Bundle bundle = new Bundle();
		bundle.putString(ReviewsFragment.URL_KEY, url);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.review_fragment, container, false);
		ButterKnife.inject(this, rootView);
		// A new manager is created for each view. doRequest or onStart starts it on demand, and
		// onStop asks it to stop.
		spiceManager = new SpiceManager(JacksonSpringAndroidSpiceService.class);
		if (savedInstanceState == null) {
			Bundle bundle = getArguments();
			if (bundle != null)
				doRequest();
		} else {
			// A restored list skips the network call. If nothing was saved, for example because
			// the first request had not finished, the reviews are requested again.
			rating = savedInstanceState.getParcelableArrayList(REVIEWS_ARRAY);
			if (rating == null) {
				doRequest();
			}
		}

		return inflater.inflate(R.layout.fragment_custom_progress, container,
				false);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		addContentView(rootView);
		// Shows the spinner while a request is pending. Otherwise it fills the list at once from
		// restored data.
		if (rating == null)
			showProgress();
		else
			setRatingAdapter(rating);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (rating != null) {
			outState.putParcelableArrayList(REVIEWS_ARRAY, rating);
		}
	}

	private void doRequest() {
		// Reads the same "rateUrl" key that newInstance stores under URL_KEY.
		String rateUrl = getArguments().getString("rateUrl");
		// The manager is started here because doRequest can be called from onCreateView, before
		// onStart has run.
		startSpiceManage();
		ReviewsRequest request = new ReviewsRequest(rateUrl);
		spiceManager.execute(request, new RatingListener());
	}

	private void startSpiceManage() {
		if (!spiceManager.isStarted()) {
			spiceManager.start(getActivity());
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		startSpiceManage();
	}

	@Override
	public void onStop() {
		super.onStop();
		if (spiceManager.isStarted()) {
			spiceManager.shouldStop();
		}
	}

	private void setRatingAdapter(ArrayList<Review> rating) {
		// Keeping the list in the field is what lets onSaveInstanceState save it.
		this.rating = rating;
		ReviewsAdapter adapter = new ReviewsAdapter(getActivity(), rating);
		mRatingList.setAdapter(adapter);
		mRatingList.setDivider(null);
		mRatingList.setDividerHeight(0);
		showContent();
	}

	private void showErrorView() {
		showError();
		setOnErrorViewClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				doRequest();
			}
		});
	}

	private class RatingListener implements RequestListener<Reviews> {

		@Override
		public void onRequestFailure(SpiceException spiceException) {
			// The text of the failure message decides between the localized no-internet toast and
			// a generic toast. Both paths end on the retry error view.
			if (spiceException.getMessage().equals("Network is not available")) {
				Toast.makeText(getActivity(),
						getString(R.string.no_internet_error),
						Toast.LENGTH_LONG).show();
				showErrorView();
			} else {
				Toast.makeText(
						getActivity(),
						"Error during request: "
								+ spiceException.getLocalizedMessage(),
						Toast.LENGTH_LONG).show();
				showErrorView();
			}

		}

		@Override
		public void onRequestSuccess(Reviews rating) {
			// The Reviews result is passed directly as the review list. A null result leaves the
			// progress view showing.
			if (rating != null)
				setRatingAdapter(rating);

		}

	}

}
