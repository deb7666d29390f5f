/*
 * A fragment screen that edits rate-around search options (food habit, age range and distance)
 * held in one NewSearchInput object. onCreateView parses that object from JSON passed in the
 * arguments, then bindUI looks up the views, attaches the seek bar and button listeners and
 * finally pushes the parsed values into the widgets. Each listener writes its change straight back
 * into the shared options object. Save serializes the object to private shared preferences under
 * the same key it arrived with, shows a confirmation dialog and returns to the previous fragment.
 * For ages and distance, 0 means no limit.
 */
package com.obdatix.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.EvbeVex.ODatingServices.NewSearchInput;
import com.EvbeVex.ODatingServices.WS_Enums.EmumFoodHabbit;
import com.google.gson.Gson;
import com.obdatix.android.Utilities.NotifyUserHandler;
import com.obdatix.android.Utilities.Utils;

public class RateAroundOptionsActivity extends BaseFragement {

	View v;
	Button btnEatingVegeterian,btnEatingVegen,btnEatingAll,btnEatingDefault,btnSave;
	TextView tvFromAge,tvToAge,tvDistance;
	SeekBar sbFromAge,sbToAge,sbDistance;
	NewSearchInput options;
	/**
	 * Offset between age seek bar progress and age: progress 0 means no limit, progress p means
	 * age 17 + p, so progress 8 stands for 25.
	 */
	public int MINAGE = 17;
	

@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		v = inflater.inflate(R.layout.activity_rate_around_options, container,
				false);
		
		Bundle bundel = this.getArguments();
		// The caller must put the JSON under this key, which is also the preference key that Save
		// writes to.
		String jsonOptions = bundel.getString("shareratearoundoptions");
       
    Gson gson = new Gson();
	// This one instance is read and mutated by every listener below and is what Save serializes.
	options = gson.fromJson(jsonOptions, NewSearchInput.class);
	
