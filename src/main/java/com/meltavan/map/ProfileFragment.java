/*
 * Shows the stored profile: onCreateView inflates the layout, looks up the text views, styles them
 * through ViewStyler and fills them from WalkstepPrefs values read with the hosting activity.
 */
package com.meltavan.map;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltavan.R;
import com.meltavan.utils.ViewStyler;
import com.meltavan.utils.WalkstepPrefs;

public class ProfileFragment extends Fragment {
	
	private View rootView;
	private TextView nameView,emailView,mobileView,addressView;
	private ViewStyler viewStyler;

	@Override
	public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		
		// bindViews must run first, because applyFonts and bindProfile use the views it finds.
		rootView = inflater.inflate(R.layout.fragment_profile, container, false);
		bindViews();
		applyFonts();
		bindProfile();
		return rootView;
	}
	
	private void bindViews() {
		nameView = rootView.findViewById(R.id.tvusername);
		mobileView = rootView.findViewById(R.id.tvmobilenumber);
		emailView = rootView.findViewById(R.id.tvemaild);
		addressView = rootView.findViewById(R.id.tvaddress);
		

	}
	
	private void bindProfile() {
		// getActivity() is non-null here, because onCreateView only runs while the fragment is
		// attached.
		nameView.setText(WalkstepPrefs.getName(getActivity()));
		emailView.setText("Email Id :"+WalkstepPrefs.getEmail(getActivity()));
		// The address row is shown only when the stored address is non-empty; an empty or null
		// value hides it with GONE, so it takes no space.
		if (!TextUtils.isEmpty(WalkstepPrefs.getAddress(getActivity()))) {
			addressView.setVisibility(View.VISIBLE);
			addressView.setText(WalkstepPrefs.getAddress(getActivity()));
		}else {
			addressView.setVisibility(View.GONE);
		}
	}
	
	void applyFonts(){
		// Any exception from creating or applying the fonts is printed and swallowed, so the
		// profile still shows in default fonts.
		try {
			viewStyler = new ViewStyler(getActivity());
			viewStyler.applyTitleFont(nameView);
			viewStyler.applyFont(mobileView);
			viewStyler.applyFont(emailView);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	

}
