/*
 * Maps a tapped language label to a code in AppState.language and saves that code under the
 * preference key "language". It then resets startupPhase to 0, opens a page and reloads the texts.
 * A label other than the two known ones leaves the language as it was but still navigates.
 */
package com.lorvotra.iot.makegood.ui;

import android.view.View;
import android.widget.AdapterView;

import com.app.prefs.Prefs;
import com.lorvotra.iot.makegood.AppState;
import com.lorvotra.iot.makegood.adapter.LanguageListAdapter;

/**
 * Stores the chosen language and reloads the texts.
 */
class LanguageItemClickListener implements AdapterView.OnItemClickListener {
    final ControlPanel owner;

    private final LanguageListAdapter adapter;

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		if (adapter != null) {
			String language = adapter.getLanguage(position);
			if(language.equals("English")){
				AppState.language = "EN";
				Prefs.saveString("language", AppState.language);
			}else if(language.equals("简体中文")){
				AppState.language = "CN";
				Prefs.saveString("language", AppState.language);
			}
			// On the first choice, languageSet is false, so the flag is set and page 1 opens.
			// Later choices open page 21 instead.
			if(AppState.languageSet){
				AppState.startupPhase = 0;
				owner.openPage(21);	
				owner.reloadTexts();
			}else{
				AppState.languageSet = true;
				AppState.startupPhase = 0;
				owner.openPage(1);
				owner.reloadTexts();
			}
			
			
		}
	}

	LanguageItemClickListener(ControlPanel enclosing,
			LanguageListAdapter adapter) {
		this.owner = enclosing;
		
		
		this.adapter = adapter;
		
	}

}
