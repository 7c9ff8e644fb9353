/*
 * Shows a static about screen under a red gradient title bar and overrides key handling: Back
 * finishes this screen and opens MainMenu, Home finishes it and moves the task to the background,
 * and every other key goes to the default handling.
 */
package com.elnoren.screen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

public class About extends Activity {
 @Override
 protected void onCreate(Bundle savedInstanceState) {
 
  super.onCreate(savedInstanceState);
  
  View title = getWindow().findViewById(android.R.id.title);
  // The system title view's parent is the title bar, so the gradient covers the whole bar and not
  // just the title text.
  View titleBar = (View) title.getParent();
  titleBar.setBackgroundResource(R.drawable.gradient_red);
  
  setContentView(R.layout.about);
 }
 
 //Back and home key click
 
 @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
		boolean eventProcessed = false;
    	
        switch (keyCode)
        {
        case KeyEvent.KEYCODE_BACK:
       	
        	// finish comes before startActivity, so the main menu replaces this screen rather than
        	// stacking on top of it.
        	finish();
        	Intent inten = new Intent(this,MainMenu.class);
			startActivity(inten);
        	eventProcessed = true;
        	break;
        
        case KeyEvent.KEYCODE_HOME:
            
        	finish();
        	moveTaskToBack(true);
        	eventProcessed = true;
        	break;
        
        default:
        	eventProcessed = super.onKeyDown(keyCode, event);
        	break;
        	
        }
        return eventProcessed;
    }
}
