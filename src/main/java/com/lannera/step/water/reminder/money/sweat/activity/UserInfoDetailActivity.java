/*
 * Shows a form for gender, height and weight and saves it as a JSON string in LuckyHealthPrefs.
 * onCreate reads the "from" extra before initViews, because initViews uses it to show or hide the
 * back icon and to pick reported event values. initViews binds the views, wires the listeners,
 * then fills the form from stored data or from gender defaults. The unit icon toggles between the
 * metric and imperial panels and converts the typed values, changing unitType and metricUnits
 * together. Both the continue button and the back icon end in saveUserInfo, which stores the data,
 * reports events and closes the screen.
 */
package com.lannera.step.water.reminder.money.sweat.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import bs.app.AppStateManager;
import app.event.EventReporter;
import bs.d5.LuckyHealthPrefs;
import bs.tracking.ClickTracker;
import app.util.UnitConverter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lannera.step.water.reminder.money.sweat.R;
import com.lannera.step.water.reminder.money.sweat.common.BaseActivity;

import org.json.JSONObject;

/**
 * Collects gender, height and weight in metric or imperial units and stores them as JSON in
 * LuckyHealthPrefs. An empty fromSource marks the first-run flow, which continues to login after saving;
 * otherwise the screen just closes.
 */
public class UserInfoDetailActivity extends BaseActivity {
    @BindView(R.id.height_cm_input)
    public EditText mHeight;
    @BindView(R.id.height_ft_input)
    public EditText mHeightFT;
    @BindView(R.id.height_in_input)
    public EditText mHeightIN;
    @BindView(R.id.weight_lbs_input)
    public EditText mWeightLBS;
    @BindView(R.id.continue_tv)
    public TextView mContinue;
    @BindView(R.id.weight_kg_input)
    public EditText mWeight;
    @BindView(R.id.unit_type_iv)
    public ImageView mUnitTypeIV;
    @BindView(R.id.user_info_back)
    public ImageView mBack;
    @BindView(R.id.female_panel)
    public View mFemalePanel;
    @BindView(R.id.female)
    public ImageView mFemaleIcon;
    @BindView(R.id.female_select)
    public ImageView mFemaleSelect;
    @BindView(R.id.male_panel)
    public View mMalePanel;
    @BindView(R.id.male)
    public ImageView mMaleIcon;
    @BindView(R.id.male_select)
    public ImageView mMaleSelect;
    @BindView(R.id.cm_kg_panel)
    public View mCMKGPanel;
    @BindView(R.id.in_lbs_panel)
    public View mINLBSPanel;
    public int gender = 1;   //1,女性  2,男性

    /**
     * Empty means the first-run flow; readSourceFromIntent replaces it only with a non-empty
     * extra.
     */
    public String fromSource = "";

    public int unitType = 1; //1:cm/kg  2:in/lbs

    /**
     * Mirrors unitType: true goes with type 1 and false with type 2. saveUserInfo reads this flag,
     * not unitType, to choose which fields to store.
     */
    public boolean metricUnits = true;

