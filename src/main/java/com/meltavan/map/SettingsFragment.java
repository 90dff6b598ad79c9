/*
 * Lets the user pick distance and calorie units and open the privacy or terms pages. bindViews
 * finds the views and attaches radio-group listeners that write each choice to WalkstepPrefs as 0
 * or 1. setupListeners then checks the radio buttons that match the stored values. It also
 * attaches the two click handlers that open WebViewActivty.
 */
package com.meltavan.map;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.meltavan.R;
import com.meltavan.activity.WebViewActivty;
import com.meltavan.utils.WalkstepPrefs;

public class SettingsFragment extends Fragment {

	private LinearLayout privacyLayout, termsLayout;
	private View rootView;
	private RadioButton meterRadio, kmRadio, gramRadio, kgRadio;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_setting, container, false);
		bindViews();
		setupListeners();
		return rootView;
	}

	private void bindViews() {
		privacyLayout = rootView.findViewById(R.id.llprivacy);
		termsLayout = rootView
				.findViewById(R.id.lltermcondition);
		meterRadio = rootView.findViewById(R.id.radiometer);
		kmRadio = rootView.findViewById(R.id.radiokm);
		gramRadio = rootView.findViewById(R.id.radiogram);
		kgRadio = rootView.findViewById(R.id.radiokg);

		RadioGroup calorieGroup = rootView
				.findViewById(R.id.radiogroupcalory);
		RadioGroup distanceGroup = rootView
				.findViewById(R.id.radiogroupdistance);
		calorieGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {

						// Only the gram and kilogram buttons are handled; any other id leaves the
						// stored value as it is.
						switch (checkedId) {
						case R.id.radiogram:
							WalkstepPrefs.setCaloryPref(getActivity(), 0); // for gram
							break;

						case R.id.radiokg:
							WalkstepPrefs.setCaloryPref(getActivity(), 1); // for kilo gram
							break;

						}

					}
				});
		distanceGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {

						switch (checkedId) {

						case R.id.radiometer:
							WalkstepPrefs.setDistancePref(getActivity(), 0); //for meter
							break;
						case R.id.radiokm:
							WalkstepPrefs.setDistancePref(getActivity(), 1); //for kilo meter
							break;
						}

					}
				});
	}

	private void setupListeners() {
		int distance = WalkstepPrefs.getDistancePref(getActivity());

		// Any stored value other than 0 checks the km button. The group listeners are already
		// attached, so checking a button here can fire them, which writes back the value just
		// read.
		if (distance == 0)
			meterRadio.setChecked(true);
		else
			kmRadio.setChecked(true);

		int calory = WalkstepPrefs.getCaloryPref(getActivity());

		// As with distance, 0 checks grams and any other value checks kilograms.
		if (calory == 0)
			gramRadio.setChecked(true);

		else
			kgRadio.setChecked(true);

		privacyLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent i = new Intent(getActivity(), WebViewActivty.class);
				// The "from" extra tells WebViewActivty which entry opened it: "1" here for
				// privacy, "2" for terms.
				i.putExtra("from", "1");
				// startActivities with a one-element array starts just this intent.
				getActivity().startActivities(new Intent[] { i });
			}
		});

		termsLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent i = new Intent(getActivity(), WebViewActivty.class);
				i.putExtra("from", "2");
				getActivity().startActivities(new Intent[] { i });
			}
		});

	}

}
