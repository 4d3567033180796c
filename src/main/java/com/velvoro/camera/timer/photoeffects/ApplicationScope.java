/*
 * Application subclass that stores itself in a private static field when created; onTerminate only
 * calls the superclass.
 */
package com.velvoro.camera.timer.photoeffects;

import android.app.Application;

public class ApplicationScope extends Application {

	private static ApplicationScope  instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
	
	
	@Override
	public void onTerminate(){
		super.onTerminate();
	}
}
