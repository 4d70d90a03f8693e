/*
 * Shows the settings layout with a sound switch and a back button. The switch mirrors
 * PrefUtils.isSoundOn and writes each change back through PrefUtils.markSoundOn.
 */
package com.dravorio.advaneture.game.FourPicQuiz;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.dravorio.advaneture.game.FourPicQuiz.util.PrefUtils;

/**
 * Settings screen: a sound on/off switch stored with PrefUtils.markSoundOn, and a way back.
 */
public class SettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        SwitchCompat switch_sound = (SwitchCompat) findViewById(R.id.switch_sound);
        // The stored value is set before the listener is attached, so showing it does not trigger
        // a write back.
        switch_sound.setChecked(PrefUtils.isSoundOn(getApplicationContext()));
        switch_sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefUtils.markSoundOn(getApplicationContext(), isChecked);
            }
        });

        ImageView button_back = (ImageView) findViewById(R.id.button_back);
        button_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The application context is passed, not the activity, because the activity
                // finishes right after.
                App.play_click("click", getApplicationContext());
                finish();
            }
        });
    }
}