    /**
     * Attached to the continue button; the tap is tracked before saving.
     */
    public View.OnClickListener continueClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ClickTracker.trackClick(v);
            saveUserInfo();
        }
    };

    @Override
    public void applyBaseSettings() {

    }

    /**
     * The system back key does nothing, so the screen closes only through saveUserInfo.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableImmersiveMode();
        setContentView(R.layout.activity_user_info_detail);

        // Must run before initViews, which branches on fromSource.
        readSourceFromIntent();


        initViews();

    }

    /**
     * In metric mode this builds {"gender":1,"type":1,"height":"165","weight":"50"}. In imperial
     * mode height becomes a nested object such as {"height_ft":"5","height_in":"6"}. Values are
     * the raw field text and are neither parsed nor checked, so an empty field is stored as an
     * empty string.
     */
    public final void saveUserInfo() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("gender", gender);
            jsonObject.put("type", unitType);

            if (metricUnits) {
                jsonObject.put("height", mHeight.getText().toString());
                jsonObject.put("weight", mWeight.getText().toString());
                LuckyHealthPrefs.instance.setUseUnitCmKg(getApplicationContext(), true);
            } else {
                String feet = mHeightFT.getText().toString();
                String inches = mHeightIN.getText().toString();
                JSONObject height = new JSONObject();
                height.putOpt("height_ft", feet);
                height.putOpt("height_in", inches);
                jsonObject.put("height", height);
                jsonObject.put("weight", mWeightLBS.getText().toString());
                LuckyHealthPrefs.instance.setUseUnitCmKg(getApplicationContext(), false);
            }

            // Passes the chosen unit system to AppStateManager as well as to the preference flag
            // set above.
            AppStateManager.getInstance().saveState(getApplicationContext(), metricUnits);

            LuckyHealthPrefs.instance.setUserPhysicalDetail(getApplicationContext(), jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error er) {
            er.printStackTrace();
        }

        // The first run continues to login. The last argument of both events is 0 for the first
        // run and 1 when opened with a source, and gender is reported as 1 for female and 0
        // otherwise.
        if (TextUtils.isEmpty(fromSource)) {
            UserLoginActivity.launch(getApplicationContext());
            EventReporter.reportGenderSelect(getApplicationContext(), gender == 1 ? 1 : 0, 0);
            EventReporter.reportUserInfoComplete(getApplicationContext(), 0);
        } else {
            EventReporter.reportGenderSelect(getApplicationContext(), gender == 1 ? 1 : 0, 1);
            EventReporter.reportUserInfoComplete(getApplicationContext(), 1);
        }

        finish();
    }

    public final void readSourceFromIntent() {
        String from = getIntent().getStringExtra("from");
        // A null or empty extra leaves fromSource as the empty string.
        if (!TextUtils.isEmpty(from)) {
            fromSource = from;
        }
    }

    public final void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            // Uses the decor view's window token, so the keyboard closes whichever field holds
            // focus.
            inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Fills only the metric fields: 165 cm and 50 kg when gender is 1, otherwise 175 cm and 65 kg.
     */
    public final void setDefaultValues() {
        if (gender == 1) {
            mWeight.setText(String.valueOf(50));
            mHeight.setText(String.valueOf(165));
        } else {
            mWeight.setText(String.valueOf(65));
            mHeight.setText(String.valueOf(175));
        }
    }

    /**
     * With nothing stored this falls back to defaults. Otherwise it restores gender, unit type and
     * the fields of that unit system, then shows the matching panel.
     */
    public final void loadSavedInfo() {
        String info = LuckyHealthPrefs.instance.getUserPhysicalDetail(getApplicationContext());

        if (TextUtils.isEmpty(info)) {
            setDefaultValues();
        } else {
            try {
                JSONObject jsonObject = new JSONObject(info);
                // Missing keys fall back to female and to metric units.
                gender = jsonObject.optInt("gender", 1);
                // Stored detail exists on this path, so updateGenderViews only refreshes the icons
                // and leaves the fields alone.
                updateGenderViews();

                unitType = jsonObject.optInt("type", 1);

                if (unitType == 1) {
                    metricUnits = true;
                    String weight = jsonObject.optString("weight", "0");
                    String height = jsonObject.optString("height", "0");
                    mWeight.setText(weight);
                    mHeight.setText(height);
                } else {
                    metricUnits = false;
                    // If height is stored as a plain string rather than an object, h is null. The
                    // next call then throws, and the catch resets the fields to defaults.
                    JSONObject h = jsonObject.optJSONObject("height");
                    String fT = h.optString("height_ft");
                    String IN = h.optString("height_in");
                    mHeightFT.setText(fT);
                    mHeightIN.setText(IN);
                    String weight = jsonObject.optString("weight", "0");
                    mWeightLBS.setText(weight);
                }
                updateUnitPanels();
            } catch (Exception e) {
                // Any parse or lookup failure is printed and falls back to the gender defaults.
                e.printStackTrace();
                setDefaultValues();
            } catch (Error er) {
                er.printStackTrace();
                setDefaultValues();
            }

        }
    }

    public final void initViews() {
        // Must come first, because every bound field is null until this call.
        ButterKnife.bind(this);
        // Only a screen opened with a source shows the back icon, and tapping that icon saves just
        // like continue.
        if (!TextUtils.isEmpty(fromSource)) {
            mBack.setVisibility(View.VISIBLE);
            mBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickTracker.trackClick(v);
                    saveUserInfo();
                }
            });
            EventReporter.reportUserInfoInputShow(getApplicationContext(), 1);
        } else {
            mBack.setVisibility(View.GONE);
            mBack.setOnClickListener(null);
            EventReporter.reportUserInfoInputShow(getApplicationContext(), 0);
        }

        // On a first run with nothing stored, this also writes the female default values.
        updateGenderViews();

        mFemalePanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                // On a first run, picking a gender also resets height and weight to that gender's
                // defaults through updateGenderViews; for example, tapping male shows 175 and 65.
                gender = 1;
                updateGenderViews();
            }
        });

        mMalePanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                gender = 2;
                updateGenderViews();
            }
        });

        mContinue.setOnClickListener(continueClickListener);

        // a typed line break moves on to the next field or closes the keyboard
        mHeight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                if (content.contains("\r") || content.contains("\n")) {
                    content = content.replace("\r", "");
                    content = content.replace("\n", "");
                    // Setting the cleaned text fires this watcher again, but the new text has no
                    // line break, so the second pass does nothing.
                    mHeight.setText(content);
                    // Focus moves from height to weight; in imperial mode it moves from feet to
                    // inches to pounds. The last field of each mode closes the keyboard instead.
                    mWeight.requestFocus();
                }
            }
        });
        mWeight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                if (content.contains("\r") || content.contains("\n")) {
                    content = content.replace("\r", "");
                    content = content.replace("\n", "");
                    mWeight.setText(content);
                    hideKeyboard();
                }
            }
        });

        mHeightFT.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                if (content.contains("\r") || content.contains("\n")) {
                    content = content.replace("\r", "");
                    content = content.replace("\n", "");
                    mHeightFT.setText(content);
                    mHeightIN.requestFocus();
                }
            }
        });
        mHeightIN.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                if (content.contains("\r") || content.contains("\n")) {
                    content = content.replace("\r", "");
                    content = content.replace("\n", "");
                    mHeightIN.setText(content);
                    mWeightLBS.requestFocus();
                }
            }
        });
        mWeightLBS.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                if (content.contains("\r") || content.contains("\n")) {
                    content = content.replace("\r", "");
                    content = content.replace("\n", "");
                    mWeightLBS.setText(content);
                    hideKeyboard();
                }
            }
        });

        // Runs after the watchers and gender views are set up, so restored values replace any
        // defaults written above.
        loadSavedInfo();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no child view consumes close an open keyboard and are still passed on to
        // the default handling.
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null && manager.isActive()) {
            hideKeyboard();
        }
        return super.onTouchEvent(event);
    }

    public final void showKeyboard(View v) {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Focuses the field, puts the cursor after its text (position 0 when it is empty) and asks for
     * the keyboard.
     */
    public final void focusField(EditText editText) {
        editText.requestFocus();

        String content = editText.getText().toString();
        int lastIndex = 0;
        if (!TextUtils.isEmpty(content))
            lastIndex = editText.getText().length();
        editText.setSelection(lastIndex);

        showKeyboard(editText);
    }

    @OnClick({R.id.height_spacer3, R.id.height, R.id.weight, R.id.height_spacer1, R.id.weight_spacer2, R.id.unit_type_iv})
    public void onViewClicked(View view) {
        // Labels and spacers around each input send taps to that input: weight_spacer2 goes to
        // pounds, height_spacer3 to inches and height_spacer1 to feet.
        switch (view.getId()) {
            case R.id.weight_spacer2:
                focusField(mWeightLBS);
                break;
            case R.id.weight:
                focusField(mWeight);
                break;
            case R.id.height:
                focusField(mHeight);
                break;
            case R.id.height_spacer3:
                focusField(mHeightIN);
                break;
            case R.id.height_spacer1:
                focusField(mHeightFT);
                break;
            case R.id.unit_type_iv:
                // switch unit system and convert the entered values
                metricUnits = !metricUnits;

                if (metricUnits) {
                    unitType = 1;
                    mUnitTypeIV.setImageResource(R.drawable.unit_metric);
                    mCMKGPanel.setVisibility(View.VISIBLE);
                    mINLBSPanel.setVisibility(View.GONE);

                    int inches = 0;
                    // Each parse falls back to 0 for empty, non-numeric or decimal text such as
                    // "5.5", and the converter then receives that 0.
                    try {
                        inches = Integer.valueOf(mHeightIN.getText().toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (Error er) {
                        er.printStackTrace();
                    }

                    int feet = 0;
                    try {
                        feet = Integer.valueOf(mHeightFT.getText().toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (Error er) {
                        er.printStackTrace();
                    }

                    // Feet and inches are combined into a single centimetre value, which replaces
                    // whatever the metric field held.
                    int result = UnitConverter.feetInchesToCm(feet, inches);
                    mHeight.setText(String.valueOf(result));


                    int weight = 0;
                    try {
                        weight = Integer.valueOf(mWeightLBS.getText().toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (Error er) {
                        er.printStackTrace();
                    }
                    int weightKG = UnitConverter.lbToKg(weight);
                    mWeight.setText(String.valueOf(weightKG));

                } else {
                    unitType = 2;
                    mUnitTypeIV.setImageResource(R.drawable.unit_imperial);
                    mCMKGPanel.setVisibility(View.GONE);
                    mINLBSPanel.setVisibility(View.VISIBLE);

                    int height = 0;
                    try {
                        height = Integer.valueOf(mHeight.getText().toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (Error er) {
                        er.printStackTrace();
                    }

                    // Both feet and inches are derived from the same centimetre value.
                    int feet = UnitConverter.cmToFeet(height);
                    mHeightFT.setText(String.valueOf(feet));

                    int inches = UnitConverter.cmToInches(height);
                    mHeightIN.setText(String.valueOf(inches));

                    int weight = 0;
                    try {
                        weight = Integer.valueOf(mWeight.getText().toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (Error er) {
                        er.printStackTrace();
                    }
                    int weightLB = UnitConverter.kgToLb(weight);
                    mWeightLBS.setText(String.valueOf(weightLB));
                }
                break;
        }
    }

    public final void updateGenderViews() {
        // Any gender value other than 1 is shown as male.
        if (gender == 1) {
            mFemaleIcon.setSelected(true);
            mFemaleSelect.setVisibility(View.VISIBLE);
            mMaleIcon.setSelected(false);
            mMaleSelect.setVisibility(View.GONE);
        } else {
            mFemaleIcon.setSelected(false);
            mFemaleSelect.setVisibility(View.GONE);
            mMaleIcon.setSelected(true);
            mMaleSelect.setVisibility(View.VISIBLE);
        }


        // Defaults are applied only while no detail is stored, so stored values are never
        // overwritten here.
        if (TextUtils.isEmpty(LuckyHealthPrefs.instance.getUserPhysicalDetail(getApplicationContext()))) {
            setDefaultValues();
        }
    }

    public final void updateUnitPanels() {
        // Shows the panel and icon for the current flag without converting any values, unlike the
        // toggle in onViewClicked.
        if (metricUnits) {
            mCMKGPanel.setVisibility(View.VISIBLE);
            mINLBSPanel.setVisibility(View.GONE);
            mUnitTypeIV.setImageResource(R.drawable.unit_metric);
        } else {
            mCMKGPanel.setVisibility(View.GONE);
            mINLBSPanel.setVisibility(View.VISIBLE);
            mUnitTypeIV.setImageResource(R.drawable.unit_imperial);
        }

    }
}