	bindUI();
		return v;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Title = getString(R.string.menu_ratearound);
		analyticName = "/RateAroundOptions";
		
		
	}
	
	private void bindUI(){
		 btnEatingVegeterian =(Button )v.findViewById(R.id.optionsRBFoodVeget);
		 btnEatingVegen =(Button )v.findViewById(R.id.optionsRBFoodVegan);
		 btnEatingAll =(Button )v.findViewById(R.id.optionsRBFoodALL);
		 btnEatingDefault =(Button )v.findViewById(R.id.optionsRBFoodDefault);
		 btnSave =(Button )v.findViewById(R.id.btnSave);
		 tvDistance =(TextView )v.findViewById(R.id.optionsDistance);
		 tvFromAge =(TextView )v.findViewById(R.id.optionsAgeFrom);
		 tvToAge =(TextView )v.findViewById(R.id.optionsAgeTo);
		 sbDistance =(SeekBar )v.findViewById(R.id.seekBarDistance);
		 sbFromAge =(SeekBar )v.findViewById(R.id.seekBarAgeFrom);
		 sbToAge =(SeekBar )v.findViewById(R.id.seekBarAgeTo);
		 
		 // Listeners are attached before setDefaults runs, so its setProgress calls can fire
		 // onProgressChanged, which rewrites the labels and stores the same values back into
		 // options.
		 bindSeekBars();
		 bindButtons();
		 setDefaults();
		 
	}
	
	private void setDefaults(){
		
		
		
		// Exactly one food button is disabled to mark the current choice, matching how the click
		// handlers behave; any other value leaves the buttons as the layout defines them.
		switch (options.foodHabbit) {
		case Default:
			btnEatingAll.setEnabled(true);
			btnEatingDefault.setEnabled(false);
			btnEatingVegen.setEnabled(true);
			btnEatingVegeterian.setEnabled(true);	
			break;
		case AllEating:
			btnEatingAll.setEnabled(false);
			btnEatingDefault.setEnabled(true);
			btnEatingVegen.setEnabled(true);
			btnEatingVegeterian.setEnabled(true);	
			break;
		case Vegeterian:
			btnEatingAll.setEnabled(true);
			btnEatingDefault.setEnabled(true);
			btnEatingVegen.setEnabled(true);
			btnEatingVegeterian.setEnabled(false);	
			break;
		case Vegan:
			btnEatingAll.setEnabled(true);
			btnEatingDefault.setEnabled(true);
			btnEatingVegen.setEnabled(false);
			btnEatingVegeterian.setEnabled(true);	
			break;

		default:
			break;
		}
		
		
		// Example: ageLimitMax 30 gives progress 30 - 17 = 13. A value of 0 or less leaves the bar
		// and label untouched.
		if(options.ageLimitMax > 0){
			tvToAge.setText(String.valueOf(options.ageLimitMax));
			sbToAge.setProgress(options.ageLimitMax - MINAGE);
		}
		if(options.ageLimitMin > 0){
			tvFromAge.setText(String.valueOf(options.ageLimitMin));
			sbFromAge.setProgress(options.ageLimitMin - MINAGE);
		}
		// Distance is held in metres and shown in whole kilometres by integer division, so 2500
		// shows 2 and sets progress 2, while anything under 1000 is treated as no limit here.
		if((options.distance/1000) > 0){
			tvDistance.setText(String.valueOf(options.distance/1000));
			sbDistance.setProgress(options.distance/1000);
		}
		
		
		
	}

	private void bindButtons(){
		
		// Both gender fields are overwritten with app.appGender whenever the screen binds, so a
		// save always stores that value regardless of what the JSON held.
		options.gender = app.appGender;
		options.wantGender = app.appGender;
		
		
		btnEatingAll.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The four food buttons act as a radio group: the clicked one is disabled, the
				// other three are re-enabled and foodHabbit is set to match.
				v.setEnabled(false);
				btnEatingDefault.setEnabled(true);
				btnEatingVegen.setEnabled(true);
				btnEatingVegeterian.setEnabled(true);	
				options.foodHabbit = EmumFoodHabbit.AllEating;
				
			}
		});
		
		btnEatingDefault.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				v.setEnabled(false);
				btnEatingAll.setEnabled(true);
				btnEatingVegen.setEnabled(true);
				btnEatingVegeterian.setEnabled(true);	
				options.foodHabbit = EmumFoodHabbit.Default;
				
			}
		});
		
		btnEatingVegen.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				v.setEnabled(false);
				btnEatingDefault.setEnabled(true);
				btnEatingAll.setEnabled(true);
				btnEatingVegeterian.setEnabled(true);	
				options.foodHabbit = EmumFoodHabbit.Vegan;
			}
		});
		btnEatingVegeterian.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				v.setEnabled(false);
				btnEatingDefault.setEnabled(true);
				btnEatingVegen.setEnabled(true);
				btnEatingAll.setEnabled(true);	
				options.foodHabbit = EmumFoodHabbit.Vegeterian;
				
			}
		});
		
		//save options
		btnSave.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Utils.AnalyticEvent("SaveRateAroundOptions");

		
				Gson gson = new Gson();
		    	 // Serializes the whole options object, including every change the listeners made
		    	 // while the screen was open.
		    	 String stringSearch = gson.toJson(options, options.getClass());
		    	 SharedPreferences settings = getActivity().getSharedPreferences("ODATING_SETTINGS", Context.MODE_PRIVATE);
		    	 SharedPreferences.Editor editor = settings.edit();
		    	 editor.putString("shareratearoundoptions",stringSearch);
		    	 // commit writes synchronously, so the preference is stored before the dialog
		    	 // appears and the fragment is dismissed.
		    	 editor.commit();
		    	 
		    	 NotifyUserHandler.ShowDialogMessage(getString(R.string.alert_save_options_title), getString(R.string.alert_save_options_desc), getActivity());
				//dismiss fragement
				Utils.showPreviousFragement(getActivity());
			}
		});
		
	}
	
	private void bindSeekBars(){
		
		
		sbDistance.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Progress counts kilometres, so progress 5 stores 5000. Progress 0 shows the
				// no-limit text and stores 0.
				if(progress > 0){
					tvDistance.setText(String.valueOf(progress));
					
					options.distance = progress * 1000;
				}else{
					tvDistance.setText(getString(R.string.options_distance_limit_none));
					options.distance = 0;
					
				}
				
				
				
				
			}
		});
		
		sbFromAge.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				
				// This raw progress value is always replaced in one of the two branches below.
				options.ageLimitMin = progress;
				
				if(progress >0 ){
					// Example: progress 8 shows and stores 17 + 8 = 25.
					tvFromAge.setText(String.valueOf(MINAGE + progress));
					options.ageLimitMin = MINAGE + progress;
				}else{
					tvFromAge.setText(getString(R.string.options_distance_limit_none));
					options.ageLimitMin = 0;
					
				}
				
				
				
				
				
			}
		});
		
		sbToAge.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Same mapping as the from-age bar. The two age bars are handled independently of
				// each other.
				if(progress > 0){
					tvToAge.setText(String.valueOf(MINAGE + progress));
					options.ageLimitMax = MINAGE + progress;
				}else{
					tvToAge.setText(getString(R.string.options_distance_limit_none));
					options.ageLimitMax = 0;	
				}
			}
		});
	}
}
