/*
 * Stores the context and game activity passed to Init, then logs named analytics events and
 * forwards them through TCAgent with that activity; Aws also asks the activity to open its
 * more-games screen and prints any exception it throws.
 */
package com.DorneTia;

import android.content.Context;
import android.util.Log;

import com.valbetro.CrazyCurling.CrazyCurling;

public class DorneTia { 		
	private static Context mContext = null; 

	public static CrazyCurling m_app = null;

	static public void Init(Context context , CrazyCurling app){ 
		
		mContext = context;
		
		m_app = app;
	}

	static public void Aws(){
		
		Log.e("idealx", "moregame");
		com.tendcloud.tenddata.TCAgent.onEvent(m_app, "MoreGame_click"); 
	    try {
			m_app.aws();
		} catch (Exception e) {
			e.printStackTrace();
		}  
	}
	
	static public void TalkingData(String evtID){ 
		 
		Log.e("idealx",evtID);    
		com.tendcloud.tenddata.TCAgent.onEvent(m_app, evtID);  
	}
	 
}
