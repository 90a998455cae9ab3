/*
 * Shows a screen with a switch whose changes are only logged as on or off. It also has a back
 * image whose click goes through onBackPressed, which defers to the default behaviour and finishes
 * the activity.
 */
package com.jalvevia.lowpoly;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;

import com.polyspheregame.colorbynumber.R;

public class SwithActivity extends AppCompatActivity {
	ImageView backButton;
	Switch onOffSwitch;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.demolayout);

		backButton = findViewById(R.id.settingsback);
		onOffSwitch = findViewById(R.id.switchofon);

		onOffSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					Log.e("MySwitch", ":On");
				} else {
					Log.e("MySwitch", ":Off");
				}
			}
		});
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

	}

}
