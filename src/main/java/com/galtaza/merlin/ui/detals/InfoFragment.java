/*
 * Renders a product's features as rows of "name: value" text inside the injected container, and
 * keeps the product's stocks and id. On view creation it looks for a cache fragment tagged
 * "detailCache" in the parent fragment's manager. If one is found, its details are wrapped in
 * InfoElements and handed to handleDetale, which builds the rows. A value that carries a link is
 * coloured orange and opens the Category activity, passing a section number parsed from the link's
 * path.
 */
package com.galtaza.merlin.ui.detals;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.galtaza.merlin.R;
import com.galtaza.merlin.connect.response.helpers.Parameter;
import com.galtaza.merlin.logic.cache_ft.DetaleCacheFragment;
import com.galtaza.merlin.logic.helper.InfoElements;
import com.galtaza.merlin.ui.category.Category;

import java.util.ArrayList;

public class InfoFragment extends Fragment {

	@InjectView(R.id.details_info_container)
	LinearLayout container;

	public static final String TAG = "InfoFragment";

	private static final String SPINNERARG = "spinnerPos";

	private Integer productId;

	private ArrayList<Parameter> stocks;

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.details_info_fragment,
				container, false);
		ButterKnife.inject(this, rootView);
		// The lookup goes through getParentFragment(), so this fragment has to be nested inside
		// another fragment. When no cache is found the container stays empty.
		DetaleCacheFragment cache = (DetaleCacheFragment) getParentFragment()
				.getFragmentManager().findFragmentByTag("detailCache");
		if (cache != null) {
			handleDetale(new InfoElements(cache.getDetails()));
		}
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.reset(this);
	}

	/**
	 * Must run after onCreateView has injected container, because setLayout adds views to it. Each
	 * call appends rows and does not remove earlier ones.
	 */
	public void handleDetale(InfoElements infoElements) {
		setLayout(infoElements.getFeatures());
		stocks = infoElements.getStocks();
		productId = infoElements.getProductId();
	}

	private void setLayout(ArrayList<Parameter> features) {
		// spacing is 3 dp in pixels, for example 6 px at density 2.0, truncated by the int cast.
		// It serves as both the row's top and bottom margin and the padding of each text view.
		int spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				3, getResources().getDisplayMetrics());
		int _12dp = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 12, getResources()
						.getDisplayMetrics());
		for (final Parameter feature : features) {
			// One params object is shared by both text views of a row, while each row gets its own
			// margin params.
			LinearLayout.LayoutParams wrap_context = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			LinearLayout linear = new LinearLayout(getActivity());
			LinearLayout.LayoutParams line = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			line.setMargins(0, spacing, 0, spacing);
			linear.setLayoutParams(line);
			linear.setOrientation(LinearLayout.HORIZONTAL);
			TextView name = new TextView(getActivity());
			name.setText(Html.fromHtml(feature.name + ":"));
			name.setLayoutParams(wrap_context);
			name.setPadding(spacing, spacing, spacing, spacing);
			name.setTextAppearance(getActivity(),
					android.R.style.TextAppearance_Small);
			TextView info = new TextView(getActivity());
			info.setText(Html.fromHtml(feature.value));
			info.setLayoutParams(wrap_context);
			info.setPadding(spacing, spacing, spacing, spacing);
			info.setTextAppearance(getActivity(),
					android.R.style.TextAppearance_Small);

			// Only linked features become clickable. The listener reads feature.link later, which
			// is why the loop variable is final.
			if (feature.link != null) {
				info.setTextColor(Color.parseColor("#FF6600"));
				info.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent cat = new Intent(getActivity(), Category.class);
						// The same parsed section number is sent as both "id" and "root", and the
						// raw link is sent as "url".
						cat.putExtra("id", getSectionFromLink(feature.link));
						cat.putExtra("root", getSectionFromLink(feature.link));
						cat.putExtra("url", feature.link);
						startActivity(cat);
					}
				});
			}

			linear.addView(name);
			linear.addView(info);
			container.addView(linear);
		}

	}

	/**
	 * Splits the link's path on "/" and returns the integer that follows the first "assoc"
	 * segment. It returns 1 when no segment equals "assoc". For "/x/assoc/42/y" the parts are "",
	 * "x", "assoc", "42", "y", so index 2 matches and 42 is returned.
	 */
	private int getSectionFromLink(String url) {
		Uri uri = Uri.parse(url);
		String assoc = "assoc";
		int sectionID = 1;
		for (int i = 0; i < uri.getPath().split("/").length; i++) {
			if (assoc.equals(uri.getPath().split("/")[i])) {
				sectionID = Integer.valueOf(uri.getPath().split("/")[i + 1]);
				break;
			}
		}

		return sectionID;
	}

}
